/*
 * Cancels the fragment's save task when its dialog is cancelled, unless it is already cancelled,
 * and clears the reference so the next save builds a new task.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class EditMyNeedCancelListener implements DialogInterface.OnCancelListener {
	EditMyNeedCancelListener(EditMyNeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if ((this.fragment.helper != null) && (!this.fragment.helper.isCancelled())) {
			this.fragment.helper.cancel(true);
			this.fragment.helper = null;
		}
	}
	
	final EditMyNeedFragment fragment;
}
