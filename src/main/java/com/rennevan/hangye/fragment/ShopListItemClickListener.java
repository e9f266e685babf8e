/*
 * Opens a ShopDetailFragment for the tapped shop, passing the shop's id and title as arguments
 * through the main activity.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.entity.ShopInfo;

final class ShopListItemClickListener implements AdapterView.OnItemClickListener {

	final ShopListFragment fragment;

	ShopListItemClickListener(ShopListFragment fragment) {

		this.fragment = fragment;

	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position,
			long id) {
		// Positions beyond the loaded items are ignored, so a tap never indexes past the end of
		// the list.
		if (position < fragment.items.size()) {
			ShopInfo shop = (ShopInfo) fragment.items.get(position);
			ShopDetailFragment detailFragment = new ShopDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putInt("id", shop.getId());
			bundle.putString("title", shop.getTitle());
			detailFragment.setArguments(bundle);
			fragment.getMainActivity().showFragment(detailFragment);
		}

	}

}
