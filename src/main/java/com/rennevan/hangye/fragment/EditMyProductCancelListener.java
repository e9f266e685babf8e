/*
 * When the product editor's dialog is cancelled, stops the uploader task if it is not already
 * cancelled and clears the field so the next action builds a new task.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class EditMyProductCancelListener implements DialogInterface.OnCancelListener {
	EditMyProductCancelListener(EditMyProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		if ((this.fragment.uploader != null) && (!this.fragment.uploader.isCancelled())) {
			this.fragment.uploader.cancel(true);
			this.fragment.uploader = null;
		}
	}
	
	final EditMyProductFragment fragment;
}
