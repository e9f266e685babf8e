/*
 * Triggers automatic load more for the index news list. onScroll records the last visible news
 * position with header and footer rows removed. Once scrolling stops on that position,
 * onScrollStateChanged shows the offline or busy footer text, or else switches to load mode 3 and
 * calls refreshData.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 文章列表滚动事件的匿名内部类
 */
final class ListScrollListener2 implements AbsListView.OnScrollListener {
	final NewsIndexFragment fragment;
	
	ListScrollListener2(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	/**
	 * E.g. first visible 5, 8 visible, one header and one footer give 5+8-1-1-1 = 10.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		//当前可视项项目
        fragment.pageState.setLastVisibleItem(firstVisibleItem + visibleItemCount 
        		- fragment.listView.getHeaderViewsCount() - fragment.listView.getFooterViewsCount() - 1);
	}
	
	/**
	 * Load more fires only when the recorded position equals the news count, the list is idle, and
	 * the page count exceeds the current page index.
	 */
	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		//自动加载更多
        if (fragment.pageState.getLastVisibleItem() == fragment.newsList.size()
        		&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE
        		&& fragment.pageState.getPageCount() > fragment.pageState.getPageIndex()
        		) {
        	if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
        		fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, 
        				fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string"))
        		);
    			
    			fragment.setFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_error", "string"));
        	} else if (fragment.pageState.isLoading()) {
        		fragment.setFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_invalid", "string"));
        	} else {
        		fragment.setFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_loading", "string"));
        		// Mode 3 must be set before refreshData so the task requests the next page and the
        		// handler treats the reply as load more.
        		fragment.pageState.setLoadMode(3);
        		fragment.refreshData();
    		}
        }
	}
}
