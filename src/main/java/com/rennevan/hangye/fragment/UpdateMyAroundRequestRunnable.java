/*
 * Background job that posts the around-list request for UpdateMyAroundFragment and hands the
 * response to that fragment's handler as message 0. It builds the same parameters twice, as form
 * pairs and as a query string. The URL plus query serves as the referer when online and as the
 * cache lookup key when offline. Offline results carry code -2 with cached content, and nothing is
 * sent if the fragment has no host activity.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UpdateMyAroundRequestRunnable implements
        Runnable {

    public UpdateMyAroundRequestRunnable(UpdateMyAroundFragment fragment) {
        this.fragment = fragment;
    }

    public final void run() {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        list.add(new BasicNameValuePair("user_id", (new StringBuilder(String.valueOf(fragment.regionId)))
                .toString()));
        String extParameters = (new StringBuilder("&user_id=")).append(fragment.regionId).toString();
        list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
        extParameters = (new StringBuilder(String.valueOf(extParameters))).append("&").append(MainApp.getAdminUserIdKey()).append("=")
                .append(MainApp.getChannelId()).toString();
        if(fragment.getHostActivity() != null)
        {
            ResponseInfo info;
            if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity()))
            {
                fragment.getHostActivity();
                info = HttpHelper.postWithReferer(fragment.region,
                        list,
                        (new StringBuilder(String.valueOf(fragment.region))).append(extParameters).toString());
            } else
            {
                // Offline: mark the response and fill it from the cache for this request.
                info = new ResponseInfo();
                // Code -2 marks the result as offline. Its content is read from the cache under
                // the same URL-plus-query string that the online branch sends as referer.
                info.setCode(-2);
                fragment.getHostActivity();
                String requestUrl = (new StringBuilder(String.valueOf(fragment.region))).append(extParameters).toString();
                QuickHttpClient.initCache();
                info.setContent(QuickHttpClient.getCacheContent(requestUrl));
            }
            if(info != null)
            {
                Message message = new Message();
                Bundle bundle = new Bundle();
                // The receiving handler reads the response back under the key "info", so this key
                // and what 0 must stay in step with it.
                bundle.putParcelable("info", info);
                message.setData(bundle);
                message.what = 0;
                fragment.handler.sendMessage(message);
            }
        }
    }

    final UpdateMyAroundFragment fragment;
}
