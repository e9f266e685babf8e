/*
 * Cancels the running login task when the login progress dialog is cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 关闭登录进度框时取消登录
 */
final class LoginCancelListener implements DialogInterface.OnCancelListener {
	final LoginFragment fragment;

	LoginCancelListener(LoginFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (fragment.loginCallback != null && !fragment.loginCallback.isCancelled()) {
			fragment.loginCallback.cancel(true);
			// Clearing the reference makes a second cancel a no-op.
			fragment.loginCallback = null;
		}
	}
}
