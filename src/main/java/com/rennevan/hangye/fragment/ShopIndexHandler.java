/*
 * Applies the result of a catalog load to ShopIndexFragment, reading and writing its fields
 * directly. A what 0 message carries a ResponseInfo under "info"; what 1 is handled as a failed
 * request with no payload. pageState's state picks the path: 0, 1 and 4 swap the loading layout
 * for the list, 2 closes the pull-to-refresh header, and 3 reports through the list footer. Both
 * paths clear the loading flag, and state 1 with a connection schedules ShopIndexRetryCallback
 * through DelayedCallback instead of showing a toast.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;

final class ShopIndexHandler extends Handler {
   final ShopIndexFragment fragment;

   ShopIndexHandler(ShopIndexFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void handleMessage(Message message) {
      super.handleMessage(message);
      ResponseInfo info;
      int state;
      boolean connected;
      int count;
      switch(message.what) {
      case 0:
         // Each step that needs the activity checks for it again, so nothing after the check runs
         // once the fragment has no activity.
         if(this.fragment.getMainActivity() == null) {
            return;
         } else {
            connected = NetworkUtil.isNetworkAvailable(this.fragment.getMainActivity());
            state = this.fragment.pageState.getState();
            // States 0, 1 and 4 stop the loading animation and reveal the list; state 2 only
            // closes the refresh header; state 3 leaves these views alone.
            if(state != 0 && state != 4 && state != 1) {
               if(state == 2) {
                  this.fragment.refreshList.onRefreshComplete();
               }
            } else {
               this.fragment.loadingImage.clearAnimation();
               this.fragment.loadingLayout.setVisibility(View.GONE);
               this.fragment.refreshList.setVisibility(View.VISIBLE);
            }

            info = message.getData().getParcelable("info");
            Log.i("XFMain", "shop-content->" + info.getContent());
            if(!TextUtils.isEmpty(info.getContent())) {
               // Only a successful (status 1) first load or pull refresh records the time, both as
               // a CacheRecord with type 6 for this catalogId and as a decimal string that the
               // pull header later parses with Long.parseLong.
               if((state == 0 || state == 2) && info.getStatus() == 1) {
                  long currentTime = System.currentTimeMillis();
                  this.fragment.dataManager.saveRefreshDate(new CacheRecord(6, this.fragment.catalogId, currentTime));
                  this.fragment.pageState.setLastRefreshTime(new StringBuilder(String.valueOf(currentTime)).toString());
               }

               // Appended pages in state 3, and state 1 while online, skip showLoadError and keep
               // whatever handleCatalogResponse produced.
               count = ShopIndexFragment.handleCatalogResponse(this.fragment, info, state);
               if(state == 0 || state == 2 || state == 4 || state == 1 && !connected) {
                  ShopIndexFragment.showLoadError(this.fragment, count);
               }
            } else if(state == 3) {
               if(this.fragment.getMainActivity() == null) {
                  return;
               }

               this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getMainActivity(), "list_more_error", "string"));
            } else if(state == 0 || state == 2 || state == 4 || state == 1 && !connected) {
               ShopIndexFragment.showLoadError(this.fragment, 0);
            }

            // The loading flag is cleared before any toast so the pull and scroll listeners can
            // start the next load.
            this.fragment.pageState.setLoading(false);
            if(this.fragment.getMainActivity() == null) {
               return;
            }

            // State 1 online schedules ShopIndexRetryCallback with a delay of 200 and shows no
            // toast; state 1 offline shows error_1; every other state passes the response status
            // to HttpHelper.showErrorToast.
            if(state == 1) {
               if(connected) {
            	   (new DelayedCallback()).schedule(new ShopIndexRetryCallback(this), 200L);
                  return;
               }

               if(this.fragment.getMainActivity() == null) {
                  return;
               }

               this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_1", "string")));
               return;
            }

            if(this.fragment.getMainActivity() == null) {
               return;
            }

            this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getMainActivity(), this.fragment.toast, info.getStatus());
            return;
         }
      // This path keeps the loading layout and refresh header as they are, marks the footer with
      // an error, clears the loading flag and shows error_1.
      case 1:
         if(this.fragment.getMainActivity() == null) {
            return;
         }

         this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getMainActivity(), "list_more_error", "string"));
         this.fragment.pageState.setLoading(false);
         if(this.fragment.getMainActivity() == null) {
            return;
         }

         this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_1", "string")));
         return;
      default:
      }
   }
}
