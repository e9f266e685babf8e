/*
 * Drives the pull-to-refresh header of the search results list. onRefresh decides whether a pull
 * starts a reload through the fragment's shared pageInfo and loadData, or just resets the header.
 * onScroll repaints the header's tip text, arrow, progress bar and last-update time from three
 * inputs: the network state, the loading flag and the header state reported by the list. Both
 * methods do nothing once the fragment has no host activity.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class SearchListPullListener implements PullRefreshListener {

	final SearchNewsListFragment fragment;

	SearchListPullListener(SearchNewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onRefresh() {
		// Without a host activity the resource lookups and the network check below have no
		// context, so the pull is ignored.
		if (fragment.getHostActivity() != null) {
			// 无网络或正在加载时直接还原刷新头
			if (!(NetworkUtil.isNetworkAvailable(fragment.getHostActivity()))
					|| fragment.pageInfo.isLoading()) {
				// Completing at once keeps a second request from starting while one is in flight,
				// and keeps the header from spinning when there is no network.
				fragment.refreshListView.onRefreshComplete();
			} else {
				// 下拉刷新，重新加载数据
				fragment.pageInfo.setRefreshType(2);
				fragment.loadData();
			}
		}
	}

	@Override
	public final void onScroll(View headerView, int firstVisibleItem,
			int headerState) {
		if (fragment.getHostActivity() != null) {
			// The three header views are looked up by resource name through ResourceUtil on every
			// scroll event.
			TextView tipsTextView = (TextView) headerView
					.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
							"indicator_text", "id"));
			View arrowImageView = headerView
					.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
							"indicator_arraw", "id"));
			View progressBar = headerView
					.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
							"refreshing_pb", "id"));

			if (fragment.getHostActivity() != null) {
				// 无网络时在刷新头提示网络错误
				if (!(NetworkUtil.isNetworkAvailable(fragment
						.getHostActivity()))) {
					tipsTextView.setText(fragment.getResources()
							.getString(
									ResourceUtil.getResourceId(fragment.getHostActivity(),
											"error_1", "string")));
					TextView lastUpdateTextView = (TextView) headerView
							.findViewById(ResourceUtil.getResourceId(
									fragment.getHostActivity(), "refresh_time", "id"));
					// refreshTime must be a string that Long.parseLong accepts, or this throws
					// NumberFormatException; the same holds for the two similar calls below.
					lastUpdateTextView.setText(ResourceUtil.formatRefreshTime(
							Long.parseLong(fragment.pageInfo
									.getRefreshTime()), System
									.currentTimeMillis()));
				} else if (fragment.pageInfo.isLoading()) {
					tipsTextView.setText(fragment.getResources()
							.getString(
									ResourceUtil.getResourceId(fragment.getHostActivity(),
											"error_5", "string")));
					TextView lastUpdateTextView = (TextView) headerView
							.findViewById(ResourceUtil.getResourceId(
									fragment.getHostActivity(), "refresh_time", "id"));
					lastUpdateTextView.setText(ResourceUtil.formatRefreshTime(
							Long.parseLong(fragment.pageInfo
									.getRefreshTime()), System
									.currentTimeMillis()));
				} else {
					// In the normal state the last-update time is repainted only when
					// firstVisibleItem is 0.
					if (firstVisibleItem == 0) {
						TextView lastUpdateTextView = (TextView) headerView
								.findViewById(ResourceUtil.getResourceId(
										fragment.getHostActivity(), "refresh_time",
										"id"));
						lastUpdateTextView.setText(ResourceUtil.formatRefreshTime(
								Long.parseLong(fragment.pageInfo
										.getRefreshTime()), System
										.currentTimeMillis()));
					}

					// States 1 and 2 show the arrow with the pull-down or pull-up title and differ
					// only in the arrow's enabled flag. State 3 swaps the arrow for the progress
					// bar and shows the loading title. Any other value leaves the header
					// untouched.
					switch (headerState) {
					case 1:
						arrowImageView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						arrowImageView.setEnabled(true);
						// The arrow animation starts only when firstVisibleItem is 2 in state 1,
						// and only when it is 1 in state 2.
						if (firstVisibleItem == 2) {
							if (fragment.getHostActivity() == null)
								return;
							Animation animation = AnimationUtils
									.loadAnimation(
											fragment.getHostActivity(),
											ResourceUtil.getResourceId(
													fragment.getHostActivity(),
													"pull_indicator_arrow",
													"anim"));
							arrowImageView.startAnimation(animation);
						}
						tipsTextView
								.setText(ResourceUtil.getResourceId(fragment.getHostActivity(),
										"pull_down_title", "string"));
						break;
					case 2:
						arrowImageView.setVisibility(View.VISIBLE);
						progressBar.setVisibility(View.INVISIBLE);
						arrowImageView.setEnabled(false);
						if (firstVisibleItem == 1) {
							if (fragment.getHostActivity() == null)
								return;
							Animation animation = AnimationUtils
									.loadAnimation(
											fragment.getHostActivity(),
											ResourceUtil.getResourceId(
													fragment.getHostActivity(),
													"pull_indicator_arrow",
													"anim"));
							arrowImageView.startAnimation(animation);
						}
						tipsTextView.setText(ResourceUtil.getResourceId(fragment.getHostActivity(),
								"pull_up_title", "string"));
						break;
					// clearAnimation stops any arrow animation left over from states 1 or 2 before
					// the arrow is hidden.
					case 3:
						arrowImageView.setVisibility(View.INVISIBLE);
						progressBar.setVisibility(View.VISIBLE);
						arrowImageView.clearAnimation();
						tipsTextView.setText(ResourceUtil.getResourceId(fragment.getHostActivity(),
								"loading_title", "string"));
						break;
					default:
						break;
					}
				}
			}
		}
	}
}
