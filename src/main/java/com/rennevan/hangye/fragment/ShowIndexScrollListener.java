/*
 * Loads the next page of one tab when its list stops scrolling at the end. onScroll stores the
 * position of the last visible data row in the tab's page state. When scrolling goes idle with
 * that position equal to the item count, and fewer pages are loaded than exist,
 * onScrollStateChanged acts on the footer. It starts a load-more with action 3, or only updates
 * the footer when offline or already loading.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullListView;

final class ShowIndexScrollListener implements AbsListView.OnScrollListener {

	final ShowIndexFragment showIndexFragment;
	ShowIndexScrollListener(ShowIndexFragment showIndexFragment, int selectedIndex, PullListView pullList) {
		this.showIndexFragment = showIndexFragment;
		this.selectedIndex = selectedIndex;
		this.listView = pullList;
	}
	
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		PageState pageState = this.showIndexFragment.listStates.get(this.selectedIndex);
		// Header and footer rows are excluded from the count. Example: first 8, visible 5, one
		// header and one footer give 8+5-1-1-1 = 10.
		pageState.setLastVisible((firstVisibleItem + visibleItemCount - this.listView.getHeaderViewsCount() - this.listView.getFooterViewsCount()) - 1);
	}
	
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		PageState pageState = this.showIndexFragment.listStates.get(this.selectedIndex);
		// All three must hold: the stored position equals the tab's item count (10 for ten items),
		// the list is idle, and the page count exceeds the current page.
		if (pageState.getLastVisibleItem() == this.showIndexFragment.itemLists.get(this.selectedIndex).size()
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
				&& pageState.getPageCount() > pageState.getPage()) { // 滚动到底部
			if (!NetworkUtil.isNetworkAvailable(this.showIndexFragment.getMainActivity())) {
				this.showIndexFragment.toast = ResourceUtil.showToast(this.showIndexFragment.getMainActivity(), this.showIndexFragment.toast, this.showIndexFragment.getResources().getString(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "error_1", "string")));
				this.showIndexFragment.setFooterText(this.selectedIndex, ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "list_more_error", "string"));
			} else {
				if (pageState.isLoading()) {
					// A load is already running, so the footer shows a notice and no second
					// request is made.
					this.showIndexFragment.setFooterText(this.selectedIndex, ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "list_more_invalid", "string"));
				} else {
					this.showIndexFragment.setFooterText(this.selectedIndex, ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "list_more_loading", "string"));
					// Action 3 is set before loadTab so that ShowIndexHandler reports an empty
					// result on the footer instead of as a page error.
					this.showIndexFragment.listStates.get(this.selectedIndex).setAction(3);
					this.showIndexFragment.loadTab(this.selectedIndex);
				}
			}
		}
	}
	
	private final int selectedIndex;
	private final PullListView listView;
}
