/*
 * Background job that fetches a detail fragment's data and posts it to the fragment's handler as a
 * ResponseInfo stored under "info", with what set to 0. With a network it POSTs the channel id
 * through HttpHelper.postWithReferer. Without one it builds a ResponseInfo with state -2 and fills
 * its content from QuickHttpClient's cache under the same key. Both paths therefore share one
 * cache key.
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

import org.apache.http.message.BasicNameValuePair;

final class DataLoadTask implements Runnable {
    final CommonDetailFragment fragment;

    public DataLoadTask(CommonDetailFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        String url = "";
        // Only flagId 1 selects a URL; for any other value url stays empty.
        if (fragment.flagId == 1) {
            url = ApiUrls.appInfoUrl;
        }
        
        List nameValuePairs = new ArrayList();
        nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));

        // The cache key is the URL plus the form pair in query style; for example, url "U", key
        // "k" and channel "c" give "U&k=c".
        final String cacheKey = new StringBuilder(String.valueOf(url)).append("&").append(MainApp.getAdminUserIdKey()).append("=").append(MainApp.getChannelId()).toString();
        
        // Nothing is sent when the fragment has no host activity, since both branches need its
        // context.
        if (fragment.getHostActivity() != null) {
        	ResponseInfo responseInfo = null;
            if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
                fragment.getHostActivity();
            	responseInfo = HttpHelper.postWithReferer(url, nameValuePairs, cacheKey);
            } else {
            	responseInfo = new ResponseInfo();
            	responseInfo.setState(-2);
                fragment.getHostActivity();
            	QuickHttpClient.initCache();
                String cacheContent = QuickHttpClient.getCacheContent(cacheKey);
                responseInfo.setContent(cacheContent);
            }
            // A null reply from postWithReferer sends no message, so the fragment's handler is not
            // called.
            if (responseInfo != null) {
                Message msg = new Message();
                Bundle data = new Bundle();
                data.putParcelable("info", responseInfo);
                msg.setData(data);
                msg.what = 0x0;
                fragment.handler.sendMessage(msg);
            }
        }
    }
}
