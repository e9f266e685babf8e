package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ChannelInfo;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class IndexLoadTask implements Runnable {
    final ShowIndexFragment fragment;
    private int index;

    public IndexLoadTask(ShowIndexFragment paramShowIndexFragment,
	    int paramInt) {
	fragment = paramShowIndexFragment;
	index = paramInt;
    }

    @Override
    public final void run() {
	ResponseInfo localResponseInfo = null;
	int m = ((ChannelInfo) fragment.tabView.getTabs().get(index))
		.getCatalogId();
	List<BasicNameValuePair> localArrayList = new ArrayList<BasicNameValuePair>();
	localArrayList.add(new BasicNameValuePair("catalog_id", new StringBuilder(
		String.valueOf(m)).toString()));
	String url = ApiUrls.getDisplayUrl;
	StringBuilder localStringBuilder = new StringBuilder(url);
	String str1 = "&catalog_id=" + m + "&ps="
		+ ((PageState) fragment.pageStates.get(index)).getPageSize();
	localArrayList.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),
		MainApp.getChannelId()));
	str1 = str1 + "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();
	if (((PageState) fragment.pageStates.get(index)).getLoadType() == 3) {
	    localArrayList.add(new BasicNameValuePair("page", new StringBuilder(
		    String.valueOf(((PageState) fragment.pageStates.get(index))
			    .getPageIndex() + 1)).toString()));
	    str1 = str1
		    + "&pi="
		    + (1 + ((PageState) fragment.pageStates.get(index)).getPageIndex());
	    localStringBuilder.append(str1);
	} else {
	    localArrayList.add(new BasicNameValuePair("page", "1"));
	    str1 = str1 + "&pi="
		    + ((PageState) fragment.pageStates.get(index)).getPageIndex();
	    localStringBuilder.append(str1);
	}
	localArrayList.add(new BasicNameValuePair("per", new StringBuilder(String
		.valueOf(((PageState) fragment.pageStates.get(index)).getPageSize()))
		.toString()));
	((PageState) fragment.pageStates.get(index))
		.setUrl(localStringBuilder.toString());
	if (fragment.getHostActivity() != null) {
	    String str2 = null;
	    if (((PageState) fragment.pageStates.get(index)).getLoadType() == 0) {
		fragment.getHostActivity();
		str2 = ((PageState) fragment.pageStates.get(index)).getUrl();
		QuickHttpClient.initCache();
		str2 = QuickHttpClient.getCacheContent(str2);
	    }
	    if ((((PageState) fragment.pageStates.get(index)).getLoadType() == 0)
		    && (str2 != null)) {
		localResponseInfo = new ResponseInfo();
		localResponseInfo.setCode(1);
		localResponseInfo.setContent(str2);
		((PageState) fragment.pageStates.get(index)).setLoadType(1);
	    } else {
		if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
		    if (((PageState) fragment.pageStates.get(index)).getLoadType() != 3) {
			fragment.getHostActivity();
			localResponseInfo = HttpHelper
				.postWithReferer(
					url,
					localArrayList,
					((PageState) fragment.pageStates.get(index))
						.getUrl());
		    } else {
			fragment.getHostActivity();
			localResponseInfo = HttpHelper.post(url,
				localArrayList);
		    }
		} else {
		    if (((PageState) fragment.pageStates.get(index)).getLoadType() != 3) {
			localResponseInfo = new ResponseInfo();
			localResponseInfo.setCode(-2);
			if (fragment.getHostActivity() == null)
			    return;
			fragment.getHostActivity();
			str2 = ((PageState) fragment.pageStates.get(index))
				.getUrl();
			QuickHttpClient.initCache();
			str2 = QuickHttpClient.getCacheContent(str2);
			localResponseInfo.setContent(str2);
		    } else {
			Message localMessage2 = new Message();
			Bundle localBundle2 = new Bundle();
			localBundle2.putInt("index", index);
			localMessage2.setData(localBundle2);
			localMessage2.what = 1;
			fragment.handler.sendMessage(localMessage2);
		    }
		}
	    }
	    if (localResponseInfo == null)
		return;
	    Message localMessage1 = new Message();
	    Bundle localBundle1 = new Bundle();
	    localBundle1.putParcelable("info", localResponseInfo);
	    localBundle1.putInt("index", index);
	    localMessage1.setData(localBundle1);
	    localMessage1.what = 0;
	    this.fragment.handler.sendMessage(localMessage1);
	}
    }
}
