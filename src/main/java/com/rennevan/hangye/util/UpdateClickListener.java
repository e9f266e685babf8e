/*
 * Positive-button handler for the update dialog. It starts the APK download through
 * UpdateUtils.downloadUpdate and passes on the force-update flag.
 */
package com.rennevan.hangye.util;

import android.content.Context;
import android.content.DialogInterface;

final class UpdateClickListener implements DialogInterface.OnClickListener {

	private final Context context;
	private final String[] updateInfo;
	private final boolean forceUpdate;

	UpdateClickListener(final Context context, final String[] updateInfo, final boolean forceUpdate) {
		this.context = context;
		this.updateInfo = updateInfo;
		this.forceUpdate = forceUpdate;
	}

	/**
	 * updateInfo must hold at least three entries. Index 2 is the download URL, after the title
	 * and message at 0 and 1 that showUpdateDialog uses.
	 */
	public final void onClick(final DialogInterface dialog, final int which) {

		//apk下载安装
		UpdateUtils.downloadUpdate(context, updateInfo[2], forceUpdate);
	}
	
}
