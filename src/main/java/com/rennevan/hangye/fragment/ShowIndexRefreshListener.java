/*
 * Handles pull-to-refresh for one tab page. Each instance is bound at construction to a tab index
 * and that page's list, and uses the tab's entry in listStates. onRefresh starts a tab reload only
 * when the network is up and that tab is not already loading; otherwise it closes the gesture at
 * once. onScroll sets the header's hint text, arrow, spinner and last-refresh label for each pull
 * stage. Shown in place of the pull prompt is a network or busy hint.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.PullRefreshListener;

final class ShowIndexRefreshListener implements PullRefreshListener {

	final ShowIndexFragment showIndexFragment;
	ShowIndexRefreshListener(ShowIndexFragment showIndexFragment, int selectedIndex, PullRefreshListView pullRefreshList) {
		this.showIndexFragment = showIndexFragment;
		this.selectedIndex = selectedIndex;
		this.listView = pullRefreshList;
	}
	
	@Override
	public final void onRefresh() {
		if (showIndexFragment.getMainActivity() != null) {
			// Both conditions must hold; if either fails, the else branch closes the header so it
			// is not left open.
			if (NetworkUtil.isNetworkAvailable(showIndexFragment.getMainActivity()) && !this.showIndexFragment.listStates.get(this.selectedIndex).isLoading()) {
				// Action 2 is set before loadTab so that ShowIndexHandler, on receiving the
				// result, closes this list's pull header.
				this.showIndexFragment.listStates.get(this.selectedIndex).setAction(2);
				this.showIndexFragment.loadTab(this.selectedIndex);
			} else {
				this.listView.completeRefresh();
			}
		}
	}
	
	@Override
	public final void onScroll(View header, int indicatorStatus, int visibilityStatus) {
		if (showIndexFragment.getMainActivity() != null) {
			TextView tipsText = (TextView) header.findViewById(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "indicator_text", "id"));
			View indicatorIv = header.findViewById(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "indicator_arraw", "id"));
			View indicatorPb = header.findViewById(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "refreshing_pb", "id"));
			if (this.showIndexFragment.getMainActivity() != null) {
				if (!NetworkUtil.isNetworkAvailable(this.showIndexFragment.getMainActivity())) {
					tipsText.setText(this.showIndexFragment.getResources().getString(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "error_1", "string")));
					TextView refreshHintText = (TextView) header.findViewById(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "refresh_time", "id"));
					// The tab's refresh time is a millisecond string, written by ShowIndexHandler
					// after a successful load; it must parse as a long.
					refreshHintText.setText(ResourceUtil.formatTime(Long.parseLong(this.showIndexFragment.listStates.get(this.selectedIndex).getRefreshTime()), System.currentTimeMillis()));
				} else {
					if (this.showIndexFragment.listStates.get(this.selectedIndex).isLoading()) {
						tipsText.setText(this.showIndexFragment.getResources().getString(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "error_5", "string")));

						TextView refreshHintText = (TextView) header.findViewById(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "refresh_time", "id"));
						refreshHintText.setText(ResourceUtil.formatTime(Long.parseLong(this.showIndexFragment.listStates.get(this.selectedIndex).getRefreshTime()), System.currentTimeMillis()));
					} else {
						// When the indicator status is 0, the last-refresh label is updated before
						// the stage switch.
						if (indicatorStatus == 0) {
							TextView refreshHintText = (TextView) header.findViewById(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "refresh_time", "id"));
							refreshHintText.setText(ResourceUtil.formatTime(Long.parseLong(this.showIndexFragment.listStates.get(this.selectedIndex).getRefreshTime()), System.currentTimeMillis()));
						}
						// Stages 1 and 2 show the arrow, enabled or disabled, and stage 3 shows
						// the spinner; other values change nothing.
						switch (visibilityStatus) {
						case 1: {
							indicatorIv.setVisibility(View.VISIBLE);
							indicatorPb.setVisibility(View.INVISIBLE);
							indicatorIv.setEnabled(true);
							// The arrow animates only for stage 1 with indicator 2, and for stage
							// 2 with indicator 1.
							if (indicatorStatus == 2) {
								if (this.showIndexFragment.getMainActivity() == null) {
									return;
								}
								indicatorIv.startAnimation(AnimationUtils.loadAnimation(this.showIndexFragment.getMainActivity(), ResourceUtil.getResId(showIndexFragment.getMainActivity(), "pull_indicator_arrow", "anim")));
							}
							tipsText.setText(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "pull_down_title", "string"));
							break;
						}
						case 2: {
							indicatorIv.setVisibility(View.VISIBLE);
							indicatorPb.setVisibility(View.INVISIBLE);
							indicatorIv.setEnabled(false);
							if (indicatorStatus == 1) {
								if (this.showIndexFragment.getMainActivity() == null) {
									return;
								}
								indicatorIv.startAnimation(AnimationUtils.loadAnimation(this.showIndexFragment.getMainActivity(), ResourceUtil.getResId(showIndexFragment.getMainActivity(), "pull_indicator_arrow", "anim")));
								
							}
							tipsText.setText(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "pull_up_title", "string"));
							break;
						}
						// Loading stage: the spinner replaces the arrow, and its animation is
						// cleared.
						case 3:
							indicatorIv.setVisibility(View.INVISIBLE);
							indicatorPb.setVisibility(View.VISIBLE);
							indicatorIv.clearAnimation();
							tipsText.setText(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "loading_title", "string"));
							break;
						}
					}
				}
			}
		}
	}
	
	/**
	 * Tab index fixed at construction; it selects this tab's entry in listStates.
	 */
	private final int selectedIndex;
	/**
	 * List whose pull header is closed when a refresh is refused.
	 */
	private final PullRefreshListView listView;
}
