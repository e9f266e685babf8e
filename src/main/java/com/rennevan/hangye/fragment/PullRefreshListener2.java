/*
 * Drives the pull-to-refresh header of the product list and starts a refresh. onRefresh either
 * sets paging state 2 and starts loading or closes the header at once. onScroll is called on
 * header state changes (1 pull, 2 release, 3 loading, judging by the texts shown) and updates the
 * arrow, progress bar, title and last-refresh label. While offline or already loading it shows a
 * status message instead of the pull prompts.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class PullRefreshListener2 implements PullRefreshListener {
	final MyProdcutListFragment fragment;

	PullRefreshListener2(MyProdcutListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		if (fragment.getBaseActivity() == null) {
			return;
		}
		// Any other case closes the header right away, since no load would ever call
		// onRefreshComplete.
		if (NetworkUtil.isNetworkAvailable(fragment.getBaseActivity()) && (!fragment.paging.isLoading())) {
			fragment.paging.setState(2);
			fragment.startLoading();
		} else {
			fragment.listView.onRefreshComplete();
		}
	}

	@Override
	public final void onScroll(View headerView, int oldState, int newState) {
		if (fragment.getBaseActivity() == null) {
			return;
		}
		// Views are found by resource name through ResourceUtil at each call.
		TextView indicatorText = (TextView) headerView.findViewById(ResourceUtil.getResourceId(fragment
				.getBaseActivity(), "indicator_text", "id"));
		View indicatorArrow = headerView.findViewById(ResourceUtil
				.getResourceId(fragment.getBaseActivity(), "indicator_arraw", "id"));
		View refreshingProgress = headerView.findViewById(ResourceUtil.getResourceId(fragment
				.getBaseActivity(), "refreshing_pb", "id"));
		if (fragment.getBaseActivity() == null) {
			return;
		}
		// Offline and busy cases return before the switch, so the arrow and progress bar keep
		// their last state.
		if (!NetworkUtil.isNetworkAvailable(fragment.getBaseActivity())) {
			// 设置头部显示的数据
			indicatorText.setText(fragment.getResources().getString(ResourceUtil.getResourceId(
					fragment.getBaseActivity(), "error_1", "string")));
			((TextView) headerView.findViewById(ResourceUtil.getResourceId(fragment
					.getBaseActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatTime(Long
					.parseLong(fragment.paging.getRefreshTime()), System.currentTimeMillis()));
			return;
		}
		if (fragment.paging.isLoading()) {
			indicatorText.setText(fragment.getResources().getString(ResourceUtil.getResourceId(
					fragment.getBaseActivity(), "error_5", "string")));
			((TextView) headerView.findViewById(ResourceUtil.getResourceId(
					fragment.getBaseActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatTime(Long
					.parseLong(fragment.paging.getRefreshTime()), System.currentTimeMillis()));
			return;
		}
		// Leaving state 0 means the header has just appeared, so the refresh-time label is
		// refreshed once per pull.
		if (oldState == 0) {
			((TextView) headerView.findViewById(ResourceUtil.getResourceId(fragment
					.getBaseActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatTime(
					Long.parseLong(fragment.paging.getRefreshTime()), System
							.currentTimeMillis()));
		}
		switch(newState) {
		case 1:
			indicatorArrow.setVisibility(View.VISIBLE);
			refreshingProgress.setVisibility(View.INVISIBLE);
			indicatorArrow.setEnabled(true);
			// The arrow animation runs only on a real change from state 2, not on repeat calls in
			// state 1.
			if (oldState == 2) {
				if (fragment.getBaseActivity() == null) {
					return;
				}
				indicatorArrow.startAnimation(AnimationUtils.loadAnimation(fragment
						.getBaseActivity(), ResourceUtil.getResourceId(
						fragment.getBaseActivity(), "pull_indicator_arrow", "anim")));
			}
			indicatorText.setText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "pull_down_title", "string"));
			return;
		case 2:
			indicatorArrow.setVisibility(View.VISIBLE);
			refreshingProgress.setVisibility(View.INVISIBLE);
			indicatorArrow.setEnabled(false);
			// Mirrors case 1, animating only when coming from state 1.
			if (oldState == 1) {
				if (fragment.getBaseActivity() == null)
					return;
				indicatorArrow.startAnimation(AnimationUtils.loadAnimation(
						fragment.getBaseActivity(), ResourceUtil.getResourceId(
								fragment.getBaseActivity(), "pull_indicator_arrow", "anim")));
			}
			indicatorText.setText(ResourceUtil.getResourceId(fragment
					.getBaseActivity(), "pull_up_title", "string"));
			return;
		// Any state other than 1, 2 and 3 leaves the header untouched.
		default:
			return;
		case 3:
		}

		// Reached only from case 3: the arrow is hidden, its animation cleared and the progress
		// bar shown.
		indicatorArrow.setVisibility(View.INVISIBLE);
		refreshingProgress.setVisibility(View.VISIBLE);
		indicatorArrow.clearAnimation();
		indicatorText.setText(ResourceUtil.getResourceId(fragment
				.getBaseActivity(), "loading_title", "string"));
	}
}
