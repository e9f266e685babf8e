/*
 * Starts the next page when the list comes to rest at its end and more pages remain. onScroll
 * keeps paging's last visible data index up to date, and onScrollStateChanged checks it against
 * the item count when scrolling stops, then either explains why nothing loads or sets state 3 and
 * starts loading.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class ListScrollListener implements AbsListView.OnScrollListener {
	final MyProdcutListFragment fragment;

	ListScrollListener(MyProdcutListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onScroll(AbsListView view,
			int firstVisibleItem, int visibleItemCount, int totalItemCount) {
		// Header and footer rows are taken off the visible span, so with first 0, 12 visible, one
		// header and one footer the stored index is 0 + 12 - 1 - 1 - 1 = 9.
		fragment.paging.setLastVisibleItem(firstVisibleItem + visibleItemCount
				- fragment.footerListView.getHeaderViewsCount()
				- fragment.footerListView.getFooterViewsCount() - 1);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		// All three must hold: the stored index equals items.size() exactly, the list is idle, and
		// totalPages is still above the current page.
		if ((fragment.paging.getLastVisibleItem() == fragment.items
				.size())
				&& (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
				&& (fragment.paging.getTotalPages() > fragment.paging
						.getPage())) {
			if (!NetworkUtil
					.isNetworkAvailable(fragment.getBaseActivity())) {
				fragment.toast = ResourceUtil.makeToast(fragment.getBaseActivity(), fragment.toast, fragment
						.getResources().getString(ResourceUtil.getResourceId(fragment.getBaseActivity(), "error_1",
								"string")));
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_error",
						"string"));
				return;
			}
			// A load already running is not restarted, and the footer says so instead.
			if (fragment.paging.isLoading()) {
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_invalid",
						"string"));
				return;
			}
			fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_loading", "string"));
			// State 3 is set before startLoading so ListLoadHandler treats the result as a
			// load-more.
			fragment.paging.setState(3);
			fragment.startLoading();
		}
	}
}
