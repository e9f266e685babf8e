/*
 * Applies the result of a shop list load to ShopListFragment, with the same message layout as
 * ShopIndexHandler: what 0 carries a ResponseInfo under "info", what 1 reports a failed request.
 * Here only states 0 and 4 swap the loading layout for the list, there is no delayed callback, and
 * every what 0 message that keeps its activity ends with HttpHelper.showErrorToast on the response
 * status.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.HttpHelper;

final class ShopListHandler extends Handler{

	
	final ShopListFragment fragment;
	
	
	ShopListHandler(ShopListFragment fragment) {

		this.fragment = fragment;
		
	}
	
	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);

		ResponseInfo info;
		int state;
		switch (message.what) {
		case 0:
			state = fragment.pageState.getState();
			if (state != 0 && state != 4) {
				if (state == 2) {
					fragment.refreshList.onRefreshComplete();
				}
			} else {
				fragment.loadingImage.clearAnimation();
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.refreshList.setVisibility(View.VISIBLE);
			}

			info = message.getData().getParcelable("info");
			Log.i("XFMain", "shop-content->" + info.getContent());
			if (!TextUtils.isEmpty(info.getContent())) {
				// A successful first load or pull refresh stores the current millisecond time as a
				// string both in defaultCatalogKey and as pageState's last refresh time.
				if ((state == 0 || state == 2) && info.getStatus() == 1) {
					long currentTime = System.currentTimeMillis();
					fragment.defaultCatalogKey = (new StringBuilder(String.valueOf(currentTime)))
							.toString();
					fragment.pageState.setLastRefreshTime((new StringBuilder(
							String.valueOf(currentTime))).toString());
				}

				int count = ShopListFragment.handleShopListResponse(fragment, info, state);
				// Every state except 3 shows the load error with the count returned by
				// handleShopListResponse; appended pages skip it.
				if (state != 3) {
					ShopListFragment.showLoadError(fragment, count);
				}
			} else if (state == 3) {
				if (fragment.getMainActivity() == null) {
					return;
				}

				fragment.setFooterText(ResourceUtil.getResId(fragment.getMainActivity(),
						"list_more_error", "string"));
			} else {
				ShopListFragment.showLoadError(fragment, 0);
			}

			// Cleared before the toast so the listeners can start another load.
			fragment.pageState.setLoading(false);
			if (fragment.getMainActivity() == null) {
				return;
			}

			fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(),
					fragment.toast, info.getStatus());
			break;
		case 1:
			if (fragment.getMainActivity() == null) {
				return;
			}

			fragment.setFooterText(ResourceUtil.getResId(fragment.getMainActivity(),
					"list_more_error", "string"));
			fragment.pageState.setLoading(false);
			if (fragment.getMainActivity() == null) {
				return;
			}

			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(),
					fragment.toast, fragment.getResources().getString(
							ResourceUtil.getResId(fragment.getMainActivity(),
									"error_1", "string")));
			break;
		default:
		}
	}
	
}
