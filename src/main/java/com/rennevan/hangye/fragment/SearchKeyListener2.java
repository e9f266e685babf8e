/*
 * Submits SupplyIndexFragment's search box when Enter is pressed. An empty keyword shows a prompt
 * toast. Otherwise, if the network is up, the keyboard is hidden and a SupplyListFragment opens
 * with the trimmed keyword and the tab's flagid.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class SearchKeyListener2 implements View.OnKeyListener {
    final SupplyIndexFragment fragment;

    SearchKeyListener2(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final boolean onKey(View v, int keyCode,
	    KeyEvent event) {
	boolean handled;
	// Key code 66 is Enter and action 0 is key down, so the key-up of the same press and all other
	// keys are passed on unhandled.
	if ((keyCode != 66) || (event.getAction() != 0))
	    handled = false;
	else if (fragment.searchInput.getText().toString().trim()
		.equals("")) {
	    fragment.toast = ResourceUtil.showToast(this.fragment.getActivity(),
		    this.fragment.toast, "请输入查询的关键字");
	    // Returning false even after the toast leaves the Enter key to the EditText's default
	    // handling.
	    handled = false;
	} else {
	    if (NetworkUtil.isNetworkAvailable(this.fragment.getActivity())) {
		this.fragment.inputMethodManager.hideSoftInputFromWindow(
			this.fragment.searchInput.getWindowToken(), 0);
		SupplyListFragment supplyListFragment = new SupplyListFragment();
		Bundle bundle = new Bundle();
		bundle.putSerializable("keyword",
			this.fragment.searchInput.getText().toString()
				.trim());
		bundle.putInt("flagid", 1 + fragment.selectedTab);
		supplyListFragment.setArguments(bundle);
		fragment.getHostActivity().showFragment((Fragment) supplyListFragment);
	    } else {
		this.fragment.toast = ResourceUtil.showToast(
			this.fragment.getActivity(), this.fragment.toast,
			this.fragment.getResources().getString(
				ResourceUtil.getResId(this.fragment.getHostActivity(),
					"error_1", "string")));
	    }
	    // Reported as handled whether or not the network check passed.
	    handled = true;
	}
	return handled;
    }
}
