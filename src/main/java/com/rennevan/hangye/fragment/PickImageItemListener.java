/*
 * Handles the image-source dialog for the sell page. Only choice 0 acts, opening the gallery
 * picker with request code 101.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.provider.MediaStore;

/** 选择图片来源：本地相册 */
final class PickImageItemListener implements DialogInterface.OnClickListener {
	final EditMySellFragment fragment;

	PickImageItemListener(EditMySellFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Any other choice does nothing.
		if (which == 0) {
			Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
			fragment.startActivityForResult(intent, 101);
		}
	}
}
