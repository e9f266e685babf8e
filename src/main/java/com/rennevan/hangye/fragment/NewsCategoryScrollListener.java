/*
 * Drives load-more paging for NewsCategoryListFragment. onScroll keeps pageState's last visible
 * data index up to date. onScrollStateChanged starts the next page when scrolling stops at the end
 * of catalogList and pageCount is still above currentPage.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class NewsCategoryScrollListener implements AbsListView.OnScrollListener
{
    final NewsCategoryListFragment fragment;
    
    NewsCategoryScrollListener(final NewsCategoryListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public final void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
    {
        // Header and footer rows are subtracted so the value indexes data rows; for example first
        // 3, visible 10, one header and one footer gives 3 + 10 - 1 - 1 - 1 = 10.
        this.fragment.pageState.setLastVisibleItem(firstVisibleItem + visibleItemCount - this.fragment.listView.getHeaderViewsCount() - this.fragment.listView.getFooterViewsCount() - 1);
    }

    public final void onScrollStateChanged(final AbsListView view, final int scrollState)
    {
        if (this.fragment.pageState.getLastVisibleItem() == this.fragment.catalogList.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.fragment.pageState.getPageCount() > this.fragment.pageState.getCurrentPage())
        {
            // Offline, the footer shows list_more_error. While a load is running, it shows
            // list_more_invalid and no new load starts.
            if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity()))
            {
                this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1", "string")));
                this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getHostActivity(), "list_more_error", "string"));
            }
            else if (this.fragment.pageState.isLoading())
            {
                this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getHostActivity(), "list_more_invalid", "string"));
            }
            else
            {
                this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getHostActivity(), "list_more_loading", "string"));
                // Load type 3 selects the load-more handling in NewsCategoryHandler, which reads
                // pageState's load type when the reply arrives.
                this.fragment.pageState.setLoadType(3);
                this.fragment.refreshData();
            }
        }
    }
}
