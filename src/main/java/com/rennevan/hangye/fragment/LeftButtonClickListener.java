/*
 * Pops the fragment back stack only when the clicked view's id equals the "btn_left" id looked up
 * by name at runtime; clicks on any other view are ignored.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class LeftButtonClickListener implements View.OnClickListener {
	final MyOrderListFragment fragment;
	LeftButtonClickListener(MyOrderListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View view){
		if (view.getId() == ResourceUtil.getResourceId(fragment.getMainActivity(),"btn_left",
				"id")) {
			fragment.getMainActivity().getSupportFragmentManager().popBackStack();
		}
	}
}
