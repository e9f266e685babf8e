/*
 * Closes the relocate-confirm dialog without restarting location.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 不重新定位，关闭对话框
 */
final class GpsConfirmCancelListener implements DialogInterface.OnClickListener {
	/**
	 * The fragment argument is accepted but not kept.
	 */
	GpsConfirmCancelListener(GpsMapFragment fragment) {
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		dialog.dismiss();
	}
}
