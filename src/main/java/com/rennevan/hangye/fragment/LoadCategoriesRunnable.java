/*
 * Fetches the category list for the need editor and hands the response to the fragment's handler
 * as message 1. With a network it posts the user id and a channel parameter. Without one it builds
 * a response with code -2 whose data is whatever the cache returns for the same request string.
 */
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class LoadCategoriesRunnable implements Runnable
{
  public LoadCategoriesRunnable(EditMyNeedFragment fragment)
  {
    this.fragment = fragment;
  }

  public final void run()
  {
    String url = ApiUrls.goodCatelogsUrl;
    List<NameValuePair> params = new ArrayList<NameValuePair>();
	params.add(new BasicNameValuePair("user_id", new StringBuilder(String.valueOf(this.fragment.info2.getId())).toString()));
	// debugParams mirrors the posted parameters as a query string; url plus this string is the
	// referer for the post and the key for the offline cache lookup.
	String debugParams = "&user_id=" + this.fragment.info2.getId();
	
	params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
	debugParams = debugParams + "&" + MainApp.getAdminUserIdKey() + "=" + MainApp.getChannelId();

    // If the fragment has lost its host activity, nothing is requested and the handler gets no
    // message.
    if (this.fragment.getHostActivity() != null) {
      ResponseInfo responseInfo = null;
      if (NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity())) {
        this.fragment.getHostActivity();
        responseInfo = HttpHelper.postWithReferer(url, params, url + debugParams);
      } else {
        responseInfo = new ResponseInfo();
        // Code -2 marks this offline response, apart from responses returned by the post.
        responseInfo.setCode(-2);
        this.fragment.getHostActivity();
        QuickHttpClient.initCache();
        responseInfo.setData(QuickHttpClient.getCacheContent(url + debugParams));
      }

      if (responseInfo != null) {
        Message msg = new Message();
        Bundle bundle = new Bundle();
        bundle.putParcelable("info", responseInfo);
        msg.setData(bundle);
        // The response travels as a Parcelable under "info" with what = 1, which the fragment's
        // handler has to match.
        msg.what = 1;
        this.fragment.handler.sendMessage(msg);
      }
    }
  }
  
  final EditMyNeedFragment fragment;
}
