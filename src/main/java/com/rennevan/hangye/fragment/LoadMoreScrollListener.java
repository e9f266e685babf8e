/*
 * Loads further pages into a message list fragment as the user scrolls. Scroll callbacks store the
 * last visible data row in the fragment's page state. When scrolling stops at that row with pages
 * remaining, the listener reports no network, reports a load in progress, or shows a loading
 * footer and asks the fragment for the next page.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.common.NetworkUtil;

final class LoadMoreScrollListener implements AbsListView.OnScrollListener{
	final MyMessageListFragment fragment;
	
	LoadMoreScrollListener(MyMessageListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// Header and footer rows are removed so the index counts data items: first 5, visible 6,
		// one header and one footer give 5+6-1-1-1=8.
		fragment.pageState.setLastVisibleItem(firstVisibleItem+visibleItemCount-fragment.listView.getHeaderViewsCount()-fragment.listView.getFooterViewsCount()-1);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// Acts only when the stored index equals items.size(), the list has come to rest, and the
		// total page count exceeds the current page.
		if(fragment.pageState.getLastVisibleItem()==fragment.items.size()&&scrollState==AbsListView.OnScrollListener.SCROLL_STATE_IDLE&&fragment.pageState.getTotalPage()>fragment.pageState.getPage()){
			if(!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
				fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_error", "string"));
				return;
			}
			// A request already running is left alone, so the footer reports that instead of
			// starting a duplicate load.
			if(fragment.pageState.isLoading()){
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_invalid", "string"));
			}else{
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_loading", "string"));
				// state 3: loading the next page
				fragment.pageState.setState(3);
				fragment.loadData();
			}
		}
	}
	
}
