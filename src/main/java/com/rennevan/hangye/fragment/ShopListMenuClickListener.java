/*
 * Menu button of the shop list. It broadcasts an intent whose action is resolved by
 * MainApp.getPropertyUtf8 from a property key, with the AppConstants action as fallback.
 */
package com.rennevan.hangye.fragment;

import android.content.Intent;
import android.view.View;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config.AppConstants;

 final class ShopListMenuClickListener implements View.OnClickListener {
	    final ShopListFragment fragment;

	    ShopListMenuClickListener(ShopListFragment fragment) {
	       this.fragment = fragment;
	    }

	    @Override
	    public final void onClick(View view) {
	    	Intent intent = new Intent(MainApp.getPropertyUtf8("BROADCASTRECEVIER_BASE_MENU", AppConstants.menuReceiverAction));
	         // A page of 0 sends no area_id extra at all.
	         if(fragment.page != 0) {
	            intent.putExtra("area_id", fragment.page);
	         }

	         this.fragment.getMainActivity().sendBroadcast(intent);
		}
	 }
