package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class SupplyLoadTask implements Runnable {
    final SupplyIndexFragment fragment;

    public SupplyLoadTask(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final void run() {
	ResponseInfo localResponseInfo = null;
	String str1 = "";
	List<BasicNameValuePair> localArrayList = new ArrayList<BasicNameValuePair>();
	String url;
	if (fragment.parentId == 0)
	    url = ApiUrls.goodsPCatalogUrl;
	else {
	    url = ApiUrls.goodsSCatalogUrl;
	    localArrayList.add(new BasicNameValuePair("parent_id", new StringBuilder(
		    String.valueOf(this.fragment.parentId)).toString()));
	    str1 = "&parent_id=" + this.fragment.parentId;
	}
	StringBuilder localStringBuilder = new StringBuilder(url);
	str1 = str1 + "&ps=" + this.fragment.loadState.getPageSize();
	localArrayList.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
	str1 = str1 + "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
	if (this.fragment.loadState.getLoadType() == 3) {
	    localArrayList.add(new BasicNameValuePair("page", new StringBuilder(
		    String.valueOf(1 + this.fragment.loadState.getPageIndex()))
		    .toString()));
	    str1 = str1 + "&pi=" + (1 + this.fragment.loadState.getPageIndex());
	    localStringBuilder.append(str1);
	} else {
	    localArrayList.add(new BasicNameValuePair("page", "1"));
	    str1 = str1 + "&pi=" + this.fragment.loadState.getPageIndex();
	    localStringBuilder.append(str1);
	}
	localArrayList.add(new BasicNameValuePair("per", new StringBuilder(
		String.valueOf(this.fragment.loadState.getPageSize())).toString()));
	this.fragment.loadState.setUrl(localStringBuilder.toString());
	if (fragment.getHostActivity() != null) {
	    String str2 = null;
	    if (this.fragment.loadState.getLoadType() == 0) {
		this.fragment.getHostActivity();
		str2 = this.fragment.loadState.getUrl();
		QuickHttpClient.initCache();
		str2 = QuickHttpClient.getCacheContent(str2);
	    }
	    if ((this.fragment.loadState.getLoadType() == 0)
		    && (str2 != null)) {
		localResponseInfo = new ResponseInfo();
		localResponseInfo.setCode(1);
		localResponseInfo.setContent(str2);
		this.fragment.loadState.setLoadType(1);
	    } else {
		if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
		    if (this.fragment.loadState.getLoadType() != 3) {
			fragment.getHostActivity();
			localResponseInfo = HttpHelper
				.postWithReferer(
					url,
					localArrayList,
					this.fragment.loadState.getUrl());
		    } else {
			fragment.getHostActivity();
			localResponseInfo = HttpHelper.post(url,
				localArrayList);
		    }
		} else {
		    if (this.fragment.loadState.getLoadType() != 3) {
			localResponseInfo = new ResponseInfo();
			localResponseInfo.setCode(-2);
			if (this.fragment.getHostActivity() == null)
			    return;
			this.fragment.getHostActivity();
			str2 = this.fragment.loadState.getUrl();
			QuickHttpClient.initCache();
			str2 = QuickHttpClient.getCacheContent(str2);
			localResponseInfo.setContent(str2);
		    } else {
			Message localMessage2 = new Message();
			Bundle localBundle2 = new Bundle();
			localMessage2.setData(localBundle2);
			localMessage2.what = 1;
			this.fragment.handler.sendMessage(localMessage2);
		    }
		}
	    }
	    if (localResponseInfo == null)
		return;
	    Message localMessage1 = new Message();
	    Bundle localBundle1 = new Bundle();
	    localBundle1.putParcelable("info", localResponseInfo);
	    localMessage1.setData(localBundle1);
	    localMessage1.what = 0;
	    this.fragment.handler.sendMessage(localMessage1);
	}
    }
}
