/*
 * Drives the pull-to-refresh header of the job list fragment. onRefresh starts a reload through
 * the fragment only when a network is available and no load is running; otherwise it closes the
 * header at once. onScroll finds the header's text, arrow and progress views by resource name and
 * sets them from the network state, the loading flag and the pull state, rotating the arrow when
 * the pull changes direction. Both methods read and write the fragment's shared pageState and
 * listContainer, and both return early once the fragment has no host activity.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class JobListPullListener implements PullRefreshListener {
	final MyJobListFragment fragment;

	JobListPullListener(MyJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		if (fragment.getHostActivity() == null)
			return;
		// Closing the header here is needed because no load follows, so nothing else would end the
		// refreshing position.
		if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity()) || fragment.pageState.isLoading()) {
			fragment.listContainer.onRefreshComplete();
			return;
		}
		// This refresh path records state 2 before loading; the scroll listener records 3 before
		// loading more pages.
		fragment.pageState.setState(2);
		fragment.loadData();
	}

	@Override
	public final void onScroll(View container, int scrollState, int pullState) {
		if (fragment.getHostActivity() == null)
			return;
		// Views are looked up by resource name inside the passed container, so the layout must
		// define these ids.
		TextView indicator = (TextView) container.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "indicator_text", "id"));
		View arraw = container.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "indicator_arraw", "id"));
		View progress = container.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "refreshing_pb", "id"));
		if (fragment.getHostActivity() == null) 
			return;
		if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
			indicator.setText(fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string")));
			TextView refreshText = (TextView) container.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "refresh_time", "id"));
			// The stored refresh time is a string of epoch milliseconds, formatted against the
			// current time; Long.parseLong throws NumberFormatException if it is not numeric.
			refreshText.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getRefreshTime()), System.currentTimeMillis()));
		} else if (fragment.pageState.isLoading()){
			indicator.setText(fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_5", "string")));
			TextView refreshText = (TextView) container.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "refresh_time", "id"));
			refreshText.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getRefreshTime()), System.currentTimeMillis()));
		} else {
			// With scrollState 0 only the time label is refreshed; the arrow and text are then set
			// by pullState.
			if (scrollState == 0) {
				TextView refreshText = (TextView) container.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "refresh_time", "id"));
				refreshText.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getRefreshTime()), System.currentTimeMillis()));
			}
			switch (pullState) {
			// Pull state 1 shows an enabled arrow and pull_down_title, and plays the rotation only
			// when scrollState is 2.
			case 1:
				arraw.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
				arraw.setEnabled(true);
				if (scrollState == 2) {
					if (fragment.getHostActivity() == null) return;
			    	Animation rotate = AnimationUtils.loadAnimation(fragment.getHostActivity(),
			    					ResourceUtil.getResId(fragment.getHostActivity(), "pull_indicator_arrow", "anim"));
					arraw.startAnimation(rotate);
				}
				// TextView.setText(int) takes a string resource id, so the id is passed directly
				// instead of through getResources().
				indicator.setText(ResourceUtil.getResId(fragment.getHostActivity(), "pull_down_title", "string"));
				break;
			// Pull state 2 mirrors state 1 with a disabled arrow, plays the rotation when
			// scrollState is 1, and shows pull_up_title.
			case 2:
				arraw.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
				arraw.setEnabled(false);
				if (scrollState == 1) {
					if (fragment.getHostActivity() == null) return;
					Animation rotate = AnimationUtils.loadAnimation(fragment.getHostActivity(),
									ResourceUtil.getResId(fragment.getHostActivity(), "pull_indicator_arrow", "anim"));
					arraw.startAnimation(rotate);
				}
				indicator.setText(ResourceUtil.getResId(fragment.getHostActivity(), "pull_up_title", "string"));
				break;
			// Pull state 3 swaps the arrow for the progress view; clearAnimation stops any
			// rotation still running.
			case 3:
				arraw.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				arraw.clearAnimation();
				indicator.setText(ResourceUtil.getResId(fragment.getHostActivity(), "loading_title", "string"));
				break;
			}
		}
	}
}
