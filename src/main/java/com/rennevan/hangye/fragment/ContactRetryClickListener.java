/*
 * Retries loading the contact page by calling the fragment's showLoading.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * 加载失败后点击重试
 */
final class ContactRetryClickListener implements View.OnClickListener {

	final UpdateMyContactFragment fragment;

	ContactRetryClickListener(UpdateMyContactFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.showLoading();
	}
}
