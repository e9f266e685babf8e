/*
 * Opens the detail page for a tapped news row by passing that row's item to a new
 * InfoDetailFragment with flagid 1.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

/**
 * 列表项点击的匿名内部类
 */
final class NewsItemClickListener implements AdapterView.OnItemClickListener {
	final NewsIndexFragment fragment;
	
	NewsItemClickListener(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Positions at or beyond the news count are ignored rather than read out of range.
		if (position < fragment.newsList.size()) {
			fragment.inputMethodManager.hideSoftInputFromWindow(fragment.searchInput.getWindowToken(), 0);
			
			InfoDetailFragment detailFragment = new InfoDetailFragment();
			
			//需要传递的参数
			Bundle args = new Bundle();
			// The item is cast to Serializable so it can go into the arguments bundle.
			args.putSerializable("info", (Serializable) fragment.newsList.get(position));
			args.putInt("flagid", 1);
			detailFragment.setArguments(args);
			
			fragment.getHostActivity().showFragment(detailFragment);
		}
	}
}
