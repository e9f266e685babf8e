/*
 * Pages the search result list. onScroll keeps pageInfo's last visible index counted in result
 * rows. When scrolling stops at that index, it asks for the next page and sets the footer text to
 * show no network, a load already running, or a new load.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 搜索列表滑动监听类
 */
final class SearchNewsScrollListener implements AbsListView.OnScrollListener {
    /** 该监听器所属的Fragment */
    private final SearchNewsListFragment fragment;

    /**
     * 构造函数
     * @param fragment SearchNewsListFragment Fragment
     */
    SearchNewsScrollListener(SearchNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
            int totalItemCount) {
        // Header and footer views are subtracted so the index counts only result rows; e.g. first
        // 5, 8 visible, one header and one footer gives 5+8-1-1-1 = 10.
        fragment.pageInfo.setLastVisibleIndex(firstVisibleItem + visibleItemCount
                - fragment.listView.getHeaderViewsCount() - fragment.listView.getFooterViewsCount() - 1);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // 判断滚动到底部
        if (fragment.pageInfo.getLastVisibleIndex() == fragment.results.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
            // Once the loaded count reaches the page count nothing happens, so no request is made
            // past the last page.
            if (fragment.pageInfo.getPageCount() > fragment.pageInfo.getLoaded()) {
                // With no network an error toast and error footer are shown, and no load is
                // started.
                if (!NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
                    fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
                            fragment.getResources().getString(
                                    ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1", "string")));
                    fragment.setFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
                            "list_more_error", "string"));
                } else if (fragment.pageInfo.isLoading()) {
                    // A load already in progress only changes the footer text, so scrolling does
                    // not start a second request.
                    fragment.setFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
                            "list_more_invalid", "string"));
                } else {
                    fragment.setFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
                            "list_more_loading", "string"));
                    // 滚动到底部增加新的分类内容项
                    fragment.pageInfo.setState(3);
                    fragment.loadData();
                }
            }
        }
    }
}
