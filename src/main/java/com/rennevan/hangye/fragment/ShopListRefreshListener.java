/*
 * Handles the pull-to-refresh header of the shop list. onRefresh starts a reload only when an
 * activity is attached, the network is up and no load is running. If the network is down or a load
 * is running, it closes the refresh gesture at once so the header does not stay open. onScroll
 * updates the header's hint text, arrow, spinner and last-refresh label for each pull stage. It
 * shows a network or busy hint instead of the pull prompt when a reload cannot start. Both methods
 * read the fragment's shared page state; onRefresh also writes it.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

/**
 * 上下拉刷新监听处理类.
 */
final class ShopListRefreshListener implements PullRefreshListener {
	/**
	 * Owning fragment whose page state, refresh list and loader these callbacks use.
	 */
	final ShopListFragment shopListFragment;
	ShopListRefreshListener(ShopListFragment shopListFragment) {
		this.shopListFragment = shopListFragment;
	}
	
	@Override
	public final void onRefresh() {
		if (shopListFragment.getMainActivity() != null) {
			if (NetworkUtil.isNetworkAvailable(shopListFragment.getMainActivity())) {
				if(!this.shopListFragment.pageState.isLoading()) {
					// Action 2 is stored on the page state before startLoading runs, so the load
					// sees it as a pull refresh.
					this.shopListFragment.pageState.setAction(2);
					this.shopListFragment.startLoading();
				} else {
					// A load is already in progress, so the gesture is closed instead of starting
					// a second request.
					this.shopListFragment.refreshList.completeRefresh();
				}
			} else {
				// Offline: the header is closed at once because no request will be made to close
				// it later.
				this.shopListFragment.refreshList.completeRefresh();
			}
		}
	}
	
	@Override
	public final void onScroll(View header, int indicatorStatus, int visibilityStatus) {
		if (shopListFragment.getMainActivity() != null) {
			// Header child views are found by resource name, resolved to ids at run time through
			// the attached activity.
			TextView tipsText = (TextView) header.findViewById(ResourceUtil.getResId(shopListFragment.getMainActivity(), "indicator_text", "id"));
			View indicatorIv = header.findViewById(ResourceUtil.getResId(shopListFragment.getMainActivity(), "indicator_arraw", "id"));
			View indicatorPb = header.findViewById(ResourceUtil.getResId(shopListFragment.getMainActivity(), "refreshing_pb", "id"));
			if (shopListFragment.getMainActivity() != null) {
				if(!NetworkUtil.isNetworkAvailable(shopListFragment.getMainActivity())) {
					tipsText.setText(shopListFragment.getResources().getString(ResourceUtil.getResId(shopListFragment.getMainActivity(), "error_1", "string")));
					TextView refreshHintText = (TextView) header.findViewById(ResourceUtil.getResId(shopListFragment.getMainActivity(), "refresh_time", "id"));
					// The page state keeps the last refresh time as a string of milliseconds; it
					// must parse as a long, and it is formatted relative to the current time.
					refreshHintText.setText(ResourceUtil.formatTime(Long.parseLong(this.shopListFragment.pageState.getRefreshTime()), System.currentTimeMillis()));
				} else {
					if (this.shopListFragment.pageState.isLoading()) {
						tipsText.setText(shopListFragment.getResources().getString(ResourceUtil.getResId(shopListFragment.getMainActivity(), "error_5", "string")));
						TextView refreshHintText = (TextView) header.findViewById(ResourceUtil.getResId(shopListFragment.getMainActivity(), "refresh_time", "id"));
						refreshHintText.setText(ResourceUtil.formatTime(Long.parseLong(this.shopListFragment.pageState.getRefreshTime()), System.currentTimeMillis()));
					} else {
						// When the indicator status is 0, the time label is refreshed before the
						// stage switch.
						if (indicatorStatus == 0) {
							TextView refreshHintText = (TextView) header.findViewById(ResourceUtil.getResId(shopListFragment.getMainActivity(), "refresh_time", "id"));
							refreshHintText.setText(ResourceUtil.formatTime(Long.parseLong(this.shopListFragment.pageState.getRefreshTime()), System.currentTimeMillis()));
						}
						// Visibility status 1 and 2 show the arrow with different enabled states,
						// and 3 shows the spinner; any other value leaves the header views as they
						// are.
						switch (visibilityStatus) {
						case 1:
							indicatorIv.setVisibility(View.VISIBLE);
							indicatorPb.setVisibility(View.INVISIBLE);
							indicatorIv.setEnabled(true);
							// The arrow animation plays only for this pairing, indicator 2 with
							// stage 1; stage 2 mirrors it with indicator 1.
							if (indicatorStatus == 2) {
								if (shopListFragment.getMainActivity() == null) {
									return;
								}
								indicatorIv.startAnimation(AnimationUtils.loadAnimation(shopListFragment.getMainActivity(), ResourceUtil.getResId(shopListFragment.getMainActivity(), "pull_indicator_arrow", "anim")));
							}
							// setText with an int uses it as a string resource id, here resolved
							// from the name "pull_down_title".
							tipsText.setText(ResourceUtil.getResId(shopListFragment.getMainActivity(), "pull_down_title", "string"));
							break;
						case 2:
							indicatorIv.setVisibility(View.VISIBLE);
							indicatorPb.setVisibility(View.INVISIBLE);
							// The arrow is disabled in stage 2 and enabled in stage 1, giving it a
							// distinct drawable state per stage.
							indicatorIv.setEnabled(false);
							if (indicatorStatus == 1) {
								if (shopListFragment.getMainActivity() == null) {
									return;
								}
								indicatorIv.startAnimation(AnimationUtils.loadAnimation(shopListFragment.getMainActivity(), ResourceUtil.getResId(shopListFragment.getMainActivity(), "pull_indicator_arrow", "anim")));
							}
							tipsText.setText(ResourceUtil.getResId(shopListFragment.getMainActivity(), "pull_up_title", "string"));
							break;
						// Loading stage: the spinner replaces the arrow, and clearAnimation stops
						// any arrow animation still running.
						case 3:
							indicatorIv.setVisibility(View.INVISIBLE);
							indicatorPb.setVisibility(View.VISIBLE);
							indicatorIv.clearAnimation();
							tipsText.setText(ResourceUtil.getResId(shopListFragment.getMainActivity(), "loading_title", "string"));
							break;
						}
					}
				}
			}
		}
	}
}
