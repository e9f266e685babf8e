/*
 * When clicked, retries one tab: it sets that tab's list state to action 4 before asking the
 * fragment to load the tab again, so the load sees the new action.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class ShowIndexRetryClickListener implements View.OnClickListener {

	final ShowIndexFragment showIndexFragment;
	ShowIndexRetryClickListener(ShowIndexFragment showIndexFragment, int selectedIndex) {
		this.showIndexFragment = showIndexFragment;
		this.selectedIndex = selectedIndex;
	}
	
	@Override
	public final void onClick(View v) {
		this.showIndexFragment.listStates.get(this.selectedIndex).setAction(4);
		this.showIndexFragment.loadTab(this.selectedIndex);
	}
	
	private final int selectedIndex;
}
