/*
 * Triggers paging when a tab's list is scrolled to its end. onScroll records the last visible data
 * index in the tab's page state. Once scrolling stops there, onScrollStateChanged checks for
 * unloaded pages, the network and an active load. It then sets state 3 and calls startLoading,
 * which LoadSupplyListRunnable reads to request the next page.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.view.PullListView;

/** 滚动事件监听器 */
final class LoadMoreScrollListener3 implements AbsListView.OnScrollListener {
	final MySupplyListFragment fragment;

	/** tab页标识 */
	private final int position;

	/** 列表视图 */
	private final PullListView list;

	LoadMoreScrollListener3(MySupplyListFragment fragment, int position, PullListView list) {
		this.fragment = fragment;
		this.position = position;
		this.list = list;
	}

	@Override
	public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer rows are subtracted so the value is a data index: first 5, 8 visible,
		// 1 header and 1 footer gives 5+8-1-1-1 = 10.
		fragment.pageStates.get(position).setLastVisibleIndex(firstVisibleItem	+ visibleItemCount - list.getHeaderViewsCount()	- list.getFooterViewsCount() - 1); 
	}

	@Override
	public void onScrollStateChanged(AbsListView view, int scrollState) {
		int size = 0;

		// The item count comes from the tab currently shown, not from this listener's position.
		if (fragment.currentTab == 0) {
			size = fragment.firstTabItems.size();
		} else if (fragment.currentTab == 1) {
			size = fragment.secondTabItems.size();
		}

		// 滚动停止且已到底部
		if (fragment.pageStates.get(position).getLastVisibleIndex() == size && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 还有未加载的页
			if (fragment.pageStates.get(position).getPageCount() > fragment.pageStates	.get(position).getPageIndex()) { 
				if (!NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
					fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, fragment.getResources().getString(			ResourceUtil.getResourceId(fragment.getMainActivity(),	"error_1", "string")));
					fragment.setFooterText(position, ResourceUtil.getResourceId(fragment.getMainActivity(), "list_more_error", "string"));
				} else {
					if (fragment.pageStates.get(position).isLoading()) {
						fragment	.setFooterText(position,			ResourceUtil.getResourceId(fragment.getMainActivity(),	"list_more_invalid", "string"));
					} else {
						fragment.setFooterText(position,		ResourceUtil.getResourceId(fragment.getMainActivity(),	"list_more_loading", "string"));
						// State 3 must be set before startLoading so the request asks for page
						// index + 1.
						fragment.pageStates.get(position).setState(3);
						fragment.startLoading(position);	// 加载更多
					}
				}
			} 
		}
	}
}
