/*
 * Loads one tab of the shop detail screen and hands the result to the fragment's handler. The
 * index picks the endpoint and parameters. The tab's PageState holds a query-string URL that
 * serves as both cache key and referer, and its state decides between cache, network and the next
 * page. A ResponseInfo goes out as a what=0 message carrying info and index. A next-page request
 * without network sends what=1 with only the index, and nothing is sent once the host activity is
 * gone.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class ShopDetailLoadRunnable implements Runnable {
    final ShopDetailFragment fragment;
    /**
     * Tab index: run maps 0, 1, 2 and 4 to endpoints and also uses it as the key into
     * fragment.tabStates.
     */
    private int index;

    public ShopDetailLoadRunnable(ShopDetailFragment fragment, int index) {
        this.fragment = fragment;
        this.index = index;
    }

    @Override
    public final void run() {
        String url = "";
        if (this.index == 0) {
            url = ApiUrls.userInfoUrl;
        } else if (this.index == 1) {
            url = ApiUrls.userProductsUrl;
        } else if (this.index == 2) {
            url = ApiUrls.hireListUrl;
        } else if (this.index == 4) {
            url = ApiUrls.messageUrl;
        }
        ResponseInfo responseInfo = null;
        List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
        // postString mirrors postParams as a query-string suffix; it is not posted itself but is
        // appended to the endpoint to form the PageState URL used for cache lookup and as referer.
        String postString = "";
        if (this.index == 0) {
            ((PageState) fragment.tabStates.get(this.index)).setUrl(new StringBuilder(String.valueOf(url)).append("").toString());
            postParams.add(new BasicNameValuePair("user_id", new StringBuilder(String.valueOf(fragment.shopId)).toString()));
            postString = "&user_id=" + fragment.shopId;
        } else if (this.index == 1) {
            // Tab 1 sends the shop id as id; every other tab sends it as user_id.
            postParams.add(new BasicNameValuePair("id", new StringBuilder(String.valueOf(fragment.shopId)).toString()));
            postString = "&id=" + fragment.shopId;
        } else {
            postParams.add(new BasicNameValuePair("user_id", new StringBuilder(String.valueOf(fragment.shopId)).toString()));
            postString = "&user_id=" + fragment.shopId;
        }
        postParams.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
        postString = new StringBuilder(String.valueOf(postString)).append("&").append(MainApp.getAdminUserIdKey()).append("=").append(MainApp.getChannelId()).toString();
        // Only tabs 1, 2 and 4 page. Example: shopId 7, pageSize 10, page 2, state 3 gives page=3
        // and a suffix of &id=7&<key>=<channel>&ps=10&pi=3; any other state posts page=1 while pi
        // takes getPage().
        if (this.index == 1 || this.index == 2 || this.index == 4) {
            postString = new StringBuilder(String.valueOf(postString)).append("&ps=").append(((PageState) fragment.tabStates.get(this.index)).getPageSize()).toString();
            if (((PageState) fragment.tabStates.get(this.index)).getState() == 3) {
                postParams.add(new BasicNameValuePair("page", new StringBuilder(String.valueOf(((PageState) fragment.tabStates.get(this.index)).getPage() + 1)).toString()));
                postString = new StringBuilder(String.valueOf(postString)).append("&pi=").append(((PageState) fragment.tabStates.get(this.index)).getPage() + 1).toString();
            } else {
                postParams.add(new BasicNameValuePair("page", "1"));
                postString = new StringBuilder(String.valueOf(postString)).append("&pi=").append(((PageState) fragment.tabStates.get(this.index)).getPage()).toString();
            }
            postParams.add(new BasicNameValuePair("per", new StringBuilder(String.valueOf(((PageState) fragment.tabStates.get(this.index)).getPageSize())).toString()));
            ((PageState) fragment.tabStates.get(this.index)).setUrl(new StringBuilder(String.valueOf(url)).append(postString).toString());
        }
        // Returns before any cache or network work, and without messaging the handler, once the
        // fragment has no host activity.
        if (fragment.getHostActivity() == null) {
            return;
        }
        String cacheContent = null;
        // The cache is tried first only for tabs other than 0 in state 0; a hit becomes a status 1
        // response and moves the tab to state 1 without using the network.
        if (this.index != 0 && ((PageState) fragment.tabStates.get(this.index)).getState() == 0) {
            fragment.getHostActivity();
            String cacheUrl = ((PageState) fragment.tabStates.get(this.index)).getUrl();
            QuickHttpClient.initCache();
            cacheContent = QuickHttpClient.getCacheContent(cacheUrl);
        }
        if (this.index != 0 && ((PageState) fragment.tabStates.get(this.index)).getState() == 0 && cacheContent != null) {
            responseInfo = new ResponseInfo();
            responseInfo.setStatus(1);
            responseInfo.setContent(cacheContent);
            ((PageState) fragment.tabStates.get(this.index)).setState(1);
        } else if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
            // Tab 0 and requests not in state 3 send the PageState URL as referer; a state 3
            // request posts without one.
            if (this.index == 0) {
                String refereer = ((PageState) fragment.tabStates.get(this.index)).getUrl();
                fragment.getHostActivity();
                responseInfo = HttpHelper.postWithReferer(url, postParams, refereer);
            } else if (((PageState) fragment.tabStates.get(this.index)).getState() != 3) {
                String refereer = ((PageState) fragment.tabStates.get(this.index)).getUrl();
                fragment.getHostActivity();
                responseInfo = HttpHelper.postWithReferer(url, postParams, refereer);
            } else {
                fragment.getHostActivity();
                responseInfo = HttpHelper.post(url, postParams);
            }
        } else if (this.index == 0) {
            responseInfo = new ResponseInfo();
            responseInfo.setStatus(-2);
            if (fragment.getHostActivity() == null) {
                return;
            }
            fragment.getHostActivity();
            String cacheUrl = ((PageState) fragment.tabStates.get(this.index)).getUrl();
            QuickHttpClient.initCache();
            responseInfo.setContent(QuickHttpClient.getCacheContent(cacheUrl));
        } else if (((PageState) fragment.tabStates.get(this.index)).getState() != 3) {
            responseInfo = new ResponseInfo();
            responseInfo.setStatus(-2);
            if (fragment.getHostActivity() == null) {
                return;
            }
            fragment.getHostActivity();
            String cacheUrl = ((PageState) fragment.tabStates.get(this.index)).getUrl();
            QuickHttpClient.initCache();
            responseInfo.setContent(QuickHttpClient.getCacheContent(cacheUrl));
        } else {
            // A state 3 request without network yields no ResponseInfo, so only this what=1
            // message with the index is sent.
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putInt("index", this.index);
            msg.setData(data);
            msg.what = 1;
            fragment.handler.sendMessage(msg);
        }
        // Handler.sendMessage queues the message on the handler's looper, so the fragment reads
        // the result on that thread rather than this one.
        if (responseInfo != null) {
            Message msg = new Message();
            Bundle data = new Bundle();
            data.putParcelable("info", responseInfo);
            data.putInt("index", this.index);
            msg.setData(data);
            msg.what = 0;
            fragment.handler.sendMessage(msg);
        }
    }
}
