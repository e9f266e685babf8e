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
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		if (paramInt == 0) {
			MyCompanyManagerFragment fragment = new MyCompanyManagerFragment();
			Bundle localBundle = new Bundle();
			fragment.setArguments(localBundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (paramInt == 1) {
			MySupplyListFragment fragment = new MySupplyListFragment();
			Bundle localBundle = new Bundle();
			fragment.setArguments(localBundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (paramInt == 2) {
			MyOrderListFragment fragment = new MyOrderListFragment();
			Bundle localBundle = new Bundle();
			fragment.setArguments(localBundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (paramInt == 3) {
			MyCollectionListFragment fragment = new MyCollectionListFragment();
			Bundle localBundle = new Bundle();
			fragment.setArguments(localBundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (paramInt == 4) {
			MyMessageListFragment fragment = new MyMessageListFragment();
			Bundle localBundle = new Bundle();
			fragment.setArguments(localBundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (paramInt == 5) {
			MyNotifyListFragment fragment = new MyNotifyListFragment();
			Bundle localBundle = new Bundle();
			fragment.setArguments(localBundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (paramInt == 6) {
			MyRegFragment fragment = new MyRegFragment();
			Bundle localBundle = new Bundle();
			fragment.setArguments(localBundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		} else if (paramInt == 7) {
			MyAccountMangerFragment fragment = new MyAccountMangerFragment();
			Bundle localBundle = new Bundle();
			fragment.setArguments(localBundle);
			this.fragment.getBaseActivity().addFragment((Fragment) fragment);
		}
	}
}
