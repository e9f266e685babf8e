/*
 * Retry button for the shop index. pageState is set to state 4 before startLoading, so
 * ShopIndexLoadTask skips the first-load cache shortcut but keeps its offline cache fallback.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class ShopIndexRetryClickListener implements View.OnClickListener {
   final ShopIndexFragment fragment;

   ShopIndexRetryClickListener(ShopIndexFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      this.fragment.pageState.setState(4);
      this.fragment.startLoading();
   }
}
