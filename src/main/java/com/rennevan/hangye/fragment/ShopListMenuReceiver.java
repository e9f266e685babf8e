/*
 * Switches the shop list to the area picked in a menu and reloads it. A broadcast with the
 * configured action sets the fragment's region button to the "title" extra and its page field to
 * the "area_id" extra. If no activity is attached, nothing more happens. If the network is down or
 * a load is already running, a toast is shown instead. Otherwise the fragment gets a fresh page
 * state and starts loading.
 */
package com.rennevan.hangye.fragment;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;

final class ShopListMenuReceiver extends BroadcastReceiver {

	final ShopListFragment shopListFragment;
	private ShopListMenuReceiver(ShopListFragment shopListFragment) {
		this.shopListFragment = shopListFragment;
	}

	/**
	 * The byte argument is ignored; this constructor only forwards to the private one.
	 */
	ShopListMenuReceiver(ShopListFragment shopListFragment, byte unused) {
		this(shopListFragment);
	}
	
	/**
	 * 受理菜单广播：切换地区并重新加载列表.
	 */
	@Override
	public final void onReceive(Context context, Intent intent) {
		// The expected action is read from the app property under this key, with the constant as
		// fallback; broadcasts with any other action are ignored.
		if (intent.getAction().equals(MainApp.getPropertyUtf8("BROADCASTRECEVIER_BASE_MENU_DO", AppConstants.menuDoReceiverAction))) {
			this.shopListFragment.regionButton.setText(intent.getStringExtra("title"));
			
			{
				// An intent without "area_id" stores 0 in the fragment's page field.
				this.shopListFragment.page = intent.getIntExtra("area_id", 0);
				if (this.shopListFragment.getMainActivity() != null) {
					if (!NetworkUtil.isNetworkAvailable(shopListFragment.getActivity())) {
						this.shopListFragment.toast = ResourceUtil.showToast(shopListFragment.getActivity(), this.shopListFragment.toast, shopListFragment.getResources().getString(ResourceUtil.getResId(shopListFragment.getMainActivity(), "error_1", "string")));
					} else {
						if (this.shopListFragment.pageState.isLoading()) {
							this.shopListFragment.toast = ResourceUtil.showToast(shopListFragment.getActivity(), this.shopListFragment.toast, shopListFragment.getResources().getString(ResourceUtil.getResId(shopListFragment.getMainActivity(), "error_5", "string")));
						} else {
							// The catalog key is reset to "0" and a new PageState replaces the old
							// one before loading, so the reload starts from a clean state rather
							// than the previous list's.
							this.shopListFragment.defaultCatalogKey = "0";
							this.shopListFragment.pageState = new PageState("item_0", this.shopListFragment.defaultCatalogKey);
							this.shopListFragment.startLoading();	
						}
					}
				}
			}
		}
	}
}
