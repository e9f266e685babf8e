package com.rennevan.hangye.activity;

final class ShowPicExitListener implements uk.co.senab.photoview.g {
	final ShowPicActivity activity;

	ShowPicExitListener(ShowPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void a() {
		activity.finish();
	}
}
