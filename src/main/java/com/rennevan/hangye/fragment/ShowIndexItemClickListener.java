/*
 * Opens a detail fragment for a tapped list row. The row's item goes under "info" with flag id 3,
 * and the fragment is added through the main activity.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

final class ShowIndexItemClickListener implements AdapterView.OnItemClickListener {

	final ShowIndexFragment showIndexFragment;
	ShowIndexItemClickListener(ShowIndexFragment showIndexFragment, int selectedIndex) {
		this.showIndexFragment = showIndexFragment;
		this.selectedIndex = selectedIndex;
	}
	
	/**
	 * 显示详细信息.
	 */
	@Override
	public final void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// The bound is checked against the list of the fragment's currently selected tab, but the
		// item is read from the list at the index given at construction; a tap whose position is
		// past the end does nothing.
		if (position < this.showIndexFragment.itemLists.get(this.showIndexFragment.selectedTab).size()) {
			InfoDetailFragment chainNodeFragment = new InfoDetailFragment();
			Bundle bundle = new Bundle();
			bundle.putSerializable("info", (Serializable) this.showIndexFragment.itemLists.get(this.selectedIndex).get(position));
			bundle.putInt("flagid", 3);
			chainNodeFragment.setArguments(bundle);
			this.showIndexFragment.getMainActivity().addFragment(chainNodeFragment);
		}
	}

	private final int selectedIndex;
}
