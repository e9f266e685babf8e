/*
 * Back button of the shop list: pops the top entry of the activity's support fragment back stack.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

 final class ShopListBackClickListener implements View.OnClickListener {
    final ShopListFragment fragment;

    ShopListBackClickListener(ShopListFragment fragment) {
       this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
    	 fragment.getMainActivity().getSupportFragmentManager().popBackStack();	
    }
 }
