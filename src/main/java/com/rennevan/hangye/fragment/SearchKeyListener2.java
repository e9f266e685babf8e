package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class SearchKeyListener2 implements View.OnKeyListener {
    final SupplyIndexFragment fragment;

    SearchKeyListener2(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final boolean onKey(View paramView, int paramInt,
	    KeyEvent paramKeyEvent) {
	boolean bool;
	if ((paramInt != 66) || (paramKeyEvent.getAction() != 0))
	    bool = false;
	else if (fragment.searchInput.getText().toString().trim()
		.equals("")) {
	    fragment.toast = ResourceUtil.showToast(this.fragment.getActivity(),
		    this.fragment.toast, "请输入查询的关键字");
	    bool = false;
	} else {
	    if (NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
		this.fragment.inputMethodManager.hideSoftInputFromWindow(
			this.fragment.searchInput.getWindowToken(), 0);
		SupplyListFragment localSupplyListFragment = new SupplyListFragment();
		Bundle localBundle = new Bundle();
		localBundle.putSerializable("keyword",
			this.fragment.searchInput.getText().toString()
				.trim());
		localBundle.putInt("flagid", 1 + fragment.selectedTab);
		localSupplyListFragment.setArguments(localBundle);
		fragment.getHostActivity().showFragment((Fragment) localSupplyListFragment);
	    } else {
		this.fragment.toast = ResourceUtil.showToast(
			this.fragment.getActivity(), this.fragment.toast,
			this.fragment.getResources().getString(
				ResourceUtil.getResId(this.fragment.getHostActivity(),
					"error_1", "string")));
	    }
	    bool = true;
	}
	return bool;
    }
}
