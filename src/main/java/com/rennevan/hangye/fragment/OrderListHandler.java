/*
 * Runs on the thread that owns this Handler and applies load results posted by LoadDataRunnable.
 * Message what 0 carries "info" and "index". It restores the tab's list view according to the
 * page's load type, saves a cache record and refresh time on a successful first load or pull
 * refresh, and hands the data to setResultData and possibly the retry view. It then clears the
 * loading flag and shows a toast. Message what 1 reports a load-more attempt without network.
 * After load type 1, which is content served from the cache, a refresh is scheduled 200 ms later
 * when the network is up.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;

final class OrderListHandler extends Handler {
	final MyOrderListFragment fragment;
	OrderListHandler(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		final int index = msg.getData().getInt("index");
		
		switch (msg.what) {
		case 0:
			if (fragment.getHostActivity() == null) {
				return;
			}
			boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(fragment.getHostActivity());
			ViewGroup tabView = fragment.getTabView(index);
			int action = fragment.pageInfos.get(index).getLoadType();
			PullRefreshListView ptrlv_container = (PullRefreshListView) tabView
					.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "ptrlv_container", "id"));
			
			// Types 0, 1 and 4 come from the full-page loading state, so the spinner is stopped
			// and hidden and the list shown; type 2 only closes the pull header.
			if (action == 0 || action == 4 || action == 1) {
				if (fragment.getHostActivity() == null) {
					return;
				}
				View iv_loading = tabView
						.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "iv_loading", "id"));
				iv_loading.clearAnimation();
				
				View il_loading = tabView
						.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "il_loading", "id"));
				il_loading.setVisibility(View.GONE);
				
				// 显示列表
				ptrlv_container.setVisibility(View.VISIBLE);
			} else {
				if (action == 2) {
					ptrlv_container.onRefreshComplete();
				}
			}
			
			ResponseInfo info = (ResponseInfo) msg.getData()
					.getParcelable("info");
			// Data counts as success when non-empty, whatever the status, so offline cache content
			// with status -2 still fills the list.
			if (!TextUtils.isEmpty(info.getData())) { // 请求数据成功
				if ((action == 0 || action == 2) && info.getStatus() == 1) {
					long nowTime = System.currentTimeMillis();
					// Only types 0 and 2 with status 1 record a cache entry and refresh time; tab
					// 0 uses key 15 and the other tab 16. The time is stored as a millisecond
					// string that PullHeaderListener parses back with Long.parseLong.
					fragment.dataCache.save(new CacheRecord(
							index == 0 ? 15 : 16, fragment.userInfo
									.getUserId(), nowTime));
					fragment.pageInfos.get(index).setRefreshTime(
							nowTime + "");
				}

				// 无论加载哪一页，只要请求成功，就尝试改变相关参数
				int totalItem = MyOrderListFragment.setResultData(fragment, index, info, action);
				
				// Load more (3) and cache loads with a network (1) keep the list as it is; the
				// other types may switch to the retry view based on the item count.
				if (action == 0 || action == 2 || action == 4 || (action == 1 && !isNetworkAvailable)) {
					MyOrderListFragment.showRetryView(fragment, index,
							totalItem);
				}
			} else { // 请求数据失败
				
				if (action == 3) {
					if (fragment.getHostActivity() == null) {
						return;
					}
					int desc = ResourceUtil.getResId(fragment.getHostActivity(),
							"list_more_error", "string");
					fragment.showFooter(index, desc);
				} else {
					if (action == 0 || action == 2 || action == 4 || (action == 1 && !isNetworkAvailable)) {
						MyOrderListFragment.showRetryView(fragment, index, 0);
					}
				}
			}

			// 结束当前的请求状态
			fragment.pageInfos.get(index).setLoading(false);

			if (action == 1) { // 从缓存加载
				if (isNetworkAvailable) {
					// 延时刷新列表
					DelayedCallback dc = new DelayedCallback();
					// 200l is a long of 200 ms; the callback only calls refresh on the list view.
					dc.schedule(new RefreshCompleteCallback(this, ptrlv_container), 200l);
				} else {
					if (fragment.getHostActivity() == null) {
						return;
					}
					fragment.toast = ResourceUtil.showToast(
							fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(
									ResourceUtil.getResId(fragment.getHostActivity(),
											"error_1", "string")));
				}
			} else {
				if (fragment.getHostActivity() == null) {
					return;
				}
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(),
						fragment.toast, info.getStatus()); // 提示相关的错误信息
			}
		    
			break;
		// A load-more attempt that found no network gets the error footer, a cleared loading flag
		// and a no-network toast.
		case 1:
			if (fragment.getHostActivity() == null) {
				return;
			}
			int desc = ResourceUtil.getResId(fragment.getHostActivity(), "list_more_error", "string");
			fragment.showFooter(index, desc);
			
			fragment.pageInfos.get(index).setLoading(false);
			
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources()
            .getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string")));
			break;
		default:
			break;
		}
	}
}
