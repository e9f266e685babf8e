/*
 * Switches the visible tab page. A page view is added to the container, using the shared layout
 * params, the first time its slot is null. Then the previous page is hidden and the chosen one
 * shown. The tab bar is updated, and selectedTab is stored for the next switch.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.view.TabSelectListener;

/**
 * 分类标签发生变化监听类.
 */
final class ShowIndexPageChangeListener implements TabSelectListener {

	final ShowIndexFragment showIndexFragment;
	ShowIndexPageChangeListener(ShowIndexFragment showIndexFragment, android.widget.FrameLayout.LayoutParams layoutParams) {
		this.showIndexFragment = showIndexFragment;
		this.pageLayoutParams = layoutParams;
	}
	
	@Override
	public final void onTabSelected(int selectedIndex) {
		if (this.showIndexFragment.pageViews.get(selectedIndex) == null) {
			this.showIndexFragment.container.addView(this.showIndexFragment.getPageView(selectedIndex), this.pageLayoutParams);
		}
		// This must run before selectedTab is overwritten, because it hides the page chosen last
		// time; reselecting the same tab hides and then shows it again, so it stays visible.
		this.showIndexFragment.getPageView(this.showIndexFragment.selectedTab).setVisibility(View.GONE);
		this.showIndexFragment.getPageView(selectedIndex).setVisibility(View.VISIBLE);
		this.showIndexFragment.tabView.selectTab(selectedIndex);
		this.showIndexFragment.selectedTab = selectedIndex;
	}
	
	private final android.widget.FrameLayout.LayoutParams pageLayoutParams;
}
