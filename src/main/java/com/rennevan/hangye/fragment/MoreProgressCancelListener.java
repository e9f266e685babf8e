/*
 * Cancels the running update check when its progress dialog is cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 关闭检查更新进度框时取消检查
 */
final class MoreProgressCancelListener implements DialogInterface.OnCancelListener {
	final MoreIndexFragment fragment;

	MoreProgressCancelListener(MoreIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (fragment.moreCallback != null && !fragment.moreCallback.isCancelled()) {
			fragment.moreCallback.cancel(true);
			// Clearing the reference makes a second cancel a no-op.
			fragment.moreCallback = null;
		}
	}
}
