/*
 * Retry button handler that asks the product fragment to show its loading state again through
 * showLoading.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class EditMyProductRetryListener implements View.OnClickListener {
	EditMyProductRetryListener(EditMyProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		this.fragment.showLoading();
	}
	
	final EditMyProductFragment fragment;
}
