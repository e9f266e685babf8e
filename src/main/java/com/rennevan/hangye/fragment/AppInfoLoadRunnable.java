/*
 * Loads a URL's text off the UI thread and hands the result to the host fragment's handler as a
 * message with what 0, with the response parcelled under the key "info". When the network is up it
 * fetches through HttpHelper. Otherwise it builds a response with code -2 whose body is read from
 * the QuickHttpClient cache for the same URL.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

final class AppInfoLoadRunnable implements Runnable {
	final AppInfoDetailFragment fragment;

	public AppInfoLoadRunnable(AppInfoDetailFragment host){
		super();
		fragment = host;
	}

	public final void run(){
		// All work is skipped once the fragment has no host activity, so nothing is sent after it
		// detaches.
		if(fragment.getHostActivity() != null){
			ResponseInfo info;
			if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
				String url = fragment.url;
				fragment.getHostActivity();
				info = HttpHelper.getText(url);
			}else{
				info = new ResponseInfo();
				info.setCode(-2);
				fragment.getHostActivity();
				String url = fragment.url;
				QuickHttpClient.initCache();
				info.setBody(QuickHttpClient.getCacheContent(url));
			}
			// A null fetch result sends no message, so the handler is never told about that load.
			if(info != null){
				Message message = new Message();
				Bundle bundle = new Bundle();
				bundle.putParcelable("info", info);
				message.setData(bundle);
				message.what = 0;
				fragment.handler.sendMessage(message);
			}
		}
	}
}
