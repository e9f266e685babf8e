/*
 * Keeps the gallery's current image address and page counter in step with the selected page;
 * scroll callbacks are ignored.
 */
package com.rennevan.hangye.activity;

import android.support.v4.view.ViewPager;

import com.rennevan.hangye.entity.ListItem;

final class ShowPicsPageListener implements ViewPager.OnPageChangeListener {
	final ShowPicsActivity activity;

	ShowPicsPageListener(ShowPicsActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onPageScrollStateChanged(int arg0) {
	}

	@Override
	public final void onPageScrolled(int arg0, float arg1, int arg2) {
	}

	@Override
	public final void onPageSelected(int arg0) {
		this.activity.currentUrl = ((ListItem) this.activity.picDetail
				.getItems().get(arg0)).getImageUrl();
		// The counter is one-based: selecting index 2 of 5 items shows "3/5".
		this.activity.countText.setText(new StringBuilder(String.valueOf(arg0 + 1))
			.append("/").append(this.activity.picDetail.getItems().size())
			.toString());
	}
}
