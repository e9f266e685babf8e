/*
 * Cancels the update task of UpdateMyAroundFragment when its dialog is cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class CancelListener2 implements DialogInterface.OnCancelListener {

	final UpdateMyAroundFragment fragment;

	CancelListener2(UpdateMyAroundFragment fragment) {
		this.fragment = fragment;
	}

	/**
	 * Cancels the running update task.
	 * 
	 * @param dialog
	 */
	@Override
	public final void onCancel(DialogInterface dialog) {
		// 若更新任务仍在执行，则取消
		if (fragment.updateCallback != null && !fragment.updateCallback.isCancelled()) {
			fragment.updateCallback.cancel(true);
			// Clearing the field makes a second cancel find null and do nothing.
			fragment.updateCallback = null;
		}
	}
}
