package com.rennevan.hangye.fragment;

import com.rennevan.hangye.view.TabSelectListener;

final class CategoryListener implements TabSelectListener {
    final SupplyIndexFragment fragment;

    CategoryListener(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final void onTabSelected(int paramInt) {
	this.fragment.tabView.selectTab(paramInt);
	this.fragment.selectedTab = paramInt;
    }
}
