/*
 * Negative button of the image delete confirmation: it only cancels the dialog and leaves the
 * picture list untouched.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

final class ProductImageDeleteCancelListener implements DialogInterface.OnClickListener {
	ProductImageDeleteCancelListener(ProductImageItemClickListener parent) {
		this.parent = parent;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.cancel();
	}
	
	final ProductImageItemClickListener parent;
}
