/*
 * Drives the supply list's pull-to-refresh. onRefresh starts a reload when the device is online
 * and no load is running. onScroll updates the pull header's arrow, progress bar, hint text and
 * last refresh time as the pull state changes. Both read the fragment's queryParams for its
 * loading flag and refresh time. Both return early once the fragment has no host activity.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class SupplyListRefreshListener implements PullRefreshListener {

	final SupplyListFragment fragment;

	SupplyListRefreshListener(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		if (fragment.getHostActivity() == null)
			return;
		// A reload starts only when connected and idle, and the method then returns without
		// completing the header here.
		if (NetworkUtil.isConnected(fragment.getHostActivity())) {
			// 当前没有刷新操作时重新获取数据
			if (!fragment.queryParams.isLoading()) {
				fragment.queryParams.setFetchType(2);
				fragment.loadData();
				return;
			}
		}
		// Offline or while a load runs, the header is completed at once, so the pull ends without
		// a new load.
		fragment.listContainer.onRefreshComplete();
	}

	@Override
	public final void onScroll(View view, int previousState, int state) {
		if (fragment.getHostActivity() == null)
			return;
		// Header views are looked up by resource name on each call, so the header layout must hold
		// views named indicator_text, indicator_arraw and refreshing_pb.
		TextView indicating = (TextView) view.findViewById(ResourceUtil.getResId(
				fragment.getHostActivity(), "indicator_text",
				"id"));
		View indicatorArrow = view.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
				"indicator_arraw",
				"id"));
		View refreshPb = view.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
				"refreshing_pb", "id"));
		if (fragment.getHostActivity() == null)
			return;
		boolean noNetwork = !NetworkUtil.isConnected(fragment.getHostActivity());
		// 无网络
		if (noNetwork) {
			indicating.setText(fragment.getResources().getString(
					ResourceUtil.getResId(fragment.getHostActivity(), "error_1",
							"string")));
			TextView refreshTime = (TextView) view.findViewById(ResourceUtil
					.getResId(fragment.getHostActivity(), "refresh_time",
							"id"));
			// getRefreshTime must hold a numeric string, since Long.parseLong throws
			// NumberFormatException on anything else.
			refreshTime.setText(ResourceUtil.formatRefreshTime(Long.parseLong(fragment.queryParams.getRefreshTime()),
					System.currentTimeMillis()));
			return;
		} else {
			// While a load is running, the error_5 text replaces the pull hints for every state.
			if (fragment.queryParams.isLoading()) {
				indicating.setText(fragment.getResources().getString(
						ResourceUtil.getResId(fragment.getHostActivity(),
								"error_5",
								"string")));
				TextView refreshTime = (TextView) view.findViewById(ResourceUtil
						.getResId(fragment.getHostActivity(), "refresh_time",
								"id"));
				refreshTime.setText(ResourceUtil.formatRefreshTime(Long.parseLong(fragment.queryParams.getRefreshTime()),
						System.currentTimeMillis()));
				return;
			}
			// 当刚刚开始下拉根据更新时间显示刷新文字
			if (previousState == 0)
				((TextView) view.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
						"refresh_time",
						"id"))).setText(ResourceUtil.formatRefreshTime(Long.parseLong(fragment.queryParams.getRefreshTime()),
						System.currentTimeMillis()));
			// States 1 and 2 both show the arrow, with the pull_down_title or pull_up_title text,
			// and set the arrow enabled or disabled respectively. The arrow animation plays only
			// on a direct change between them, for example 1 to 2 or 2 to 1, not when entering 1
			// from 0. State 3 hides the arrow, shows the progress bar and stops the animation.
			switch (state) {
			case 1:
				indicatorArrow.setVisibility(View.VISIBLE);
				refreshPb.setVisibility(View.INVISIBLE);
				indicatorArrow.setEnabled(true);
				if (previousState == 2) {
					if (fragment.getHostActivity() == null)
						break;
					indicatorArrow.startAnimation(AnimationUtils.loadAnimation(
							fragment.getHostActivity(), ResourceUtil.getResId(fragment.getHostActivity(),
									"pull_indicator_arrow",
									"anim")));
				}
				indicating.setText(ResourceUtil.getResId(fragment.getHostActivity(),
						"pull_down_title",
						"string"));
				break;
			case 2:
				indicatorArrow.setVisibility(View.VISIBLE);
				refreshPb.setVisibility(View.INVISIBLE);
				indicatorArrow.setEnabled(false);
				if (previousState == 1) {
					if (fragment.getHostActivity() == null)
						break;
					indicatorArrow.startAnimation(AnimationUtils.loadAnimation(
							fragment.getHostActivity(), ResourceUtil.getResId(fragment.getHostActivity(),
									"pull_indicator_arrow",
									"anim")));
				}
				indicating.setText(ResourceUtil.getResId(fragment.getHostActivity(),
						"pull_up_title", "string"));
				break;
			// 刷新中
			case 3:
				indicatorArrow.setVisibility(View.INVISIBLE);
				refreshPb.setVisibility(View.VISIBLE);
				indicatorArrow.clearAnimation();
				indicating.setText(ResourceUtil.getResId(fragment.getHostActivity(),
						"loading_title", "string"));
				break;
			}
		}
	}

}
