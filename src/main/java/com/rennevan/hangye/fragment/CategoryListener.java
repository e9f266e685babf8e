/*
 * Tab-selection callback for SupplyIndexFragment that highlights the chosen tab and records its
 * index in selectedTab, which the click and search handlers turn into flagid by adding 1.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.view.TabSelectListener;

final class CategoryListener implements TabSelectListener {
    final SupplyIndexFragment fragment;

    CategoryListener(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int index) {
	this.fragment.tabView.selectTab(index);
	this.fragment.selectedTab = index;
    }
}
