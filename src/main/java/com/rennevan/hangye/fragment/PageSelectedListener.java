/*
 * Switches the visible tab page. A page with no entry in tabViews is first added to the container
 * with the shared layout params. Then the old page is hidden, the new one shown and the tab bar
 * updated; currentTab is set last so that the hide step still sees the previous tab.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.rennevan.hangye.view.TabSelectListener;

final class PageSelectedListener implements TabSelectListener {
	final MyOrderListFragment fragment;
	private final FrameLayout.LayoutParams params;
	PageSelectedListener(MyOrderListFragment fragment, FrameLayout.LayoutParams params) {
		this.fragment = fragment;
		this.params = params;
	}

	@Override
	public final void onTabSelected(int position) {
		// 该页尚未创建时，先添加到容器中
		if (fragment.tabViews.get(position) == null) {
			View view = fragment.getTabView(position);
			fragment.container.addView(view, params);
		}
		fragment.getTabView(fragment.currentTab).setVisibility(View.GONE);
		fragment.getTabView(position).setVisibility(View.VISIBLE);

		fragment.tabView.selectTab(position);

		fragment.currentTab = position;
	}
}
