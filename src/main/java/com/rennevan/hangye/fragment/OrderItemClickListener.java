/*
 * A tap on any row of the current tab clears that adapter's selected position to -1, the swipe
 * listener's marker, so -1 means no row selected.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.AdapterView;

final class OrderItemClickListener implements AdapterView.OnItemClickListener {
	final MyOrderListFragment fragment;
	OrderItemClickListener(MyOrderListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view,
			int position, long id) {
		if (fragment.currentTab == 0) {
			// The setter is skipped when nothing is selected.
			if (fragment.orderAdapter.getSelectedPosition() != -1) {
				fragment.orderAdapter.setSelectedPosition(-1);
			}
		} else if (fragment.currentTab == 1) {
			if (fragment.goodsAdapter.getSelectedPosition() != -1) {
				fragment.goodsAdapter.setSelectedPosition(
						-1);
			}
		}
	}
}
