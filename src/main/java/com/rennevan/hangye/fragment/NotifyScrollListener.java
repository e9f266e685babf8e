/*
 * Drives next-page loading for the notification list. onScroll records the last visible data row.
 * When scrolling stops at the end and more pages remain, onScrollStateChanged starts a mode-3
 * load, or explains in the footer why it cannot.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class NotifyScrollListener implements AbsListView.OnScrollListener {

	final MyNotifyListFragment fragment;

	NotifyScrollListener(
			MyNotifyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer rows are taken out of the count; for example, first 3, visible 8, one
		// header and one footer give 3 + 8 - 1 - 1 - 1 = 8.
		fragment.pageInfo.setLastVisibleIndex(firstVisibleItem
				+ visibleItemCount - fragment.listView.getHeaderViewsCount() - fragment.listView.getFooterViewsCount()
				- 1);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view,
			int scrollState) {
		if (fragment.pageInfo.getLastVisiblePosition() == fragment.items.size()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& fragment.pageInfo.getPageCount() > fragment.pageInfo.getPageIndex()) {
			// Offline shows an error toast and footer, and a load already running only changes the
			// footer, so two loads never overlap.
			if (!NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
				fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, fragment
						.getResources().getString(ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1",
								"string")));
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
						"list_more_error", "string"));
			} else if (fragment.pageInfo.isLoading()) {
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
						"list_more_invalid", "string"));
			} else {
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
						"list_more_loading", "string"));
				// load mode 3: loading the next page
				fragment.pageInfo.setLoadMode(3);
				fragment.loadFirstPage();
			}
		}
	}
}
