/*
 * Keeps the banner header in step with the banner gallery: each selection is mapped to a banner
 * index and, only when that index changed, the header shows that banner's title, the page-dot
 * indicator moves, and the index is stored in the fragment's currentIndex.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.SelectedPointView;

/**
 * 切换banner事件的匿名内部类
 */
final class BannerPageSelectedListener implements AdapterView.OnItemSelectedListener {
	final NewsIndexFragment fragment;
	
	BannerPageSelectedListener(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		// Positions can run past the list end, so they wrap by the banner count; with 3 banners,
		// position 7 gives index 1.
		int currIndex = position % fragment.bannerList.size();
		
		if (currIndex != fragment.currentIndex) {
			((TextView) fragment.headerContainer.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "tv_title", "id")))
			.setText(((ListItem) fragment.bannerList.get(currIndex)).getTitle());
			((SelectedPointView) fragment.headerContainer.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "siv_point", "id")))
			.setSelectedIndex(currIndex);
			fragment.currentIndex = currIndex;
		}
	}
	
	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
