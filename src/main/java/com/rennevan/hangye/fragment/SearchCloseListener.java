/*
 * Clears the search text and hides its close icon. No reload starts here, so the next load simply
 * sends no keyword.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class SearchCloseListener implements View.OnClickListener {
	final SupplyListFragment fragment;
	
	SearchCloseListener(SupplyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final void onClick(View v) {
		fragment.searchInput.setText("");
		fragment.searchCloseIcon.setVisibility(View.GONE);
	}

}
