/*
 * Drives pull-to-refresh for the message list. onRefresh starts a load in state 2 only when the
 * network is up and no load is running; otherwise it ends the refresh at once. onScroll updates
 * the header's text, arrow and progress bar as the pull state changes. When a refresh cannot
 * start, it shows the network or busy message instead of the pull prompt. Both methods return
 * early when the fragment has no host activity.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.common.NetworkUtil;

final class PullRefreshListener implements com.rennevan.hangye.view.PullRefreshListener{
	final MyMessageListFragment fragment;
	
	PullRefreshListener(MyMessageListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		if(fragment.getHostActivity()==null){
			return;
		}
		// Without network, or with a load already running, the refresh is ended at once so the
		// header does not wait for a result that never comes.
		if(!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
			fragment.listContainer.onRefreshComplete();
		}else if(!fragment.pageState.isLoading()){
			//pulling begins,new loading task begins;
			fragment.pageState.setState(2);
			fragment.loadData();
		}else{
			fragment.listContainer.onRefreshComplete();
		}
	}

	@Override
	public final void onScroll(View listHeader, int oldState, int currentState) {
		if(fragment.getHostActivity()==null){
			return;
		}
		TextView indicatorText=(TextView)listHeader.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "indicator_text", "id"));
		View indicatorArrow=listHeader.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "indicator_arraw", "id"));
		View progressBar=listHeader.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "refreshing_pb", "id"));
		if(fragment.getHostActivity()==null)
			return;
		if(!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
			indicatorText.setText(fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
			TextView refreshTime=(TextView)listHeader.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "refresh_time", "id"));
			// getLastRefreshTime must hold milliseconds as text, as the handler stores it;
			// Long.parseLong throws on null or non-numeric text.
			refreshTime.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getLastRefreshTime()), System.currentTimeMillis()));
		}else if(fragment.pageState.isLoading()){
			indicatorText.setText(fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_5", "string")));
			TextView refreshTime=(TextView)listHeader.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "refresh_time", "id"));
			refreshTime.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getLastRefreshTime()), System.currentTimeMillis()));
		}else{
			// The refresh time is written only when the old state is 0, so it is set once at the
			// start of a pull rather than on every scroll step.
			if(oldState==0){
				TextView refreshTime=(TextView)listHeader.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "refresh_time", "id"));
				refreshTime.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageState.getLastRefreshTime()), System.currentTimeMillis()));
			}
			switch(currentState){
			// State 1: the arrow is visible and enabled with the pull_down_title text; coming back
			// from state 2 replays the arrow animation.
			case 1:
				indicatorArrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				indicatorArrow.setEnabled(true);
				if(oldState==2){
					if(fragment.getHostActivity()==null)
						break;
					Animation up2DownAnim = AnimationUtils.loadAnimation(fragment.getHostActivity(), ResourceUtil.getResourceId(fragment.getHostActivity(), "pull_indicator_arrow", "anim"));
					indicatorArrow.startAnimation(up2DownAnim);
				}
				indicatorText.setText(ResourceUtil.getResourceId(fragment.getHostActivity(), "pull_down_title", "string"));
				break;
			// State 2: the arrow is disabled with the pull_up_title text; entering from state 1
			// plays the same arrow animation.
			case 2:
				indicatorArrow.setVisibility(View.VISIBLE);
				progressBar.setVisibility(View.INVISIBLE);
				indicatorArrow.setEnabled(false);
				if(oldState==1){
					if(fragment.getHostActivity()==null)
						break;
					Animation down2UpAnim = AnimationUtils.loadAnimation(fragment.getHostActivity(), ResourceUtil.getResourceId(fragment.getHostActivity(), "pull_indicator_arrow", "anim"));
					indicatorArrow.startAnimation(down2UpAnim);
				}
				indicatorText.setText(ResourceUtil.getResourceId(fragment.getHostActivity(), "pull_up_title", "string"));
				break;
			// State 3: the arrow is hidden and its animation cleared while the progress bar shows
			// the loading title.
			case 3:
				indicatorArrow.setVisibility(View.INVISIBLE);
				progressBar.setVisibility(View.VISIBLE);
				indicatorArrow.clearAnimation();
				indicatorText.setText(ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_title", "string"));
				break;
			}
		}
	}

}
