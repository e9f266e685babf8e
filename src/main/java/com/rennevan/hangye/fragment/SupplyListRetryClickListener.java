/*
 * Reloads the supply list when clicked, setting fetch type 4 on queryParams before calling
 * loadData.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class SupplyListRetryClickListener implements View.OnClickListener {

	final SupplyListFragment fragment;

	SupplyListRetryClickListener(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.queryParams.setFetchType(4);
		fragment.loadData();
	}

}
