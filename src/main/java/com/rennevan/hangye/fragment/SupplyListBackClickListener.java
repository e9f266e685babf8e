/*
 * Closes the supply list by popping the host activity's fragment back stack when the view is
 * clicked.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class SupplyListBackClickListener implements View.OnClickListener {

	final SupplyListFragment fragment;

	SupplyListBackClickListener(SupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.getHostActivity().getSupportFragmentManager().popBackStack();
	}

}
