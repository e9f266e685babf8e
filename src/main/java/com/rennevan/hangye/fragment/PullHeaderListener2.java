/*
 * Drives the index list's pull-to-refresh header. onRefresh starts a pull refresh (load mode 2)
 * only when the network is up and no request is loading, and otherwise closes the header at once.
 * onScroll redraws the header: offline or busy, it shows an error message with the last refresh
 * time. Otherwise it treats visibleItemCount as a header state and shows the matching arrow,
 * spinner and title.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

/**
 * 下拉刷新头部事件的匿名内部类
 */
final class PullHeaderListener2 implements PullRefreshListener {
	final NewsIndexFragment fragment;
	
	PullHeaderListener2(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final void onRefresh() {
		if (fragment.getHostActivity() != null) {
			if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity()) && !fragment.pageState.isLoading()) {
				fragment.pageState.setLoadMode(2);
				fragment.refreshData();
			} else {
				// Completing the refresh here keeps the header from staying open when no request
				// is started.
				fragment.pullRefreshList.onRefreshComplete();
			}
		}
	}
	
	@Override
	public final void onScroll(final View header, final int firstVisiblePosition, final int visibleItemCount) {
		if (fragment.getHostActivity() == null) {
			return ;
		}
		
		final TextView tvTitle = (TextView) header.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "indicator_text", "id"));
		final View ivArraw = header.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "indicator_arraw", "id"));
		final View pbProgressBar = header.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "refreshing_pb", "id"));
		
		if (fragment.getHostActivity() == null) {
			return ;
		}
		
		if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
			// The refresh time is read with Long.parseLong, so it must hold the millisecond string
			// the message handler stores.
			tvTitle.setText(fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string")));
			((TextView) header.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "refresh_time", "id"))).setText(
				ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getRefreshTime()), System.currentTimeMillis())
			);
		} else if (fragment.pageState.isLoading()) {
			tvTitle.setText(fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_5", "string")));
			((TextView) header.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "refresh_time", "id"))).setText(
				ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getRefreshTime()), System.currentTimeMillis())
			);
		} else { 
			if (firstVisiblePosition == 0) {
				((TextView) header.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "refresh_time", "id"))).setText(
					ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getRefreshTime()), System.currentTimeMillis())
				);
			}
			
			// State 1 shows the enabled arrow with the pull-down title, state 2 the disabled arrow
			// with the pull-up title, and state 3 the spinner with the loading title; other values
			// change nothing.
			switch (visibleItemCount) {
				case 1:
					ivArraw.setVisibility(View.VISIBLE);
					pbProgressBar.setVisibility(View.INVISIBLE);
					ivArraw.setEnabled(true);
					// The arrow animation plays in case 1 only when firstVisiblePosition is 2, and
					// in case 2 only when it is 1.
					if (firstVisiblePosition == 2) {
						if (fragment.getHostActivity() == null) {
							return ;
						}
						ivArraw.startAnimation(AnimationUtils.loadAnimation(fragment.getHostActivity(), ResourceUtil.getResId(fragment.getHostActivity(), "pull_indicator_arrow", "anim")));
					}
					tvTitle.setText(ResourceUtil.getResId(fragment.getHostActivity(), "pull_down_title", "string"));
					break;
				case 2:
					ivArraw.setVisibility(View.VISIBLE);
					pbProgressBar.setVisibility(View.INVISIBLE);
					ivArraw.setEnabled(false);
					if (firstVisiblePosition == 1) {
						if (fragment.getHostActivity() == null) {
							return ;
						}
						ivArraw.startAnimation(AnimationUtils.loadAnimation(fragment.getHostActivity(), ResourceUtil.getResId(fragment.getHostActivity(), "pull_indicator_arrow", "anim")));
					}
					tvTitle.setText(ResourceUtil.getResId(fragment.getHostActivity(), "pull_up_title", "string"));
					break;
				case 3:
					ivArraw.setVisibility(View.INVISIBLE);
					pbProgressBar.setVisibility(View.VISIBLE);
					ivArraw.clearAnimation();
					tvTitle.setText(ResourceUtil.getResId(fragment.getHostActivity(), "loading_title", "string"));
					break;
			}	
		}
	}
}
