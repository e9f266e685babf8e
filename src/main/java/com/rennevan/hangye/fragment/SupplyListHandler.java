/*
 * Processes list-load results for a two-tab list on the handler's thread, driving the tab chosen
 * by the message's "index" extra. A what-0 message carries a ResponseInfo under "info". Its
 * handling depends on that tab's page state in fragment.pageStates: it restores the list views,
 * records a refresh time in the cache on success, passes the body to setResultData and may show
 * the retry view. A what-1 message marks a failed load-more. Both paths clear the tab's loading
 * flag and reuse fragment.toast, so only one toast instance is kept.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.view.PullRefreshListView;

/** 列表加载结果处理类 */
final class SupplyListHandler extends Handler {
	final MySupplyListFragment fragment;

	SupplyListHandler(MySupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void handleMessage(Message msg) {
		super.handleMessage(msg);

		// Index 0 maps to cache type 13 below; any other index maps to 14.
		int index = msg.getData().getInt("index");

		if (msg.what == 0) {
			// Nothing is done while the fragment has no main activity, because resource ids and
			// toasts need it.
			if (fragment.getMainActivity() != null) {
				boolean isOk = NetworkUtil.isNetworkAvailable(fragment.getMainActivity());
				ViewGroup container = fragment.getTab(index);
				// 0:初次加载 1:已读缓存 2:下拉刷新 3:加载更多 4:重新加载
				int state = fragment.pageStates.get(index).getState();

				PullRefreshListView list = (PullRefreshListView) container.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "ptrlv_container", "id"));
				
				// States 0, 1 and 4 showed the loading overlay, so its animation is stopped and
				// the list is revealed.
				if (state == 0 || state == 1 || state == 4) { 
					if(fragment.getMainActivity()==null){
						return;
					}
					container.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(),"iv_loading", "id")).clearAnimation();
					container.findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(),"il_loading", "id")).setVisibility(View.GONE);
					list.setVisibility(View.VISIBLE);
				} else if (state == 2) { // 下拉刷新完成
					list.onRefreshComplete();
				}

				ResponseInfo info = msg.getData().getParcelable("info");
				
				Log.i("XFMain", "supply->list->" + info.getBody());
				
				if (!TextUtils.isEmpty(info.getBody())) {
					if (state == 0 || state == 2) {
						// Only a response code of 1 counts as a refresh; the time is stored in
						// milliseconds as a string.
						if (info.getCode() == 1) {
							long ct = System.currentTimeMillis();
							// 缓存类型：13 供应列表，14 求购列表
							fragment.refreshDao.save(new CacheRecord(index == 0 ? 13 : 14,
									fragment.session.getUserId(), ct));
							fragment.pageStates.get(index).setRefreshTime(new StringBuilder(String.valueOf(ct)).toString());
						}
					}

					int cnt = MySupplyListFragment.setResultData(fragment, index, info, state);

					// 上拉加载-加载后状态
					if (state == 0 || state == 2 || state == 4
							|| (state == 1 && !isOk)) {
						// A cache read (state 1) only reaches here when offline, since online it
						// is refreshed after the delay below.
						MySupplyListFragment.showRetryView(fragment, index, cnt); //page为1时会进入这个代码片段
					}
				} else { // 内容为空，未加载到更多
					if (state == 3) {
						if(fragment.getMainActivity()==null){
							return;
						}
						fragment.setFooterText(index, ResourceUtil.getResourceId(fragment.getMainActivity(),"list_more_error", "string"));
					} else {
						if (state == 0	|| state == 2	|| state == 4 || (state == 1 && !isOk)) {
							MySupplyListFragment.showRetryView(fragment, index, 0);
						}
					}
				}

				// Cleared whether or not the body was empty.
				fragment.pageStates.get(index).setLoading(false);

				if (state == 1) {
					// After showing cached data while online, a refresh is scheduled 200 ms later;
					// offline gets the error_1 toast instead.
					if (isOk)
						new DelayedCallback().schedule(new RefreshDoneCallback2(this, list), 200L);
					else {
						if(fragment.getMainActivity()!=null) fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1", "string")));
					}
				} else {
					// Every other state shows an error toast chosen from the response code.
					if(fragment.getMainActivity()!=null) fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast, info.getCode());
				}
			}
		} else if (msg.what == 1) {
			if (fragment.getMainActivity() != null) {
				fragment.setFooterText(index, ResourceUtil.getResourceId(fragment.getMainActivity(), "list_more_error", "string"));
				fragment.pageStates.get(index).setLoading(false);

				if(fragment.getMainActivity()!=null) fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1", "string")));
			}
		}
	}
	
}
