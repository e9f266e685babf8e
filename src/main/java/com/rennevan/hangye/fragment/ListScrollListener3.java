/*
 * Adds load-more paging to SupplyIndexFragment's list. onScroll keeps the index of the last
 * visible data row in loadState. When scrolling stops with more pages left, onScrollStateChanged
 * either starts a type 3 load or shows in the footer why it cannot.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class ListScrollListener3 implements AbsListView.OnScrollListener {
    final SupplyIndexFragment fragment;

    ListScrollListener3(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem,
	    int visibleItemCount, int totalItemCount) {
	// Header and footer rows are subtracted, e.g. first 5 and 6 visible with one header and one
	// footer give 5+6-1-1-1 = 8.
	this.fragment.loadState.setLastVisibleIndex(firstVisibleItem
		+ visibleItemCount
		- this.fragment.listView.getHeaderViewsCount()
		- this.fragment.listView.getFooterViewsCount() - 1);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view,
	    int scrollState) {
	// Requires an idle scroll (state 0) and pageCount above pageIndex, so no load starts during a
	// fling or after the last page.
	if ((fragment.loadState.getLastVisibleIndex() == this.fragment.items
		.size())
		&& (scrollState == 0)
		&& (this.fragment.loadState.getPageCount() > this.fragment.loadState
			.getPageIndex()))
	    if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity())) {
		this.fragment.toast = ResourceUtil.showToast(
			this.fragment.getHostActivity(), this.fragment.toast,
			this.fragment.getResources().getString(
				ResourceUtil.getResId(this.fragment.getHostActivity(),
					"error_1", "string")));
		this.fragment.setFooterText(ResourceUtil.getResId(
			this.fragment.getHostActivity(), "list_more_error", "string"));
	    } else if (this.fragment.loadState.isLoading()) {
		// A load already in progress only changes the footer text, and no second load starts.
		this.fragment.setFooterText(ResourceUtil.getResId(
			this.fragment.getHostActivity(), "list_more_invalid", "string"));
	    } else {
		this.fragment.setFooterText(ResourceUtil.getResId(
			this.fragment.getHostActivity(), "list_more_loading", "string"));
		this.fragment.loadState.setLoadType(3);
		this.fragment.startLoading();
	    }
    }
}
