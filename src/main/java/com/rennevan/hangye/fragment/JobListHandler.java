/*
 * Applies the result of a job list load to MyJobListFragment on the handler's thread. Message 0
 * carries a ResponseInfo under "info". For it, the handler ends the loading or refresh UI
 * according to the page state, records a refresh time after a successful load in state 0 or 2,
 * passes the content to handleListResult, and shows a retry view or footer message. Message 1
 * reports a failed load with no network. Both messages clear the page's loading flag.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

final class JobListHandler extends Handler {
	final MyJobListFragment fragment;

	JobListHandler(MyJobListFragment fragment) {
		this.fragment = fragment;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		ResponseInfo r;
		int pageState;
		boolean isNetworkAvailable;
		switch (msg.what) {
		case 0: //数据加载结束
			if (fragment.getHostActivity() == null)
				break;
			isNetworkAvailable = NetworkUtil.isNetworkAvailable(fragment.getHostActivity());
			pageState = fragment.pageState.getState();
			// States 0, 1 and 4 swap the loading view for the list. State 2 only ends the
			// pull-to-refresh. State 3 leaves both as they are.
			if ((pageState == 0) || (pageState == 4) || (pageState == 1)) {
				fragment.loadingImage.clearAnimation();
				fragment.loadingView.setVisibility(View.GONE);
				fragment.listContainer.setVisibility(View.VISIBLE);
			} else if (pageState == 2) {
				fragment.listContainer.onRefreshComplete();
			}
			r = msg.getData().getParcelable("info");
			int success = 0;
			if (!TextUtils.isEmpty(r.getContent())) {
				if ((pageState == 0 || pageState == 2) && r.getStatus() == 1) {
					// Only a successful status in state 0 or 2 records the current time, both as a
					// cache record and as the page's refresh time.
					long update = System.currentTimeMillis();
					CacheRecord vo = new CacheRecord(17, fragment.userInfo.getUserId(), update);
					fragment.store.save(vo);
					fragment.pageState.setRefreshTime(update + "");
				}
				success = MyJobListFragment.handleListResult(fragment, r, pageState);
				if ((pageState == 0 || pageState == 2 || pageState == 4) || (pageState == 1 && !isNetworkAvailable)) {
					MyJobListFragment.showRetryView(fragment, success);
				}
			} else if (pageState == 3) {
				if (fragment.getHostActivity() == null)
					break;
				fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_error", "string"));
			} else if ((pageState == 0 || pageState == 2 || pageState == 4)
					|| (pageState == 1 && !isNetworkAvailable)) {
				MyJobListFragment.showRetryView(fragment, 0);
			}
			
			fragment.pageState.setLoading(false);
			if (fragment.getHostActivity() != null) {
				if (pageState == 1) {
					// In state 1 with network available, a fresh refresh starts 200 ms later
					// through JobListRetryCallback. Without network, only the error_1 message is
					// shown.
					if (isNetworkAvailable) {
						new DelayedCallback().schedule(new JobListRetryCallback(this), 200);
					} else {
						if (fragment.getHostActivity() == null)
							break;
						fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment
								.getResources()
								.getString(ResourceUtil.getResId(fragment.getHostActivity(),
										"error_1", "string")));
					}
				} else {
					if (fragment.getHostActivity() == null)
						break;
					// Every other state shows the toast HttpHelper picks for the response status.
					fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, r.getStatus());
				}
			}
			break;

		case 1: //没网
			if (fragment.getHostActivity() == null)
				break;
			fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_error", "string"));
			fragment.pageState.setLoading(false);
			if (fragment.getHostActivity() != null)
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment
						.getResources()
						.getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string")));
			break;
		}
	}
}
