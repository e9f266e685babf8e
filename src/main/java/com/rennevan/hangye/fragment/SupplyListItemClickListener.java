/*
 * Opens the detail page for a tapped supply list row. The fragment's list type chooses goods
 * details (1) or need details (2), and the page gets the row's id and URL.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.entity.ListItem;

final class SupplyListItemClickListener implements AdapterView.OnItemClickListener {
	final SupplyListFragment fragment;
	
	SupplyListItemClickListener(SupplyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions at or beyond the size of items are ignored, so rows outside the data list open
		// nothing.
		if (position < fragment.items.size()) {
			ListItem item = (ListItem) fragment.items.get(position);
			BaseFragment newFragment = null;
			Bundle args = new Bundle();
			if (fragment.listType == 1) {
				newFragment = new GoodsDetailFragment();
				args.putInt("id", item.getId());
			} else if (fragment.listType == 2) {
				newFragment = new NeedDetailFragment();
				args.putInt("id", item.getId());
			}
			args.putString("url", item.getUrl());
			newFragment.setArguments(args);
			fragment.getHostActivity().addFragment(newFragment);
		}
	}
	
}
