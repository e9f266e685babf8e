/*
 * Loads the next page of a tab's list when the user stops scrolling at the bottom. onScroll keeps
 * the tab's PageState updated with the position of the last visible data row. onScrollStateChanged
 * compares that value with the size of the tab's backing list once scrolling goes idle. A further
 * page is requested only while PageState reports more pages than the current one. The footer text
 * shows whether loading started, was blocked by no network, or is held back by a load already
 * running.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.view.PullListView;

final class ShopDetailScrollListener implements AbsListView.OnScrollListener {
    final ShopDetailFragment fragment;
    private final int index;
    private final PullListView listView;

    ShopDetailScrollListener(ShopDetailFragment fragment, int moduleIndex, PullListView listView) {
        this.fragment = fragment;
        this.index = moduleIndex;
        this.listView = listView;
    }

    /**
     * Header and footer rows are subtracted, and one more, so the stored value counts data rows
     * only. For example, firstVisibleItem 0 with 10 visible rows, one header and one footer gives
     * 0+10-1-1-1 = 7.
     */
    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
                         int totalItemCount) {
        ((PageState) fragment.tabStates.get(this.index)).setLastVisible((firstVisibleItem + visibleItemCount) -
                this.listView.getHeaderViewsCount() - this.listView.getFooterViewsCount() - 1);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
        // Only tab indexes 1, 2 and 4 have a backing list here; any other index keeps listSize at
        // 0.
        int listSize = 0;
        if (this.index == 1) {
            listSize = fragment.firstList.size();
        } else if (this.index == 2) {
            listSize = fragment.secondList.size();
        } else if (this.index == 4) {
            listSize = fragment.thirdList.size();
        }
        // All three must hold: the recorded last-visible value equals listSize, the list is idle,
        // and getPageCount exceeds getPage.
        if (((PageState) fragment.tabStates.get(this.index)).getLastVisibleItem() == listSize &&
                scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE &&
                ((PageState) fragment.tabStates.get(this.index)).getPageCount() > ((PageState) fragment.tabStates.get(this.index)).getPage()) {
            if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
                // Passes the previous toast in and stores the returned one back on the fragment.
                fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
                fragment.setFooterText(this.index, ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_error", "string"));
            } else if (((PageState) fragment.tabStates.get(this.index)).isLoading()) {
                fragment.setFooterText(this.index, ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_invalid", "string"));
            } else {
                fragment.setFooterText(this.index, ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_loading", "string"));
                ((PageState) fragment.tabStates.get(this.index)).setState(3);
                fragment.startLoading(this.index);
            }
        }
    }
}
