/*
 * Handles pull-down refresh for the notification list. onRefresh starts a mode-2 load unless the
 * device is offline or a load is already running; in those cases it collapses the header at once.
 * onScroll redraws the pull header on each state change, showing error text when offline or busy,
 * the last refresh time, and the arrow, spinner and title for states 1 to 3.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class RefreshListener implements PullRefreshListener {
	final MyNotifyListFragment fragment;
	
	RefreshListener(MyNotifyListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onRefresh(){
		if(fragment.getMainActivity() != null){
			// Finishing here matters because no load is started, and otherwise only
			// NotifyHandler's mode-2 result would end the refresh.
			if(!NetworkUtil.isNetworkAvailable(fragment.getMainActivity()) || fragment.pageInfo.isLoading()){
				fragment.listContainer.finishRefresh();
				return;
			}
			
			// load mode 2: pull-down refresh
			fragment.pageInfo.setLoadMode(2);
			fragment.loadFirstPage();
		}
	}
	
	@Override
	public final void onScroll(View moreView, int oldState, int newState){
		
		if(fragment.getMainActivity() == null)return;
		
		final TextView moreToggle = (TextView) moreView
				.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(),"indicator_text", "id"));
		final View moreArraw = moreView.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(),
				"indicator_arraw", "id"));
		final View moreRefreshingPb = moreView.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(),
				"refreshing_pb", "id"));
		
		if(fragment.getMainActivity() == null)return;
		
		// Offline, the header shows the error text and the last refresh time and leaves the arrow
		// alone. refreshTime must be a numeric millisecond string, as NotifyHandler writes it, or
		// Long.parseLong throws.
		if(!NetworkUtil.isNetworkAvailable(fragment.getMainActivity())){
			moreToggle.setText(fragment.getResources().getString(
					ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1", "string")));
			((TextView) moreView
					.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(),"refresh_time", "id"))).setText(
					ResourceUtil.formatRefreshTime(Long.parseLong(fragment.pageInfo.getRefreshTime()),
							System.currentTimeMillis()));
			
			return;
		}
		
		// While a load runs, the error_5 text replaces the pull prompts, since this refresh will
		// not start.
		if(fragment.pageInfo.isLoading()){
			moreToggle.setText(fragment.getResources().getString(
					ResourceUtil.getResourceId(fragment.getMainActivity(), "error_5", "string")));
			
			((TextView) moreView
					.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(),"refresh_time", "id"))).setText(
					ResourceUtil.formatRefreshTime(Long.parseLong(fragment.pageInfo.getRefreshTime()),
							System.currentTimeMillis()));
			
			return;
		}
		
		// Leaving idle state 0 updates the refresh time text once at the start of each pull.
		if(oldState == 0){
			((TextView) moreView
					.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(),"refresh_time", "id"))).setText(
					ResourceUtil.formatRefreshTime(Long.parseLong(fragment.pageInfo.getRefreshTime()),
							System.currentTimeMillis()));
		}

		// 1: pulling, 2: ready to release, 3: refreshing
		switch (newState) {
		case 1:
			moreArraw.setVisibility(View.VISIBLE);
			moreRefreshingPb.setVisibility(View.INVISIBLE);
			moreArraw.setEnabled(true);
			// The arrow animation plays only on a real change between pulling and ready, in either
			// direction, not on repeated calls in the same state.
			if (oldState == 2) {
				if(fragment.getMainActivity() == null)return;
				moreArraw.startAnimation(AnimationUtils.loadAnimation(fragment.getMainActivity(),
						ResourceUtil.getResourceId(fragment.getMainActivity(), "pull_indicator_arrow", "anim")));
			}
			moreToggle.setText(ResourceUtil.getResourceId(fragment.getMainActivity(),
					"pull_down_title", "string"));
			break;
		case 2:
			moreArraw.setVisibility(View.VISIBLE);
			moreRefreshingPb.setVisibility(View.INVISIBLE);
			moreArraw.setEnabled(false);
			if (oldState == 1) {
				
				if(fragment.getMainActivity() == null)return;
				moreArraw.startAnimation(AnimationUtils.loadAnimation(fragment.getMainActivity(),
						ResourceUtil.getResourceId(fragment.getMainActivity(), "pull_indicator_arrow", "anim")));
			}
			moreToggle.setText(ResourceUtil.getResourceId(fragment.getMainActivity(),
					"pull_up_title", "string"));
			break;
		case 3:
			// While refreshing, the arrow is hidden and its animation stopped, and the spinner is
			// shown.
			moreArraw.setVisibility(View.INVISIBLE);
			moreRefreshingPb.setVisibility(View.VISIBLE);
			moreArraw.clearAnimation();
			moreToggle.setText(ResourceUtil.getResourceId(fragment.getMainActivity(),
					"loading_title", "string"));
			break;
		}
	}
}
