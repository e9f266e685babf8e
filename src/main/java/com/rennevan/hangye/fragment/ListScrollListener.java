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
	public final void onScroll(AbsListView paramAbsListView,
			int paramInt1, int paramInt2, int paramInt3) {
		fragment.paging.setLastVisibleItem(paramInt1 + paramInt2
				- fragment.footerListView.getHeaderViewsCount()
				- fragment.footerListView.getFooterViewsCount() - 1);
	}

	@Override
	public final void onScrollStateChanged(AbsListView paramAbsListView, int i) {
		if ((fragment.paging.getLastVisibleItem() == fragment.items
				.size())
				&& (i == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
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
			if (fragment.paging.isLoading()) {
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_invalid",
						"string"));
				return;
			}
			fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_loading", "string"));
			fragment.paging.setState(3);
			fragment.startLoading();
		}
	}
}
