/*
 * Opens a web detail fragment for the tapped notification, titled "消息中心" (message centre) and
 * loading the item's URL.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.entity.ListItem;

final class NotifyItemClickListener implements AdapterView.OnItemClickListener {
	final MyNotifyListFragment fragment;
	
	NotifyItemClickListener(MyNotifyListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id){
		// Positions at or past items.size(), such as a footer row, are ignored.
		if (position < fragment.items.size()) {
			ListItem item = (ListItem) fragment.items.get(position);
			CommonWebDetailFragment extraDetailFragment = new CommonWebDetailFragment();

			Bundle extras = new Bundle();
			extras.putString("title", "消息中心");
			extras.putString("url", item.getUrl());
			extraDetailFragment.setArguments(extras);

			fragment.getMainActivity().showFragment((Fragment)extraDetailFragment);
		}
	}
}
