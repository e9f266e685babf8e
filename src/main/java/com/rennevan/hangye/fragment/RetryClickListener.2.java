package com.rennevan.hangye.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener {

	final SupplyListFragment fragment;

	RetryClickListener(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.queryParams.setFetchType(4);
		fragment.loadData();
	}

}
