/*
 * Opens the detail page for a tapped banner: it hides the keyboard, wraps the position to a banner
 * index, and hands that banner to a new InfoDetailFragment through its arguments.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * banner的点击事件的匿名内部类
 */
final class GridItemClickListener implements AdapterView.OnItemClickListener {
	final NewsIndexFragment fragment;
	
	GridItemClickListener(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
		
		//当前选择的banner索引
		int currIndex = position % fragment.bannerList.size();
		InfoDetailFragment detailFragment = new InfoDetailFragment();
		
		//跳转参数
		Bundle args = new Bundle();
		// The banner entry must be Serializable for this cast, and it goes under key info with
		// flagid 1, the same pair NewsItemClickListener sends for list rows.
		args.putSerializable("info", (Serializable) fragment.bannerList.get(currIndex));
		args.putInt("flagid", 1);
		detailFragment.setArguments(args);
		
		fragment.getHostActivity().showFragment(detailFragment);
	}
}
