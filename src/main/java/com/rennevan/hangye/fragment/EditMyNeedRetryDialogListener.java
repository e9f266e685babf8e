/*
 * Dismisses the dialog and calls the fragment's loadCategories again, so a failed category load
 * can be retried from the dialog button.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class EditMyNeedRetryDialogListener implements DialogInterface.OnClickListener {
	EditMyNeedRetryDialogListener(EditMyNeedFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		this.fragment.loadCategories();
	}
	
	final EditMyNeedFragment fragment;
}
