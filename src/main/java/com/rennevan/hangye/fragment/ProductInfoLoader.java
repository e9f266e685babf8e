/*
 * Background Runnable that fetches product detail JSON for EditMyProductFragment. It hands the
 * ResponseInfo to the fragment's handler as message 0, under the "info" key. Online, it posts the
 * id and channel id to detailUrl. Offline, it builds a ResponseInfo with code -2 whose data is the
 * cache content for the same request string.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ProductInfoLoader implements Runnable
{
	public final void run()
	{
		//获取json
		ResponseInfo info = null;
		
		List nameValuePairs = new ArrayList();
		nameValuePairs.add(new BasicNameValuePair("id", this.fragment.id + ""));
		
		// cacheParam mirrors the posted fields, so that detailUrl plus this string forms one key
		// for this request.
		StringBuffer cacheParam = new StringBuffer("&id" + this.fragment.id);
		
		nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		cacheParam.append("&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId());
		
		// A detached fragment has no activity for the network check, so the load stops without
		// posting any message.
		if(fragment.getActivity() == null)
		{
			return;
		}
		else if(NetworkUtil.isNetworkAvailable(fragment.getActivity()))
		{
			info = HttpHelper.postWithReferer(this.fragment.detailUrl, nameValuePairs, this.fragment.detailUrl + cacheParam);
		}
		else
		{
			info = new ResponseInfo();
			info.setCode(-2);
			// Prefixing detailUrl rebuilds the exact string passed as the third argument to
			// postWithReferer on the online path.
			cacheParam = new StringBuffer(this.fragment.detailUrl + cacheParam);
			QuickHttpClient.initCache();
			info.setData(QuickHttpClient.getCacheContent(cacheParam.toString()));
		}
		
		// info is null only when postWithReferer returned null, and then no message is sent.
		if(info != null)
		{
			Message msg = new Message();
			Bundle bundle = new Bundle();
			bundle.putParcelable("info", info);
			msg.setData(bundle);
			msg.what = 0;
			this.fragment.handler.sendMessage(msg);
		}
	}
	
	public ProductInfoLoader(EditMyProductFragment fragment)
	{
		this.fragment = fragment;
	}
	
	final EditMyProductFragment fragment;
}
