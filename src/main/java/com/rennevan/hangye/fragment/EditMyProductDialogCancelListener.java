/*
 * Negative button of a product-editor dialog; it only cancels the dialog, which also triggers any
 * cancel listener set on that dialog.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class EditMyProductDialogCancelListener implements DialogInterface.OnClickListener {
	EditMyProductDialogCancelListener(EditMyProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
	final EditMyProductFragment fragment;
}
