package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class PullRefreshListener3 implements PullRefreshListener {
    final SupplyIndexFragment fragment;

    PullRefreshListener3(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final void onRefresh() {
	if (this.fragment.getHostActivity() != null) {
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
    public final void onScroll(View paramView, int paramInt1, int paramInt2) {
	if (this.fragment.getHostActivity() != null) {
	    TextView localTextView1 = (TextView) paramView.findViewById(ResourceUtil
		    .getResId(this.fragment.getHostActivity(), "indicator_text", "id"));
	    View localView1 = paramView.findViewById(ResourceUtil.getResId(this.fragment
		    .getHostActivity(), "indicator_arraw", "id"));
	    View localView2 = paramView.findViewById(ResourceUtil.getResId(this.fragment
		    .getHostActivity(), "refreshing_pb", "id"));
	    if (this.fragment.getHostActivity() != null)
		if (!NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity())) {
		    localTextView1.setText(this.fragment.getResources().getString(
			    ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1",
				    "string")));
		    TextView localTextView2 = (TextView) paramView
			    .findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(),
				    "refresh_time", "id"));
		    localTextView2.setText(ResourceUtil.formatRefreshTime(
			    Long.parseLong(this.fragment.loadState.getRefreshTime()),
			    System.currentTimeMillis()));
		} else if (this.fragment.loadState.isLoading()) {
		    localTextView1.setText(this.fragment.getResources().getString(
			    ResourceUtil.getResId(this.fragment.getHostActivity(), "error_5",
				    "string")));
		    TextView localTextView3 = (TextView) paramView
			    .findViewById(ResourceUtil.getResId(this.fragment.getHostActivity(),
				    "refresh_time", "id"));
		    localTextView3.setText(ResourceUtil.formatRefreshTime(
			    Long.parseLong(this.fragment.loadState.getRefreshTime()),
			    System.currentTimeMillis()));
		} else {
		    if (paramInt1 == 0) {
			TextView localTextView4 = (TextView) paramView
				.findViewById(ResourceUtil.getResId(
					this.fragment.getHostActivity(), "refresh_time",
					"id"));
			localTextView4.setText(ResourceUtil.formatRefreshTime(Long
				.parseLong(this.fragment.loadState
					.getRefreshTime()), System
				.currentTimeMillis()));
		    }

		    switch (paramInt2) {
		    case 1:
			localView1.setVisibility(View.VISIBLE);
			localView2.setVisibility(View.INVISIBLE);
			localView1.setEnabled(true);
			if (paramInt1 == 2)
			    if (this.fragment.getHostActivity() == null)
				break;
			    else
				localView1
					.startAnimation(AnimationUtils
						.loadAnimation(
							this.fragment
								.getHostActivity(),
							ResourceUtil
								.getResId(this.fragment
									.getHostActivity(),
									"pull_indicator_arrow",
									"anim")));
			localTextView1.setText(ResourceUtil.getResId(
				this.fragment.getHostActivity(), "pull_down_title",
				"string"));
			break;
		    case 2:
			localView1.setVisibility(View.VISIBLE);
			localView2.setVisibility(View.INVISIBLE);
			localView1.setEnabled(false);
			if (paramInt1 == 1)
			    if (this.fragment.getHostActivity() == null)
				break;
			    else
				localView1
					.startAnimation(AnimationUtils
						.loadAnimation(
							this.fragment
								.getHostActivity(),
							ResourceUtil
								.getResId(this.fragment
									.getHostActivity(),
									"pull_indicator_arrow",
									"anim")));
			localTextView1.setText(ResourceUtil.getResId(
				this.fragment.getHostActivity(), "pull_up_title", "string"));
			break;
		    case 3:
			localView1.setVisibility(View.INVISIBLE);
			localView2.setVisibility(View.VISIBLE);
			localView1.clearAnimation();
			localTextView1.setText(ResourceUtil.getResId(
				this.fragment.getHostActivity(), "loading_title", "string"));
		    }
		}
	}
    }
}
