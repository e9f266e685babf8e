/*
 * Handles the image-source dialog for the product page. The dialog is closed first, then choice 0
 * opens the gallery picker with request code 101.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/**
 * 选择图片来源：本地相册
 */
final class PictureSourceListener implements DialogInterface.OnClickListener {

	final EditMyProductFragment fragment;

	PictureSourceListener(EditMyProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
		// Any other choice only closes the dialog.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			fragment.startActivityForResult(intent, 101);
		}
	}
}
