/*
 * Retry tap on the single-picture screen; restarts the spinner and the download through loadImage.
 */
package com.rennevan.hangye.activity;

import android.view.View;

final class ShowPicRetryListener implements View.OnClickListener {
	final ShowPicActivity activity;

	ShowPicRetryListener(ShowPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		activity.loadImage();
	}
}
