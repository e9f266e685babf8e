package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class ListScrollListener3 implements AbsListView.OnScrollListener {
    final SupplyIndexFragment fragment;

    ListScrollListener3(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final void onScroll(AbsListView paramAbsListView, int paramInt1,
	    int paramInt2, int paramInt3) {
	this.fragment.loadState.setLastVisibleIndex(paramInt1
		+ paramInt2
		- this.fragment.listView.getHeaderViewsCount()
		- this.fragment.listView.getFooterViewsCount() - 1);
    }

    @Override
    public final void onScrollStateChanged(AbsListView paramAbsListView,
	    int paramInt) {
	if ((fragment.loadState.getLastVisibleIndex() == this.fragment.items
		.size())
		&& (paramInt == 0)
		&& (this.fragment.loadState.getPageCount() > this.fragment.loadState
			.getPageIndex()))
	    if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity())) {
		this.fragment.toast = ResourceUtil.showToast(
			this.fragment.getHostActivity(), this.fragment.toast,
			this.fragment.getResources().getString(
				ResourceUtil.getResId(this.fragment.getHostActivity(),
					"error_1", "string")));
		this.fragment.setFooterText(ResourceUtil.getResId(
			this.fragment.getHostActivity(), "list_more_error", "string"));
	    } else if (this.fragment.loadState.isLoading()) {
		this.fragment.setFooterText(ResourceUtil.getResId(
			this.fragment.getHostActivity(), "list_more_invalid", "string"));
	    } else {
		this.fragment.setFooterText(ResourceUtil.getResId(
			this.fragment.getHostActivity(), "list_more_loading", "string"));
		this.fragment.loadState.setLoadType(3);
		this.fragment.startLoading();
	    }
    }
}
