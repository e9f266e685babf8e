package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.entity.NeedInfo;

/**
 * Handles taps on a list row. A tap first clears any swipe selection in the current tab's adapter.
 * Only a tap with nothing selected opens the edit screen for that row's entry.
 */
final class SupplyItemClickListener2 implements AdapterView.OnItemClickListener {

	final MySupplyListFragment fragment;
	
	SupplyItemClickListener2(MySupplyListFragment mySupplyListFragment) {
		fragment = mySupplyListFragment;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		if (fragment.currentTab == 0) {
			// Positions at or past the item count, such as a footer row, are ignored.
			if (position < fragment.firstTabItems.size()) {
				if (fragment.firstAdapter.getSelectedPosition() != -1) {
					fragment.firstAdapter.setSelectedPosition(-1);
				} else {
					// The sell tab passes only the entry id to the edit fragment.
					BaseFragment editMySellFragment = new EditMySellFragment();
					Bundle bundle = new Bundle();
					bundle.putInt("id", fragment.firstTabItems.get(position).getId());
					editMySellFragment.setArguments(bundle);
					fragment.getMainActivity().addFragment(editMySellFragment);

				}
			}
		} else if (fragment.currentTab == 1) {

			if (position < fragment.secondTabItems.size()) {
				if (fragment.secondAdapter.getSelectedPosition() != -1) {
					fragment.secondAdapter.setSelectedPosition(-1);
				} else {
					BaseFragment fragment2 = new EditMyNeedFragment();
					Bundle bundle = new Bundle();
					// The need tab passes the whole entry, so items in secondTabItems must be
					// NeedInfo or the cast throws ClassCastException.
					bundle.putSerializable("info", (NeedInfo) fragment.secondTabItems.get(position));
					fragment2.setArguments(bundle);
					fragment.getMainActivity().addFragment(fragment2);
				}
			}
		}
	}

}
