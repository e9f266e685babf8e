/*
 * Pops the fragment back stack only for the view whose id is "btn_right", ignoring every other
 * view.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class ShopBackClickListener implements View.OnClickListener {
	final MyShopIndexFragment fragment;

	ShopBackClickListener(MyShopIndexFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() != ResourceUtil.getResourceId(
				fragment.getBaseActivity(), "btn_right", "id"))
			return;
		fragment.getBaseActivity().getSupportFragmentManager().popBackStack();
	}
}
