/*
 * Cancels the pending location submit task when its dialog is cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 取消提交商家地址
 */
final class LocationSubmitCancelListener implements DialogInterface.OnCancelListener {

	final UpdateMyLocationFragment fragment;

	LocationSubmitCancelListener(UpdateMyLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (fragment.pendingTask != null && !fragment.pendingTask.isCancelled()) {
			fragment.pendingTask.cancel(true);
			// Clearing the reference makes a later cancel a no-op.
			fragment.pendingTask = null;
		}
	}
}
