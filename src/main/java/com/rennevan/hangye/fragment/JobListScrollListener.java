/*
 * Follows the fragment's list position and, when scrolling comes to rest at the end while pages
 * remain, loads the next page or shows a footer message giving the reason it cannot. It shares
 * fragment.pageState with the pull-to-refresh listener.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class JobListScrollListener implements AbsListView.OnScrollListener {
	final MyJobListFragment fragment;

	JobListScrollListener(MyJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// The result excludes header and footer rows and subtracts 1: with firstVisibleItem 3, 9
		// visible rows, one header and one footer, it stores 3+9-1-1-1 = 9.
		fragment.pageState.setLastVisibleItem(firstVisibleItem+visibleItemCount-fragment.listView.getHeaderViewsCount()-fragment.listView.getFooterViewsCount()-1);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Continues only when the stored position equals items.size(), the list is idle and the
		// current page is below the total page count.
		if (fragment.pageState.getLastVisibleItem() != fragment.items.size() || 
				scrollState != AbsListView.OnScrollListener.SCROLL_STATE_IDLE ||
				fragment.pageState.getTotalPages() <= fragment.pageState.getPage())
			return;
		if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment
					.getResources()
					.getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string")));
			fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_error", "string"));
		} else if (fragment.pageState.isLoading()) {
			fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_invalid", "string"));
		} else {
			fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_loading", "string"));
			// State 3 is recorded before loadData, as the refresh path records 2.
			fragment.pageState.setState(3);
			fragment.loadData();
		}
	}
}
