/*
 * Drives the pull-to-refresh header of ShopIndexFragment's list. onRefresh starts a reload in
 * pageState state 2 only when a network is available and no load is running, and otherwise closes
 * the header at once. onScroll restyles the header's text, arrow and progress views from the
 * oldState to newState transition, and shows a message instead when offline or already loading.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.view.PullRefreshListener;

final class ShopIndexPullListener implements PullRefreshListener {
   final ShopIndexFragment fragment;

   ShopIndexPullListener(ShopIndexFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onRefresh() {
      if(this.fragment.getMainActivity() == null) {
         return;
      } else if(NetworkUtil.isNetworkAvailable(this.fragment.getMainActivity()) && !this.fragment.pageState.isLoading()) {
         // State 2 must be set before startLoading: the handler uses it to close this header and
         // to store the refresh time.
         this.fragment.pageState.setState(2);
         this.fragment.startLoading();
      } else {
         this.fragment.refreshList.onRefreshComplete();
      }
   }

   @Override
   public final void onScroll(View header, int oldState, int newState) {
      if(this.fragment.getMainActivity() == null) {
         return;
      } else {
         // Views are found by resource name at runtime, so these strings must match the header
         // layout's ids exactly as written.
         TextView indicatorText = (TextView)header.findViewById(ResourceUtil.getResId(this.fragment.getMainActivity(), "indicator_text", "id"));
         View arrow = header.findViewById(ResourceUtil.getResId(this.fragment.getMainActivity(), "indicator_arraw", "id"));
         View progress = header.findViewById(ResourceUtil.getResId(this.fragment.getMainActivity(), "refreshing_pb", "id"));
         if(this.fragment.getMainActivity() == null) {
            return;
         } else {
            // Offline and busy cases only replace the text and refresh time and leave the arrow
            // and progress views unchanged; lastRefreshTime must hold a decimal millisecond value,
            // as the handler writes it, or Long.parseLong throws.
            if(!NetworkUtil.isNetworkAvailable(this.fragment.getMainActivity())) {
               indicatorText.setText(this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_1", "string")));
               ((TextView)header.findViewById(ResourceUtil.getResId(this.fragment.getMainActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatTime(Long.parseLong(this.fragment.pageState.getLastRefreshTime()), System.currentTimeMillis()));
            } else if(this.fragment.pageState.isLoading()) {
               indicatorText.setText(this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_5", "string")));
               ((TextView)header.findViewById(ResourceUtil.getResId(this.fragment.getMainActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatTime(Long.parseLong(this.fragment.pageState.getLastRefreshTime()), System.currentTimeMillis()));
            } else {
               // The elapsed-time label is refreshed only when a drag starts from oldState 0, not
               // on every state change.
               if(oldState == 0) {
                  ((TextView)header.findViewById(ResourceUtil.getResId(this.fragment.getMainActivity(), "refresh_time", "id"))).setText(ResourceUtil.formatTime(Long.parseLong(this.fragment.pageState.getLastRefreshTime()), System.currentTimeMillis()));
               }

               switch(newState) {
               // Arrow shown and enabled; the arrow animation plays only when moving back from
               // state 2.
               case 1:
                  arrow.setVisibility(View.VISIBLE);
                  progress.setVisibility(View.INVISIBLE);
                  arrow.setEnabled(true);
                  if(oldState == 2) {
                     if(this.fragment.getMainActivity() == null) {
                        return;
                     }

                     arrow.startAnimation(AnimationUtils.loadAnimation(this.fragment.getMainActivity(), ResourceUtil.getResId(this.fragment.getMainActivity(), "pull_indicator_arrow", "anim")));
                  }

                  indicatorText.setText(ResourceUtil.getResId(this.fragment.getMainActivity(), "pull_down_title", "string"));
                  return;
               // Same views with the arrow disabled, and the same animation plays when coming from
               // state 1, so each crossing between 1 and 2 animates once.
               case 2:
                  arrow.setVisibility(View.VISIBLE);
                  progress.setVisibility(View.INVISIBLE);
                  arrow.setEnabled(false);
                  if(oldState == 1) {
                     if(this.fragment.getMainActivity() == null) {
                        return;
                     }

                     arrow.startAnimation(AnimationUtils.loadAnimation(this.fragment.getMainActivity(), ResourceUtil.getResId(this.fragment.getMainActivity(), "pull_indicator_arrow", "anim")));
                  }

                  indicatorText.setText(ResourceUtil.getResId(this.fragment.getMainActivity(), "pull_up_title", "string"));
                  return;
               // State 3 hides the arrow, clears any animation on it and shows the progress view.
               case 3:
                  arrow.setVisibility(View.INVISIBLE);
                  progress.setVisibility(View.VISIBLE);
                  arrow.clearAnimation();
                  indicatorText.setText(ResourceUtil.getResId(this.fragment.getMainActivity(), "loading_title", "string"));
                  return;
               // Any other newState leaves the header views as they are.
               default:
                  return;
               }
            }

         }
      }
   }
}
