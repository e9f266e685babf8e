/*
 * Retries a failed load by setting paging state 4 and starting a load, which ListLoadHandler then
 * handles as a full-list load.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class RetryClickListener4 implements View.OnClickListener {
	final MyProdcutListFragment fragment;

	RetryClickListener4(MyProdcutListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.paging.setState(4);
		fragment.startLoading();
	}
}
