/*
 * Drives pull-to-refresh for SupplyIndexFragment's list container. onRefresh starts a type 2 load,
 * or ends the refresh at once when offline or already loading. onScroll updates the pull header:
 * when offline or busy it shows an error message with the last refresh time. Otherwise the arrow,
 * progress bar and title follow the header state, and the arrow animates when the state moves
 * between 1 and 2.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class PullRefreshListener3 implements PullRefreshListener {
    final SupplyIndexFragment fragment;

    PullRefreshListener3(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void onRefresh() {
	if (this.fragment.getHostActivity() != null) {
	    // With no load started, nothing else would end the refresh; SupplyIndexHandler otherwise
	    // calls onRefreshComplete when a type 2 result arrives.
	    if ((!NetworkUtil.isNetworkAvailable(this.fragment
		    .getHostActivity()))
		    || (this.fragment.loadState.isLoading()))
		this.fragment.listContainer.onRefreshComplete();
	    else {
		this.fragment.loadState.setLoadType(2);
		this.fragment.startLoading();
	    }
	}
    }

    @Override
    public final void onScroll(View headerView, int oldState, int currentState) {
	if (this.fragment.getHostActivity() != null) {
	    TextView indicatorText = (TextView) headerView.findViewById(ResourceUtil
		    .getResId(this.fragment.getHostActivity(), "indicator_text", "id"));
	    View indicatorArrow = headerView.findViewById(ResourceUtil.getResId(this.fragment
		    .getHostActivity(), "indicator_arraw", "id"));
	    View progressBar = headerView.findViewById(ResourceUtil.getResId(this.fragment
		    .getHostActivity(), "refreshing_pb", "id"));
	    if (this.fragment.getHostActivity() != null)
		if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity())) {
		    indicatorText.setText(this.fragment.getResources().getString(
			    ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1",
				    "string")));
		    TextView refreshTime = (TextView) headerView
			    .findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(),
				    "refresh_time", "id"));
		    // loadState keeps the refresh time as a string of epoch milliseconds, as
		    // SupplyIndexHandler stores it, so it is parsed back to a long and formatted against
		    // now; a non-numeric value makes parseLong throw.
		    refreshTime.setText(ResourceUtil.formatRefreshTime(
			    Long.parseLong(this.fragment.loadState.getRefreshTime()),
			    System.currentTimeMillis()));
		} else if (this.fragment.loadState.isLoading()) {
		    indicatorText.setText(this.fragment.getResources().getString(
			    ResourceUtil.getResId(this.fragment.getHostActivity(), "error_5",
				    "string")));
		    TextView refreshTime = (TextView) headerView
			    .findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(),
				    "refresh_time", "id"));
		    refreshTime.setText(ResourceUtil.formatRefreshTime(
			    Long.parseLong(this.fragment.loadState.getRefreshTime()),
			    System.currentTimeMillis()));
		} else {
		    // The refresh time text is updated only when the header leaves state 0, not on every
		    // scroll step.
		    if (oldState == 0) {
			TextView refreshTime = (TextView) headerView
				.findViewById(ResourceUtil.getResId(
					this.fragment.getHostActivity(), "refresh_time",
					"id"));
			refreshTime.setText(ResourceUtil.formatRefreshTime(Long
				.parseLong(this.fragment.loadState
					.getRefreshTime()), System
				.currentTimeMillis()));
		    }

		    // The arrow animation runs only on a direct switch between states 1 and 2; state 3
		    // hides the arrow behind the progress bar, and other states leave the views as they
		    // are.
		    switch (currentState) {
		    case 1:
			indicatorArrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			indicatorArrow.setEnabled(true);
			// If the activity is gone at this point, break also skips the title update.
			if (oldState == 2)
			    if (this.fragment.getHostActivity() == null)
				break;
			    else
				indicatorArrow
					.startAnimation(AnimationUtils
						.loadAnimation(
							this.fragment
								.getHostActivity(),
							ResourceUtil
								.getResId(this.fragment
									.getHostActivity(),
									"pull_indicator_arrow",
									"anim")));
			indicatorText.setText(ResourceUtil.getResId(
				this.fragment.getHostActivity(), "pull_down_title",
				"string"));
			break;
		    case 2:
			indicatorArrow.setVisibility(View.VISIBLE);
			progressBar.setVisibility(View.INVISIBLE);
			indicatorArrow.setEnabled(false);
			if (oldState == 1)
			    if (this.fragment.getHostActivity() == null)
				break;
			    else
				indicatorArrow
					.startAnimation(AnimationUtils
						.loadAnimation(
							this.fragment
								.getHostActivity(),
							ResourceUtil
								.getResId(this.fragment
									.getHostActivity(),
									"pull_indicator_arrow",
									"anim")));
			indicatorText.setText(ResourceUtil.getResId(
				this.fragment.getHostActivity(), "pull_up_title", "string"));
			break;
		    case 3:
			indicatorArrow.setVisibility(View.INVISIBLE);
			progressBar.setVisibility(View.VISIBLE);
			indicatorArrow.clearAnimation();
			indicatorText.setText(ResourceUtil.getResId(
				this.fragment.getHostActivity(), "loading_title", "string"));
		    }
		}
	}
    }
}
