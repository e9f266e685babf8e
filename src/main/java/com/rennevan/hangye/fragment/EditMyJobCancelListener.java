/*
 * Stops the fragment's helper task when the dialog this listener is attached to is cancelled, then
 * nulls the field so the next save starts a new task.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class EditMyJobCancelListener implements DialogInterface.OnCancelListener {
	final EditMyJobFragment fragment;
	
	EditMyJobCancelListener(EditMyJobFragment editMyJobFragment) {
		this.fragment = editMyJobFragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if (fragment.helper != null && !fragment.helper.isCancelled()) {
			fragment.helper.cancel(true);
			fragment.helper = null;
		}
	}
}
