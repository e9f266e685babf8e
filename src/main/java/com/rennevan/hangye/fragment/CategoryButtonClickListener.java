/*
 * On click, hides the soft keyboard bound to the search input's window, then asks the host
 * activity to show a new category list fragment.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * 全部按钮的点击事件的匿名内部类
 */
final class CategoryButtonClickListener implements View.OnClickListener {
	final NewsIndexFragment fragment;
	
	CategoryButtonClickListener(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
		fragment.getHostActivity().showFragment(new NewsCategoryListFragment());
	}
}
