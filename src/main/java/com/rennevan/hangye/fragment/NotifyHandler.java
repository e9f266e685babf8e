/*
 * Receives load results for the notification list and updates the screen. A what=0 message carries
 * a ResponseInfo under "info". The handler hides the loading view or ends the pull refresh,
 * records the refresh time, passes the content to setResultData and shows the retry view or a
 * footer error. It then clears the loading flag and either schedules a network refresh (mode 1) or
 * shows a status toast. A what=1 message reports a next-page request made while offline.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

final class NotifyHandler extends Handler {

	final MyNotifyListFragment fragment;

	NotifyHandler(
			MyNotifyListFragment controlFragment) {
		this.fragment = controlFragment;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			if (fragment.getMainActivity() == null) {
				break;
			}
			boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(fragment
					.getMainActivity());
			// Modes 0, 1 and 4 swap the loading view for the list; mode 2 only ends the pull-down
			// header.
			int pageMode = fragment.pageInfo.getLoadMode();

			if (pageMode == 0
					|| pageMode == 4
					|| pageMode == 1) {
				fragment.loadingImage.clearAnimation();
				fragment.loadingView.setVisibility(View.GONE);
				fragment.listContainer.setVisibility(View.VISIBLE);
			} else if (pageMode == 2) {
				fragment.listContainer.finishRefresh();
			}

			ResponseInfo response = message.getData().getParcelable(
					"info");
			
			Log.i("XFMain","notify-content->"+response.getContent());
			
			if (!TextUtils.isEmpty(response.getContent())) {
				if ((pageMode == 0 || pageMode == 2)
						&& response.getStatus() == 1) {
					// Only fresh data with status 1 on a first load or a refresh records the time;
					// RefreshListener later parses this millisecond string with Long.parseLong.
					long currentTime = System.currentTimeMillis();
					fragment.dataCache.save(new CacheRecord(11,
							0, currentTime));
					fragment.pageInfo.setRefreshTime(currentTime + "");
				}
				
				int feedHasmore = MyNotifyListFragment.setResultData(fragment, response, pageMode);
				
				// Mode 3 appends a page, and mode 1 with a network gets refreshed next, so neither
				// shows the retry view here.
				if (pageMode == 0
						|| pageMode == 2
						|| pageMode == 4
						|| (pageMode == 1 && !isNetworkAvailable)) {
					MyNotifyListFragment.showRetryView(fragment, feedHasmore);
				}
			} else {

				if (pageMode == 3) {
					if (fragment.getMainActivity() == null) {
						break;
					}
					fragment.showFooterText(ResourceUtil.getResourceId(
							fragment.getMainActivity(), "list_more_error", "string"));
				} else if (pageMode == 0
						|| pageMode == 2
						|| pageMode == 4
						|| (pageMode == 1 && !isNetworkAvailable)) {
					MyNotifyListFragment.showRetryView(fragment, 0);
				}
			}
			// Cleared on every path that reaches this line, because RefreshListener.onRefresh and
			// NotifyScrollListener refuse to start a load while it is set.
			fragment.pageInfo.setLoading(false);

			if (fragment.getMainActivity() == null) {
				break;
			}

			// load mode 1: first page shown from the cache, refresh once the network is there
			if (pageMode == 1) {
				if (isNetworkAvailable) {
					// The cached page is already on screen; after 200 ms NotifyRetryCallback
					// starts a pull refresh to fetch fresh data.
					new DelayedCallback().schedule(new NotifyRetryCallback(this),
							200L);
				} else {
					if (fragment.getMainActivity() == null) {
						break;
					}
					fragment.toast = ResourceUtil.showToast(
							fragment.getMainActivity(), fragment.toast, fragment
									.getResources().getString(ResourceUtil.getResourceId(fragment.getMainActivity(),
											"error_1", "string")));
				}
			} else {
				if (fragment.getMainActivity() == null) {
					break;
				}
				fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast,
						response.getStatus());
			}
			break;
		// Sent by NotifyLoadRunnable when a next page is requested offline, so there is no
		// response to read.
		case 1:
			if (fragment.getMainActivity() == null) {
				break;
			}
			fragment.showFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
					"list_more_error", "string"));
			fragment.pageInfo.setLoading(false);

			if (fragment.getMainActivity() == null) {
				break;
			}

			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, fragment
					.getResources().getString(ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1",
							"string")));
			break;
		default:
			break;
		}
	}
}
