/*
 * Every click calls the fragment's loadData again, so the view it is attached to works as a retry
 * button.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * 加载失败时点击重新加载
 */
final class AppInfoDetailClickListener2 implements View.OnClickListener {
	final AppInfoDetailFragment fragment;

	AppInfoDetailClickListener2(AppInfoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.loadData();
	}
}
