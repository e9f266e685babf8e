/*
 * Dismisses the share dialog when its cancel button is pressed; the fragment passed in is not
 * kept.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 分享对话框的“取消”
 */
final class ShareCancelListener implements DialogInterface.OnClickListener {
	ShareCancelListener(InfoDetailFragment fragment) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
