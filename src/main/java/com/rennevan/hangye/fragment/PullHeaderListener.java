/*
 * Drives pull-to-refresh for one tab. onRefresh starts a load with type 2 unless the network is
 * down or the tab is already loading, and in that case it closes the header at once. onScroll
 * updates the header's text, arrow, progress bar and last refresh time on each status change, and
 * shows the no-network or busy message instead when those conditions hold.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.PullRefreshListener;

final class PullHeaderListener implements PullRefreshListener {
	final MyOrderListFragment fragment;
	private final int position;
	private final PullRefreshListView listView;

	PullHeaderListener(MyOrderListFragment fragment,
			final int position, PullRefreshListView listView) {
		this.fragment = fragment;
		this.position = position;
		this.listView = listView;
	}

	@Override
	public final void onRefresh() {
		if (fragment.getHostActivity() == null) {
			return;
		}
		// onRefreshComplete is called on both refused paths, because no load starts that would
		// later end the refresh through the handler.
		if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())
				|| fragment.pageInfos.get(position).isLoading()) {
			listView.onRefreshComplete();
			return;
		}
		// 尝试刷新数据
		fragment.pageInfos.get(position).setLoadType(2);
		fragment.loadTab(position);
	}

	@Override
	public final void onScroll(View header, int lastStatus, int currentStatus) {
		if (fragment.getHostActivity() == null) {
			return;
		}
		TextView txtIndicator = (TextView) header
				.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
						"indicator_text", "id"));
		View arraw = header
				.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
						"indicator_arraw", "id"));
		View pb = header
				.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
						"refreshing_pb", "id"));
		
		if (fragment.getHostActivity() == null) {
			return;
		}
		if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
			txtIndicator.setText(fragment.getResources().getString(
					ResourceUtil.getResId(fragment.getHostActivity(),
							"error_1", "string")));
			TextView txtRefreshTime = (TextView) header
					.findViewById(ResourceUtil
							.getResId(fragment.getHostActivity(), "refresh_time", "id"));
			// The stored refresh time must be a numeric millisecond string, as the handler writes
			// it; anything else makes Long.parseLong throw.
			long refreshTime = Long
					.parseLong(fragment.pageInfos.get(
							position).getRefreshTime());
			txtRefreshTime
					.setText(ResourceUtil.formatRefreshTime(refreshTime,
							System.currentTimeMillis()));
			return;
		} else if (fragment.pageInfos
				.get(position).isLoading()) { // id已被删除或新增时的处理
			txtIndicator.setText(fragment.getResources().getString(
					ResourceUtil.getResId(fragment.getHostActivity(),
							"error_5", "string")));
			TextView txtRefreshTime = (TextView) header
					.findViewById(ResourceUtil
							.getResId(fragment.getHostActivity(), "refresh_time", "id"));
			long refreshTime = Long
					.parseLong(fragment.pageInfos.get(
							position).getRefreshTime());
			txtRefreshTime
					.setText(ResourceUtil.formatRefreshTime(refreshTime,
							System.currentTimeMillis()));
			return;
		} else { // 正常情况下的处理：刷新时间、箭头动画、进度图形
			// lastStatus 0 means the header has just started moving, so the refresh time is set
			// only on that entry.
			if (lastStatus == 0) {
				TextView txtRefreshTime = (TextView) header
						.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
								"refresh_time", "id"));
				long refreshTime = Long.parseLong(fragment.pageInfos
						.get(position).getRefreshTime());
				txtRefreshTime
						.setText(ResourceUtil.formatRefreshTime(refreshTime,
								System.currentTimeMillis()));
			}
			// Status 1 shows pull_down_title with the arrow enabled, and 2 shows pull_up_title
			// with it disabled. Status 3 hides the arrow behind the progress bar and shows
			// loading_title; any other status changes nothing here.
			switch (currentStatus) {
			case 1:
				arraw.setVisibility(View.VISIBLE);
				pb.setVisibility(View.INVISIBLE);
				arraw.setEnabled(true);

				// The arrow animation plays only when moving between statuses 1 and 2, not when
				// first entering either one.
				if (lastStatus == 2) {
					if (fragment.getHostActivity() == null) {
						return;
					}
					Animation anim = AnimationUtils.loadAnimation(
							fragment.getHostActivity(), ResourceUtil.getResId(fragment.getHostActivity(),
									"pull_indicator_arrow", "anim"));
					arraw.startAnimation(anim);
				}

				// setText receives a string resource id here, which TextView resolves as a
				// resource.
				txtIndicator.setText(ResourceUtil.getResId(fragment.getHostActivity(),
						"pull_down_title", "string"));
				break;
			case 2:
				arraw.setVisibility(View.VISIBLE);
				pb.setVisibility(View.INVISIBLE);
				arraw.setEnabled(false);

				if (lastStatus == 1) {
					if (fragment.getHostActivity() == null) {
						return;
					}
					Animation anim = AnimationUtils.loadAnimation(
							fragment.getHostActivity(), ResourceUtil.getResId(fragment.getHostActivity(),
									"pull_indicator_arrow", "anim"));
					arraw.startAnimation(anim);
				}

				txtIndicator.setText(ResourceUtil.getResId(fragment.getHostActivity(),
						"pull_up_title", "string"));
				break;
			case 3:
				arraw.setVisibility(View.INVISIBLE);
				pb.setVisibility(View.VISIBLE);
				arraw.clearAnimation();

				txtIndicator.setText(ResourceUtil.getResId(fragment.getHostActivity(),
						"loading_title", "string"));

				break;
			}
		}
	}
}
