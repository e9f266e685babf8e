/*
 * Applies SupplyLoadTask results to SupplyIndexFragment. A what=0 message carries a ResponseInfo.
 * The handler restores the list view for types 0, 1 and 4 or ends the pull refresh for type 2,
 * then saves the refresh time after a successful fresh load. It passes the data to
 * applyCatalogData, shows errors, clears the loading flag and, after a cache hit, schedules a real
 * refresh 200 ms later. A what=1 message reports a load-more attempted offline.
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

final class SupplyIndexHandler extends Handler {
    final SupplyIndexFragment fragment;

    SupplyIndexHandler(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
	super.handleMessage(msg);
	boolean networkAvailable;
	switch (msg.what) {
	case 0:
	    if (this.fragment.getHostActivity() != null) {
		networkAvailable = NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity());
		int loadType = this.fragment.loadState.getLoadType();
		if ((loadType == 0) || (loadType == 4) || (loadType == 1)) {
		    this.fragment.loadingIcon.clearAnimation();
		    this.fragment.loadingContainer.setVisibility(View.GONE);
		    this.fragment.listContainer.setVisibility(View.VISIBLE);
		} else if (loadType == 2) {
		    this.fragment.listContainer.onRefreshComplete();
		}
		// SupplyLoadTask sends what=0 only with a non-null info, so getContent is called without a
		// null check.
		ResponseInfo info = (ResponseInfo) msg.getData()
			.getParcelable("info");
		Log.i("XFMain", "supply-category->" + info.getContent());
		if (!TextUtils.isEmpty(info.getContent())) {
		    // Only types 0 and 2 with code 1 stamp a new refresh time, both in the repository
		    // through a CacheRecord for parentId and in loadState as a string of epoch
		    // milliseconds.
		    if (((loadType == 0) || (loadType == 2))
			    && (info.getCode() == 1)) {
			long cacheTime = System.currentTimeMillis();
			CacheRecord record = new CacheRecord(4,
				this.fragment.parentId, cacheTime);
			this.fragment.repository.saveRefreshDate(record);
			this.fragment.loadState.setRefreshTime(new StringBuilder(String
				.valueOf(cacheTime)).toString());
		    }
		    int result = SupplyIndexFragment.applyCatalogData(this.fragment,
			    info, loadType);
		    // A type 1 result came from the cache, so its errors are shown only when offline; with
		    // a network, the refresh scheduled below follows.
		    if (((loadType == 0) || (loadType == 2) || (loadType == 4))
			    || ((loadType == 1) && (!networkAvailable)))
			SupplyIndexFragment.showLoadError(this.fragment, result);
		} else if (loadType == 3) {
		    // Empty content on a load-more only marks the footer as failed.
		    if (this.fragment.getHostActivity() == null)
			break;
		    this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getHostActivity(),
			    "list_more_error", "string"));
		} else if (((loadType == 0) || (loadType == 2) || (loadType == 4))
			|| ((loadType == 1) && (!networkAvailable))) {
		    SupplyIndexFragment.showLoadError(this.fragment, 0);
		}
		// The loading flag is cleared for every what=0 message that gets this far, so refresh,
		// retry and paging can start again.
		this.fragment.loadState.setLoading(false);
		if (this.fragment.getHostActivity() != null) {
		    if (loadType == 1) {
			if (networkAvailable) {
			    // A cache hit is followed 200 ms later by a pull refresh through RefreshCallback2,
			    // which replaces the cached content with fresh data.
			    new DelayedCallback().schedule(new RefreshCallback2(this),
				    200L);
			} else if (this.fragment.getHostActivity() != null) {
			    this.fragment.toast = ResourceUtil.showToast(
				    this.fragment.getHostActivity(),
				    this.fragment.toast,
				    this.fragment.getResources()
					    .getString(
						    ResourceUtil.getResId(this.fragment.getHostActivity(),
							    "error_1", "string")));
			}
		    } else if (this.fragment.getHostActivity() != null) {
			// For other types, HttpHelper chooses the toast from the response code.
			this.fragment.toast = HttpHelper
				.showErrorToast(this.fragment.getHostActivity(),
					this.fragment.toast,
					info.getCode());
		    }
		}
	    }
	    break;

	case 1:
	    // A load-more attempted offline marks the footer as failed and clears the loading flag so
	    // paging can be tried again.
	    if (this.fragment.getHostActivity() != null) {
		this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getHostActivity(),
			"list_more_error", "string"));
		this.fragment.loadState.setLoading(false);
		if (this.fragment.getHostActivity() != null)
		    this.fragment.toast = ResourceUtil.showToast(
			    this.fragment.getHostActivity(),
			    this.fragment.toast,
			    this.fragment.getResources().getString(
				    ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1", "string")));
	    }
	    break;

	default:
	    break;
	}
    }
}
