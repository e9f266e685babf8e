/*
 * Background loader for the shop index catalogs. It builds POST parameters plus a matching query
 * string, then stores baseUrl plus that query in pageState as the request and cache key. It then
 * picks a source. A first load (state 0) uses the cache, the network is used when available, and
 * offline it falls back to the cache flagged with status -2. Offline paging (state 3) produces an
 * error message instead. Results reach the fragment's handler as what 0 with a ResponseInfo under
 * "info"; the offline paging failure is sent as what 1.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.util.QuickHttpClient;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;

import java.util.ArrayList;

import org.apache.http.message.BasicNameValuePair;

final class ShopIndexLoadTask implements Runnable {
   final ShopIndexFragment fragment;

   public ShopIndexLoadTask(ShopIndexFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void run() {
      String baseUrl;
      // The root level (catalogId 0) and sub-catalogs use different endpoints.
      if(this.fragment.catalogId == 0) {
         baseUrl = ApiUrls.userCatalogUrl;
      } else {
         baseUrl = ApiUrls.userSCatalogUrl;
      }

      ArrayList params = new ArrayList();
      String idQuery = "";
      // The id goes into both the POST fields and the cache-key query, and only for sub-catalogs.
      if(this.fragment.catalogId != 0) {
         params.add(new BasicNameValuePair("id", (new StringBuilder(String.valueOf(this.fragment.catalogId))).toString()));
         idQuery = "&id=" + this.fragment.catalogId;
      }

      String query = (new StringBuilder(String.valueOf(idQuery))).append("&ps=").append(this.fragment.pageState.getPageSize()).toString();
      // State 3 asks for the next page: with pageIndex 2, both page and pi become 3. Otherwise the
      // POST asks for page 1 while pi keeps the current pageIndex. For example, id 5, page size 20
      // and index 1 give the query &id=5&ps=20&pi=1, followed by the channel pair.
      if(this.fragment.pageState.getState() == 3) {
         params.add(new BasicNameValuePair("page", (new StringBuilder(String.valueOf(this.fragment.pageState.getPageIndex() + 1))).toString()));
         query = (new StringBuilder(String.valueOf(query))).append("&pi=").append(this.fragment.pageState.getPageIndex() + 1).toString();
      } else {
         params.add(new BasicNameValuePair("page", "1"));
         query = (new StringBuilder(String.valueOf(query))).append("&pi=").append(this.fragment.pageState.getPageIndex()).toString();
      }

      params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
      query = (new StringBuilder(String.valueOf(query))).append("&").append(MainApp.getAdminUserIdKey()).append("=").append(MainApp.getChannelId()).toString();
      params.add(new BasicNameValuePair("per", (new StringBuilder(String.valueOf(this.fragment.pageState.getPageSize()))).toString()));
      ResponseInfo info;
      // The URL must be stored before the cache lookups below, which read it back from pageState
      // as their key.
      this.fragment.pageState.setUrl((new StringBuilder(String.valueOf(baseUrl))).append(query).toString());
      // A fragment without an activity loads nothing and posts no message.
      if(this.fragment.getMainActivity() == null) {
         return;
      } else {
         String cached = null;
         if(this.fragment.pageState.getState() == 0) {
        	 this.fragment.getMainActivity();
        	 String url = this.fragment.pageState.getUrl();
        	 QuickHttpClient.initCache();
        	 cached = QuickHttpClient.getCacheContent(url);
         }

         // A cache hit on the first load is reported as a success and moves pageState to state 1,
         // so later runs do not take this cache shortcut.
         if(this.fragment.pageState.getState() == 0 && cached != null) {
            info = new ResponseInfo();
            info.setStatus(1);
            info.setContent(cached);
            this.fragment.pageState.setState(1);
         } else if(NetworkUtil.isNetworkAvailable(this.fragment.getMainActivity())) {
            // Non-paging requests pass the pageState URL along with baseUrl and params; paging
            // uses a plain post.
            if(this.fragment.pageState.getState() != 3) {
                String url = this.fragment.pageState.getUrl();
            	this.fragment.getMainActivity();
                info = HttpHelper.postWithReferer(baseUrl, params, url);
            } else {
               this.fragment.getMainActivity();
               info = HttpHelper.post(baseUrl, params);
            }
         } else if(this.fragment.pageState.getState() != 3) {
            info = new ResponseInfo();
            info.setStatus(-2);
            if(this.fragment.getMainActivity() == null) {
               return;
            }

            this.fragment.getMainActivity();
            String url = this.fragment.pageState.getUrl();
            QuickHttpClient.initCache();
            info.setContent(QuickHttpClient.getCacheContent(url));
         } else {
            // Offline paging has no cache fallback, so only an error message (what 1, empty
            // bundle) is sent and info stays null.
            Message errorMessage = new Message();
            errorMessage.setData(new Bundle());
            errorMessage.what = 1;
            this.fragment.handler.sendMessage(errorMessage);
            info = null;
         }

         // Only a non-null result is posted; the error branch has already notified the handler.
         if(info != null) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putParcelable("info", info);
            message.setData(bundle);
            message.what = 0;
            this.fragment.handler.sendMessage(message);
            return;
         }

      }
   }
}
