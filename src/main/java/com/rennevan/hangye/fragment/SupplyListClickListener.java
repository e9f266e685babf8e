/*
 * Handles clicks on the supply list screen: the left button pops the back stack, and the add
 * button opens a sell or need editor depending on the current tab.
 */
package com.rennevan.hangye.fragment;

import android.support.v4.app.Fragment;
import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class SupplyListClickListener implements View.OnClickListener {
	final MySupplyListFragment fragment;

	SupplyListClickListener(MySupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		// Ids are looked up by resource name at run time through ResourceUtil and compared with
		// the clicked view's id.
		if (view.getId() == ResourceUtil.getResourceId(fragment.getBaseActivity(), "btn_left", "id")) {
			fragment.getBaseActivity().getSupportFragmentManager().popBackStack();
		} else if (view.getId() == ResourceUtil.getResourceId(fragment.getBaseActivity(), "btn_add", "id")) {
			// Tab 0 opens the sell editor and tab 1 the need editor; any other tab value does
			// nothing.
			if (fragment.currentTab == 0) {
				EditMySellFragment fragment = new EditMySellFragment();
				this.fragment.getBaseActivity().addFragment((Fragment) fragment);
			} else if (this.fragment.currentTab == 1) {
				EditMyNeedFragment fragment = new EditMyNeedFragment();
				this.fragment.getBaseActivity().addFragment((Fragment) fragment);
			}
		}
	}
}
