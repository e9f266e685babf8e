/*
 * Switches the visible tab. It sets the add button text, adds the tab's view to the container the
 * first time it is shown, hides the previous tab and shows the new one. It then updates the tab
 * bar and currentTab.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.rennevan.hangye.view.TabSelectListener;

/** Tab选择监听器 */
final class TabSwitchListener implements TabSelectListener {
	final MySupplyListFragment fragment;

	/** 分页容器布局参数 */
	private final FrameLayout.LayoutParams layoutParams;

	TabSwitchListener(MySupplyListFragment fragment, FrameLayout.LayoutParams layoutParams) {
		this.fragment = fragment;
		this.layoutParams = layoutParams;
	}

	@Override
	public void onTabSelected(int position) {
		
		if(position == 0){
			fragment.addButton.setText("发起供应");
		}else if(position == 1){
			fragment.addButton.setText("发起求购");
		}

		// The view is added only while tabGroups has no entry for this position.
		if (fragment.tabGroups.get(position) == null) { // 初始加载指定页面
			fragment.container.addView(fragment.getTab(position), layoutParams);
		}

		// currentTab must still hold the old tab at this point, so it is updated last.
		fragment.getTab(fragment.currentTab).setVisibility(View.GONE);
		fragment.getTab(position).setVisibility(View.VISIBLE);

		fragment.tabView.selectTab(position);
		fragment.currentTab = position;
	}
}
