/*
 * Background job that requests category data for UpdateMyBaseInfoFragment from ApiUrls.areaUserUrl
 * and posts the response to the fragment's handler as message 1. UpdateMyBaseInfoHandler routes
 * that message to its category branch. Parameters are built both as form pairs and as a query
 * string: the URL plus query is the referer when online and the cache lookup key when offline,
 * where the result gets code -2. No message is sent without a host activity.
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

final class UpdateMyBaseInfoCategoryRequestRunnable implements
        Runnable {

    public UpdateMyBaseInfoCategoryRequestRunnable(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        String url = ApiUrls.areaUserUrl;
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", (new StringBuilder(String.valueOf(fragment.userId)))
                .toString()));
        // With userId 12 this gives "&user_id=12", and then "&<admin key>=<channel id>" is
        // appended, matching the two form pairs.
        String query = (new StringBuilder("&user_id=")).append(fragment.userId).toString();
        list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
        query = (new StringBuilder(String.valueOf(query))).append("&").append(MainApp.getAdminUserIdKey()).append("=")
                .append(MainApp.getChannelId()).toString();
        if(fragment.getHostActivity() != null)
        {
            ResponseInfo responseinfo;
            if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity()))
            {
                fragment.getHostActivity();
                responseinfo = HttpHelper.postWithReferer(url, list, (new StringBuilder(String.valueOf(url))).append(query).toString());
            } else
            {
                // Offline: mark the response and fill it from the cache for this request.
                responseinfo = new ResponseInfo();
                // UpdateMyBaseInfoHandler passes this code to HttpHelper.showErrorToast after it
                // handles the cached content.
                responseinfo.setCode(-2);
                fragment.getHostActivity();
                String cacheUrl = (new StringBuilder(String.valueOf(url))).append(query).toString();
                QuickHttpClient.initCache();
                responseinfo.setContent(QuickHttpClient.getCacheContent(cacheUrl));
            }
            if(responseinfo != null)
            {
                Message message = new Message();
                Bundle bundle = new Bundle();
                bundle.putParcelable("info", responseinfo);
                message.setData(bundle);
                // what 1 selects the category branch in UpdateMyBaseInfoHandler, which reads the
                // response back under "info".
                message.what = 1;
                fragment.handler.sendMessage(message);
            }
        }
    }

    final UpdateMyBaseInfoFragment fragment;
}
