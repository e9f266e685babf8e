/*
 * Handles the shop-owner entry button. A user whom settings reports as logged in goes straight to
 * MyShopIndexFragment. Anyone else sees the error_7 toast and is sent to LoginFragment with isShop
 * set to true.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class ShopIndexLoginClickListener implements View.OnClickListener {
   final ShopIndexFragment fragment;

   ShopIndexLoginClickListener(ShopIndexFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onClick(View view) {
      if(ResourceUtil.isLoggedIn(this.fragment.settings.loadUser())) {
         this.fragment.getMainActivity().showFragment(new MyShopIndexFragment());
      } else {
         // The returned toast is stored back in the fragment so later messages reuse it.
         this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_7", "string")));
         LoginFragment loginFragment = new LoginFragment();
         Bundle bundle = new Bundle();
         bundle.putBoolean("isShop", true);
         loginFragment.setArguments(bundle);
         this.fragment.getMainActivity().showFragment(loginFragment);
      }
   }
}
