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

    SupplyIndexHandler(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final void handleMessage(Message paramMessage) {
	super.handleMessage(paramMessage);
	boolean bool;
	switch (paramMessage.what) {
	case 0:
	    if (this.fragment.getHostActivity() != null) {
		bool = NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity());
		int m = this.fragment.loadState.getLoadType();
		if ((m == 0) || (m == 4) || (m == 1)) {
		    this.fragment.loadingIcon.clearAnimation();
		    this.fragment.loadingContainer.setVisibility(View.GONE);
		    this.fragment.listContainer.setVisibility(View.VISIBLE);
		} else if (m == 2) {
		    this.fragment.listContainer.onRefreshComplete();
		}
		ResponseInfo localResponseInfo = (ResponseInfo) paramMessage.getData()
			.getParcelable("info");
		Log.i("XFMain", "supply-category->" + localResponseInfo.getContent());
		if (!TextUtils.isEmpty(localResponseInfo.getContent())) {
		    if (((m == 0) || (m == 2))
			    && (localResponseInfo.getCode() == 1)) {
			long l = System.currentTimeMillis();
			CacheRecord localCacheRecord = new CacheRecord(4,
				this.fragment.parentId, l);
			this.fragment.repository.saveRefreshDate(localCacheRecord);
			this.fragment.loadState.setRefreshTime(new StringBuilder(String
				.valueOf(l)).toString());
		    }
		    int n = SupplyIndexFragment.applyCatalogData(this.fragment,
			    localResponseInfo, m);
		    if (((m == 0) || (m == 2) || (m == 4))
			    || ((m == 1) && (!bool)))
			SupplyIndexFragment.showLoadError(this.fragment, n);
		} else if (m == 3) {
		    if (this.fragment.getHostActivity() == null)
			break;
		    this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getHostActivity(),
			    "list_more_error", "string"));
		} else if (((m == 0) || (m == 2) || (m == 4))
			|| ((m == 1) && (!bool))) {
		    SupplyIndexFragment.showLoadError(this.fragment, 0);
		}
		this.fragment.loadState.setLoading(false);
		if (this.fragment.getHostActivity() != null) {
		    if (m == 1) {
			if (bool) {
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
			this.fragment.toast = HttpHelper
				.showErrorToast(this.fragment.getHostActivity(),
					this.fragment.toast,
					localResponseInfo.getCode());
		    }
		}
	    }
	    break;

	case 1:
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
