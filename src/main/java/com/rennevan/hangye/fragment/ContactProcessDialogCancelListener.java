/*
 * Cancels the pending contact save when its progress dialog is cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 取消提交联系方式
 */
final class ContactProcessDialogCancelListener implements DialogInterface.OnCancelListener {

	final UpdateMyContactFragment fragment;

	ContactProcessDialogCancelListener(UpdateMyContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (fragment.resultListener != null && !fragment.resultListener.isCancelled()) {
			fragment.resultListener.cancel(true);
			// Clearing the reference makes a second cancel a no-op and lets a new save start
			// fresh.
			fragment.resultListener = null;
		}
	}
}
