/*
 * Drives a tab's pull-to-refresh header. onRefresh starts a reload in state 2 through the
 * fragment's startLoading. It ends the refresh at once when offline or when a load is already
 * running. onScroll receives the header's previous and new pull states and sets the indicator
 * text, arrow, progress bar and last refresh time to match. The refresh time stored in the page
 * state must be a decimal millisecond count, because it is parsed with Long.parseLong.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.PullRefreshListener;

/** 下拉刷新头部视图监听器 */
final class PullRefreshHeaderListener implements PullRefreshListener {
	final MySupplyListFragment fragment;

	/** tab页标识 */
	private final int position;

	/** 列表视图 */
	private final PullRefreshListView list;

	PullRefreshHeaderListener(MySupplyListFragment fragment, int position, PullRefreshListView list) {
		this.fragment = fragment;
		this.position = position;
		this.list = list;
	}

	@Override
	public void onRefresh() {
		if(fragment.getMainActivity()!=null){
			if (NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
				// Calling onRefreshComplete here retracts the header without starting a second
				// request for the same tab.
				if (fragment.pageStates.get(position).isLoading()) {
					list.onRefreshComplete();
				} else {
					// State 2 must be set before startLoading; LoadSupplyListRunnable then skips
					// the cache and posts page 1 with the saved URL as referer.
					fragment.pageStates.get(position).setState(2);
					fragment.startLoading(position);
				}
			} else {
				list.onRefreshComplete();
			}
		}
		
	}

	@Override
	public void onScroll(View headerView, int lastState, int state) {
		if(fragment.getMainActivity()!=null){
			TextView indicatorText = (TextView) headerView.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "indicator_text", "id"));
			View indicatorArrow = headerView.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "indicator_arraw", "id"));
			View refreshingProgress = headerView.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "refreshing_pb", "id"));

			if(fragment.getMainActivity() == null){
				return ;
			}
			// The offline and busy cases only show a message and the refresh time, leaving the
			// arrow and progress bar as they were.
			if (!NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
				indicatorText.setText(	fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1", "string")));
				TextView refreshTime = (TextView) headerView.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "refresh_time", "id"));
				refreshTime.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageStates.get(position).getRefreshTime()), System.currentTimeMillis()));
			} else {
				if (fragment.pageStates.get(position).isLoading()) {
					indicatorText.setText(fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getMainActivity(), "error_5", "string")));
					TextView refreshTime = (TextView) headerView.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "refresh_time", "id"));
					refreshTime.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageStates.get(position).getRefreshTime()), System.currentTimeMillis()));
				} else {
					// The refresh time is rewritten only when a pull starts from state 0, not on
					// every scroll step.
					if (lastState == 0) {
						TextView refreshTime = (TextView) headerView.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "refresh_time", "id"));
						refreshTime.setText(ResourceUtil.formatTime(Long.parseLong(fragment.pageStates.get(position).getRefreshTime()), System.currentTimeMillis()));
					}

					switch (state) {
					case 1: // 下拉刷新
						indicatorArrow.setVisibility(View.VISIBLE);
						refreshingProgress.setVisibility(View.INVISIBLE);
						indicatorArrow.setEnabled(true);

						// The arrow animation plays only on a switch between states 1 and 2, not
						// on repeated calls within the same state.
						if (lastState == 2) {
							if(fragment.getMainActivity()==null){
								break;
							}
							indicatorArrow.startAnimation(AnimationUtils	.loadAnimation(fragment.getMainActivity(), ResourceUtil.getResourceId(fragment.getMainActivity(), "pull_indicator_arrow", "anim")));
						}
						indicatorText.setText(ResourceUtil.getResourceId(fragment.getMainActivity(), "pull_down_title", "string"));
						break;
					// State 2 disables the arrow and shows the pull_up_title text; arriving from
					// state 1 plays the arrow animation.
					case 2:
						indicatorArrow.setVisibility(View.VISIBLE);
						refreshingProgress.setVisibility(View.INVISIBLE);
						indicatorArrow.setEnabled(false);

						if (lastState == 1) {
							if(fragment.getMainActivity()==null){
								break;
							}
							indicatorArrow.startAnimation(AnimationUtils	.loadAnimation(fragment.getMainActivity(), ResourceUtil.getResourceId(fragment.getMainActivity(), "pull_indicator_arrow", "anim")));
						}
						indicatorText.setText(ResourceUtil.getResourceId(fragment.getMainActivity(), "pull_up_title", "string"));
			
						break;
					case 3: // 正在刷新
						// While refreshing, the arrow is hidden and its animation cleared so it
						// does not keep running behind the progress bar.
						indicatorArrow.setVisibility(View.INVISIBLE);
						refreshingProgress.setVisibility(View.VISIBLE);
						indicatorArrow.clearAnimation();
						indicatorText.setText(ResourceUtil.getResourceId(fragment.getMainActivity(), "loading_title", "string"));
						break;
					default:
						break;
					}
				}
			}
		}
		
	}
}
