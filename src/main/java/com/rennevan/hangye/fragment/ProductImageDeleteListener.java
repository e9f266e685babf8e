/*
 * Positive button of the image delete confirmation. It stores the tapped position in the
 * fragment's flag, sets action to 3, then builds and runs a new product task against the picture
 * delete endpoint.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

import com.rennevan.hangye.config2.ApiUrls;

final class ProductImageDeleteListener implements DialogInterface.OnClickListener {
	private final int position;
	
	ProductImageDeleteListener(ProductImageItemClickListener parent, int position) {
		this.parent = parent;
		this.position = position;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		this.parent.fragment.flag = position;
		this.parent.fragment.action = 3;
		this.parent.fragment.uploader = new SaveProductTask(this.parent.fragment);
		this.parent.fragment.uploader.execute(new String[] { ApiUrls.productPicDeleteUrl });
	}
	
	final ProductImageItemClickListener parent;
}
