/*
 * Turns the outcome of a product-list load into list, footer and toast updates on the main thread.
 * A message with what 0 carries a ResponseInfo under "info", and the fragment's paging state says
 * how the load was started (2 from pull-to-refresh, 3 from scrolling to the end, 4 from the retry
 * button). Refresh time, parsed items, retry view and the paging loading flag are all shared with
 * the other listeners of the same fragment. A message with what 1 takes the load-more failure path
 * below the switch.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.common.TimeoutCallback;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * Handler bound to a MyProdcutListFragment, holding it directly to reach its views and paging
 * state.
 */
final class ListLoadHandler extends Handler {
	final MyProdcutListFragment fragment;

	ListLoadHandler(MyProdcutListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Unlisted what values return at once, and case 1 is empty, so it drops out of the switch
		// to the failure code at the end.
		switch (msg.what) {
		default:
			return;
		case 0:
			// The fragment may be detached by the time the message arrives, so each step that
			// needs the activity checks again first.
			if (fragment.getBaseActivity() == null) {
				return;
			}
			boolean networkAvailable = NetworkUtil
					.isNetworkAvailable(fragment.getBaseActivity());
			int state = fragment.paging.getState();
			// States 0, 1 and 4 swap the loading layout for the list, state 2 closes the pull
			// header, and state 3 touches neither.
			if ((state != 0) && (state != 4) && (state != 1)) {
				if (state == 2) {
					fragment.listView.onRefreshComplete();
				}
			} else {
				fragment.loadingIcon.clearAnimation();
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.listView.setVisibility(View.VISIBLE);
			}
			ResponseInfo info = msg.getData().getParcelable("info");
			if (!TextUtils.isEmpty(info.getData())) {
				// Only states 0 and 2 with status 1 store a new refresh time, both in the local
				// cache and in paging, where the pull header reads it back as a millisecond
				// string.
				if (((state == 0) || (state == 2)) && (info.getStatus() == 1)) {
					long currentTime = System.currentTimeMillis();
					// 保存为新的刷新时间
					fragment.localStore.save(new CacheRecord(18, fragment.account.getUserId(), currentTime));
					
					fragment.paging.setRefreshTime(String.valueOf(currentTime));
				}
				int result = fragment.parseListResult(info, state);
				// Retry state gets the parse result for states 0, 2 and 4, and for state 1 only
				// when offline.
				if ((state == 0) || (state == 2) || (state == 4)
						|| ((state == 1) && (!networkAvailable))) {
					fragment.showRetryState(result);
				}

			} else if (state == 3) {
				if (fragment.getBaseActivity() == null) {
					return;
				}
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_error",
						"string"));
			} else if ((state == 0) || (state == 2) || (state == 4)
					|| ((state == 1) && (!networkAvailable))) {
				fragment.showRetryState(0);
			}
			// Cleared before the next detach check, so a detached fragment still ends up not
			// loading.
			fragment.paging.setLoading(false);
			if (fragment.getBaseActivity() == null) {
				return;
			}
			// State 1 ends here, and when online it runs RefreshDoneCallback after 200 ms instead
			// of showing a status toast.
			if (state == 1) {
				if (networkAvailable) {
					DelayedCallback delayedCallback = new DelayedCallback();
					TimeoutCallback callback = new RefreshDoneCallback(this);
					delayedCallback.schedule(callback, 200L);
				} else {
					if (fragment.getBaseActivity() == null) {
						return;
					}
					fragment.toast = ResourceUtil.makeToast(fragment.getBaseActivity(), fragment.toast, fragment
							.getResources().getString(ResourceUtil.getResourceId(fragment.getBaseActivity(), "error_1",
									"string")));
				}
				return;
			}
			if (fragment.getBaseActivity() == null) {
				return;
			}
			// Every other state, 3 included, ends with the toast HttpHelper picks from the
			// response status.
			fragment.toast = HttpHelper.showErrorToast(fragment.getBaseActivity(), fragment.toast,
					info.getStatus());
			return;
		case 1:
		}

		if (fragment.getBaseActivity() == null) {
			return;
		}

		// Load-more failure, showing the error footer, clearing the loading flag and then toasting
		// error_1.
		fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_error", "string"));
		fragment.paging.setLoading(false);
		if (fragment.getBaseActivity() == null) {
			return;
		}
		fragment.toast = ResourceUtil.makeToast(fragment.getBaseActivity(), fragment.toast, fragment.getResources()
				.getString(ResourceUtil.getResourceId(fragment.getBaseActivity(), "error_1", "string")));
	}
}
