/*
 * Handles tab switches on the shop list. When offline or while a load is running, a switch is
 * refused with a toast and footer text. Tab 2 also needs a logged-in user, and sends others to
 * login, plus a user whose isBelieve flag is set. An accepted switch replaces pageState with a
 * fresh PageState for catalog key "0", selects the tab in tabView and starts loading.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.view.TabSelectListener;

  final class ShopListPullListener implements TabSelectListener {
    final ShopListFragment fragment;

    ShopListPullListener(ShopListFragment fragment) {
       this.fragment = fragment;
    }

    @Override
    public final void onTabSelected(int tab) {
       if(!NetworkUtil.isNetworkAvailable(this.fragment.getMainActivity())) {
          this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_1", "string")));
          // Offline, the footer shows the list_more_error text and no reload starts.
          this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getMainActivity(), "list_more_error", "string"));
       } else {
          // While pageState reports loading, the same list_more_invalid text is shown in both the
          // toast and the footer.
          if(fragment.pageState.isLoading()) {
             this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "list_more_invalid", "string")));
             this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getMainActivity(), "list_more_invalid", "string"));
             return;
          }

          if(tab == 2) {
             // Tab 2 is gated twice. A user who is not logged in sees error_8 and is sent to
             // LoginFragment with empty arguments. A logged-in user without isBelieve only sees
             // error_9 and stays on the current tab.
             if(!ResourceUtil.isLoggedIn(this.fragment.settings.loadUser())) {
                this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_8", "string")));
                LoginFragment loginFragment = new LoginFragment();
                loginFragment.setArguments(new Bundle());
                this.fragment.getMainActivity().showFragment(loginFragment);
                return;
             }

             if(!this.fragment.settings.loadUser().isBelieve()) {
                this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_9", "string")));
                return;
             }
          }

          // defaultCatalogKey is reset before the PageState is built so that both hold "0". The
          // previous paging state is dropped instead of being carried across tabs.
          this.fragment.defaultCatalogKey = "0";
          this.fragment.pageState = new PageState("item_0", this.fragment.defaultCatalogKey);
          // The tab is selected and loading starts only after every check above has passed.
          this.fragment.tabView.selectTab(tab);
          this.fragment.startLoading();
       }
    }
 }
