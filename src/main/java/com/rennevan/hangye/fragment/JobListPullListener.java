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
		if (fragment.d() == null)
			return;
		if (!NetworkUtil.isNetworkAvailable(fragment.d()) || fragment.pageState.c()) {
			fragment.listContainer.c();
			return;
		}
		fragment.pageState.e(2);
		fragment.loadData();
	}

	@Override
	public final void onScroll(View container, int scrollState, int pullState) {
		if (fragment.d() == null)
			return;
		TextView indicator = (TextView) container.findViewById(ResourceUtil.a(fragment.d(), "indicator_text", "id"));
		View arraw = container.findViewById(ResourceUtil.a(fragment.d(), "indicator_arraw", "id"));
		View progress = container.findViewById(ResourceUtil.a(fragment.d(), "refreshing_pb", "id"));
		if (fragment.d() == null) 
			return;
		if (!NetworkUtil.isNetworkAvailable(fragment.d())) {
			indicator.setText(fragment.getResources().getString(ResourceUtil.a(fragment.d(), "error_1", "string")));
			TextView refreshText = (TextView) container.findViewById(ResourceUtil.a(fragment.d(), "refresh_time", "id"));
			refreshText.setText(ResourceUtil.a(Long.parseLong(fragment.pageState.i()), System.currentTimeMillis()));
		} else if (fragment.pageState.c()){
			indicator.setText(fragment.getResources().getString(ResourceUtil.a(fragment.d(), "error_5", "string")));
			TextView refreshText = (TextView) container.findViewById(ResourceUtil.a(fragment.d(), "refresh_time", "id"));
			refreshText.setText(ResourceUtil.a(Long.parseLong(fragment.pageState.i()), System.currentTimeMillis()));
		} else {
			if (scrollState == 0) {
				TextView refreshText = (TextView) container.findViewById(ResourceUtil.a(fragment.d(), "refresh_time", "id"));
				refreshText.setText(ResourceUtil.a(Long.parseLong(fragment.pageState.i()), System.currentTimeMillis()));
			}
			switch (pullState) {
			case 1:
				arraw.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
				arraw.setEnabled(true);
				if (scrollState == 2) {
					if (fragment.d() == null) return;
			    	Animation rotate = AnimationUtils.loadAnimation(fragment.d(),
			    					ResourceUtil.a(fragment.d(), "pull_indicator_arrow", "anim"));
					arraw.startAnimation(rotate);
				}
				indicator.setText(ResourceUtil.a(fragment.d(), "pull_down_title", "string"));
				break;
			case 2:
				arraw.setVisibility(View.VISIBLE);
				progress.setVisibility(View.INVISIBLE);
				arraw.setEnabled(false);
				if (scrollState == 1) {
					if (fragment.d() == null) return;
					Animation rotate = AnimationUtils.loadAnimation(fragment.d(),
									ResourceUtil.a(fragment.d(), "pull_indicator_arrow", "anim"));
					arraw.startAnimation(rotate);
				}
				indicator.setText(ResourceUtil.a(fragment.d(), "pull_up_title", "string"));
				break;
			case 3:
				arraw.setVisibility(View.INVISIBLE);
				progress.setVisibility(View.VISIBLE);
				arraw.clearAnimation();
				indicator.setText(ResourceUtil.a(fragment.d(), "loading_title", "string"));
				break;
			}
		}
	}
}
