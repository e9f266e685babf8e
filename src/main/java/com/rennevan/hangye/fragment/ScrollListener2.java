/*
 * Drives next-page loading for SupplyListFragment. onScroll records the index of the last visible
 * data row. When scrolling stops at the end of the items with pages left, onScrollStateChanged
 * starts a fetch type 3 load or shows why it cannot.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class ScrollListener2 implements AbsListView.OnScrollListener {

	final SupplyListFragment fragment;

	ScrollListener2(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Headers, footers and one extra are subtracted. For example, first 5 and visible 8 with
		// one header and one footer give 5 + 8 - 1 - 1 - 1 = 10.
		fragment.queryParams
				.setLastVisibleIndex(firstVisibleItem
						+ visibleItemCount
						- fragment.listView.getHeaderViewsCount()
						- fragment.listView.getFooterViewsCount() - 1);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three conditions must hold: the recorded index equals items.size(), the list is
		// idle, and pageCount is greater than currentPage.
		if (fragment.queryParams.getLastVisibleIndex() == fragment.items.size()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& fragment.queryParams.getPageCount() > fragment.queryParams
						.getCurrentPage()) {
			if (!NetworkUtil.isConnected(fragment.getHostActivity())) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment
						.getResources().getString(
								ResourceUtil.getResId(fragment.getHostActivity(), "error_1",
										"string")));
				fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(),
						"list_more_error", "string"));
			} else if (fragment.queryParams.isLoading()) {
				fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(),
						"list_more_invalid",
						"string"));
			} else if (fragment.listType == 2
					&& !ResourceUtil.isLoggedIn(fragment.userSession.getUser())) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment
						.getString(ResourceUtil.getResId(fragment.getHostActivity(),
								"error_10",
								"string")));
				LoginFragment newFragment = new LoginFragment();
				Bundle args = new Bundle();
				newFragment.setArguments(args);
				fragment.getHostActivity().addFragment(newFragment);
			} else {
				fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(),
						"list_more_loading", "string"));
				// The fetch type must be 3 before loadData, so LoadTask2 requests the next page
				// and FragmentHandler treats the result as appended rows.
				fragment.queryParams.setFetchType(3);
				fragment.loadData();
			}
		}
	}

}
