/*
 * Applies the load results that LoadTask2 posts to SupplyListFragment, running on the handler's
 * thread. Message 0 carries a ResponseInfo under "info". Message 1 means a next-page load had no
 * connection. The fetch type in queryParams picks which loading UI to dismiss and whether the
 * refresh time is restamped. Both paths clear the loading flag, but message 1 does so only while
 * the host activity is present.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

final class FragmentHandler extends Handler {

	final SupplyListFragment fragment;

	FragmentHandler(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		int listOrderType;
		switch (msg.what) {

		case 0:
			// Read once for the whole message. Types 0 and 4 showed the full loading view, type 2
			// is a pull-to-refresh, and type 3 is a next-page load set by ScrollListener2.
			listOrderType = fragment.queryParams.getFetchType();
			switch (listOrderType) {
			case 0:
			case 4:
				fragment.loadingImage.clearAnimation();
				fragment.loadingView.setVisibility(View.GONE);
				fragment.listContainer.setVisibility(View.VISIBLE);
				break;
			case 2:
				fragment.listContainer.onRefreshComplete();
				break;
			}
			// The "info" key must match the one LoadTask2 uses. LoadTask2 sends message 0 only
			// with a non-null ResponseInfo.
			ResponseInfo info = (ResponseInfo) msg.getData()
					.getParcelable("info");
			Log.i("XFMain", "supply-list->" + info.getData());
			if (!TextUtils.isEmpty(info.getData())) {
				// Only first or refresh loads that return state 1 restamp sortOrder and the
				// refresh time with the current millisecond count, written as a decimal string.
				if ((listOrderType == 0 || listOrderType == 2)
						&& info.getState() == 1) {
					long startId = System.currentTimeMillis();
					fragment.sortOrder = new StringBuilder(String
							.valueOf(startId)).toString();
					fragment.queryParams
							.setRefreshTime(new StringBuilder(String.valueOf(startId))
									.toString());
				}
				int size = SupplyListFragment.handleListResponse(fragment, info,
						listOrderType);
				// For next-page loads the result size is not passed to showLoadError.
				if (listOrderType != 3)
					SupplyListFragment.showLoadError(fragment, size);
			} else if (listOrderType == 3) {
				// If the fragment has lost its activity, break exits the switch before the loading
				// flag is cleared.
				if (fragment.getHostActivity() == null)
					break;
				fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(),
						"list_more_error", "string"));
			} else {
				SupplyListFragment.showLoadError(fragment, 0);
			}
			fragment.queryParams.setLoading(false);
			// HttpHelper turns the response state into an error toast. The -2 state that LoadTask2
			// builds when offline is reported this way.
			if (fragment.getHostActivity() != null)
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(),
						fragment.toast, info.getState());
			break;
		// Message 1 holds no response, so only the footer error text and the network toast are
		// shown.
		case 1:
			if (fragment.getHostActivity() == null)
				break;
			fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(),
					"list_more_error", "string"));
			fragment.queryParams.setLoading(false);
			if (fragment.getHostActivity() != null)
				fragment.toast = ResourceUtil.showToast(
						fragment.getHostActivity(),
						fragment.toast,
						fragment.getResources().getString(
								ResourceUtil.getResId(fragment.getHostActivity(),
										"error_1", "string")));
			break;
		}
	}
}
