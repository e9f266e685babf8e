/*
 * Retries loading the location page by calling the fragment's showLoading.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * 加载失败后点击重试
 */
final class LocationRetryClickListener implements View.OnClickListener {

	final UpdateMyLocationFragment fragment;

	LocationRetryClickListener(UpdateMyLocationFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.showLoading();
	}
}
