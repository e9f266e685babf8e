/*
 * Next-page trigger for ShopListFragment's list, matching ShopIndexScrollListener but measured
 * against items.size(). onScroll stores the last visible data index; onScrollStateChanged, once
 * idle at that index with pages left, sets state 3 and starts loading, or only updates the footer
 * when offline or already loading.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.common.NetworkUtil;

 final class ShopListScrollListener implements AbsListView.OnScrollListener {
    final ShopListFragment fragment;

    ShopListScrollListener(ShopListFragment fragment) {
       this.fragment = fragment;
    }

    @Override
    public final void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
       // Header and footer views are subtracted so the index counts data rows: first 3, 8 visible,
       // one header and one footer give 3 + 8 - 1 - 1 - 1 = 8.
       this.fragment.pageState.setLastVisible(firstVisibleItem + visibleItemCount - this.fragment.listView.getHeaderViewsCount() - this.fragment.listView.getFooterViewsCount() - 1);
    }

    @Override
    public final void onScrollStateChanged(AbsListView view, int scrollState) {
       if(this.fragment.pageState.getLastVisibleItem() == this.fragment.items.size() && scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE && this.fragment.pageState.getTotalPages() > this.fragment.pageState.getPageIndex()) {
          if(!NetworkUtil.isNetworkAvailable(this.fragment.getMainActivity())) {
             this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_1", "string")));
             this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getMainActivity(), "list_more_error", "string"));
          } else {
             // A load in progress only changes the footer, so this listener does not start a
             // second request while one is running.
             if(this.fragment.pageState.isLoading()) {
                this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getMainActivity(), "list_more_invalid", "string"));
                return;
             }

             this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getMainActivity(), "list_more_loading", "string"));
             this.fragment.pageState.setState(3);
             this.fragment.startLoading();
          }

       }
    }
 }
