/*
 * Handles tab switches on SupplyListFragment's tab view. Offline or during a running load, the
 * switch is refused with a toast and footer text. Tab 2 also needs a logged-in user, or it pushes
 * LoginFragment, and that user's isBelieve must be true. An accepted switch resets sortOrder and
 * queryParams, selects the tab and then loads.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.TabSelectListener;

final class TabSelectListener2 implements TabSelectListener {
	final SupplyListFragment fragment;
	
	TabSelectListener2(SupplyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void onTabSelected(int loadType) {
		if (!NetworkUtil.isConnected(fragment.getHostActivity())) {
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment
					.getResources().getString(
							ResourceUtil.getResId(fragment.getHostActivity(), "error_1",
									"string")));
			fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(),
					"list_more_error", "string"));
		} else if (fragment.queryParams.isLoading()) {
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment
					.getResources().getString(
							ResourceUtil.getResId(fragment.getHostActivity(),
									"list_more_invalid",
									"string")));
			fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_invalid",
					"string"));
		} else {
			if (loadType == 2) {
				if (!ResourceUtil.isLoggedIn(fragment.userSession.getUser())) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
							fragment.getString(ResourceUtil.getResId(fragment.getHostActivity(),
									"error_8",
									"string")));
					LoginFragment newFragment = new LoginFragment();
					Bundle args = new Bundle();
					newFragment.setArguments(args);
					fragment.getHostActivity().addFragment(newFragment);
					return;
				}
				// This runs only after the login check, so isBelieve is only asked of a logged-in
				// user.
				if (!fragment.userSession.getUser().isBelieve()) {
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
							fragment.getString(ResourceUtil.getResId(fragment.getHostActivity(),
									"error_9",
									"string")));
					return;
				}
			}
			fragment.sortOrder = "0";
			// queryParams is replaced before loadData so the new load reads the new paging state.
			fragment.queryParams = new PageState(
					"item_0", fragment.sortOrder);
			// selectTab must come before loadData because LoadTask2 builds the "tag", "time" and
			// "price" values from the selected tab.
			fragment.tabView.selectTab(loadType);
			fragment.loadData();
		}
	}

}
