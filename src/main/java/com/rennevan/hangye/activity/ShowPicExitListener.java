/*
 * Closes the single-picture screen when the user taps anywhere on the zoomable image view.
 */
package com.rennevan.hangye.activity;

import android.view.View;

final class ShowPicExitListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
	final ShowPicActivity activity;

	ShowPicExitListener(ShowPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onViewTap(View view, float x, float y) {
		activity.finish();
	}
}
