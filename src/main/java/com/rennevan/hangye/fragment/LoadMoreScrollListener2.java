/*
 * Starts loading the next page of a tab when its list comes to rest at the bottom. onScroll keeps
 * the tab's last visible index up to date. onScrollStateChanged compares the last visible position
 * with the current tab's list size, and when more pages remain it either shows a footer explaining
 * why nothing loads or marks the page as load type 3 and calls loadTab.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullListView;

final class LoadMoreScrollListener2 implements AbsListView.OnScrollListener {
	final MyOrderListFragment fragment;
	private final int position;
	private final PullListView listView;

	LoadMoreScrollListener2(MyOrderListFragment fragment,
			int position, PullListView listView) {
		this.fragment = fragment;
		this.position = position;
		this.listView = listView;
	}

	/**
	 * Example: first visible 5, 10 visible, one header and one footer gives 5 + 10 - 1 - 1 - 1 =
	 * 12 as the stored index.
	 */
	@Override
	public final void onScroll(AbsListView view, int firstVisibleItem,
			int visibleItemCount, int totalItemCount) {
		// 对于视觉上“不可见”的像素点且正在滚动的底部项也作算可见处理，去掉header和footer后要减1，因为ListView从0开始
		fragment.pageInfos.get(position).setLastVisibleIndex(firstVisibleItem
				+ visibleItemCount - listView.getHeaderViewsCount()
				- listView.getFooterViewsCount() - 1);
	}

	@Override
	public final void onScrollStateChanged(AbsListView view, int scrollState) {
		int length = 0;
		// The list size comes from the tab currently shown, not from this listener's position.
		if (fragment.currentTab == 0) {
			length = fragment.orderList.size();
		} else if (fragment.currentTab == 1) {
			length = fragment.goodsList.size();
		}
		if (fragment.pageInfos.get(position).getLastVisiblePosition() == length
				&& scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE) {
			// 最后渲染的列表项的索引等于总列表项，即到了视图底部，且无滚动，适合加载更多数据
			if (fragment.pageInfos.get(position).getTotalPage() > fragment.pageInfos
					.get(position).getPageIndex()) { // 总页数大于当前页数，才适合加载更多数据
				// With no network, an error toast and the list_more_error footer are shown and no
				// request is made.
				if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
					fragment.toast = ResourceUtil
							.showToast(fragment.getHostActivity(), fragment.toast,
									fragment.getResources().getString(
											ResourceUtil
													.getResId(fragment.getHostActivity(),
															"error_1",
															"string")));
					int desc = ResourceUtil.getResId(fragment.getHostActivity(),
							"list_more_error", "string");
					fragment.showFooter(position, desc);
				} else {
					if (fragment.pageInfos
							.get(position).isLoading()) { // 删除或新增信息id已判断无效
						int desc = ResourceUtil
								.getResId(fragment.getHostActivity(),
										"list_more_invalid", "string");
						fragment.showFooter(position, desc);
					} else { // 尝试加载更多数据
						int desc = ResourceUtil
								.getResId(fragment.getHostActivity(),
										"list_more_loading", "string");
						fragment.showFooter(position, desc);
						// Setting type 3 before loadTab makes the loader request page index + 1
						// and send a plain request without Referer.
						fragment.pageInfos
								.get(position).setLoadType(
										3);
						fragment.loadTab(position);
					}
				}
			}
		}
	}
}
