/*
 * Maps the shop menu's rows to screens, pushing a new fragment with an empty argument Bundle onto
 * the activity for rows 0 to 7.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

final class ShopMenuItemClickListener implements AdapterView.OnItemClickListener {
	final MyShopIndexFragment fragment;

	ShopMenuItemClickListener(MyShopIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		// Row order fixes the screen: 0 company, 1 supply list, 2 orders, 3 collections, 4
		// messages, 5 notices, 6 registration, 7 account; other positions do nothing.
		if (position == 0) {
			// The local named fragment hides the field, so the host is reached through
			// this.fragment.
			MyCompanyManagerFragment fragment = new MyCompanyManagerFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (position == 1) {
			MySupplyListFragment fragment = new MySupplyListFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (position == 2) {
			MyOrderListFragment fragment = new MyOrderListFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (position == 3) {
			MyCollectionListFragment fragment = new MyCollectionListFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (position == 4) {
			MyMessageListFragment fragment = new MyMessageListFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (position == 5) {
			MyNotifyListFragment fragment = new MyNotifyListFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (position == 6) {
			MyRegFragment fragment = new MyRegFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (position == 7) {
			MyAccountMangerFragment fragment = new MyAccountMangerFragment();
			Bundle bundle = new Bundle();
			fragment.setArguments(bundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		}
	}
}
