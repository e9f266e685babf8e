/*
 * Retry handler for the shop list: it sets action 4 on the fragment's page state, then starts a
 * new load.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class ShopListRetryClickListener implements View.OnClickListener {

	final ShopListFragment shopListFragment;
	ShopListRetryClickListener(ShopListFragment shopListFragment) {
		this.shopListFragment = shopListFragment;
	}
	@Override
	public final void onClick(View v) {
		this.shopListFragment.pageState.setAction(4);
		this.shopListFragment.startLoading();
	}
}
