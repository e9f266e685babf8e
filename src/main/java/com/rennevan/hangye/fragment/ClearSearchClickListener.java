/*
 * On click, empties the search input and hides the clear-search button.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * 清除搜索内容的匿名内部类
 */
final class ClearSearchClickListener implements View.OnClickListener {
	final NewsIndexFragment fragment;
	
	ClearSearchClickListener(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.searchInput.setText("");
		fragment.searchClose.setVisibility(View.GONE);
	}
}
