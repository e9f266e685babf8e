/*
 * Starts a keyword search on the supply list when Enter is pressed in the search box. Blank input,
 * no connection or a load already running each show a toast instead. Otherwise the query state is
 * replaced and the list is reloaded.
 */
package com.rennevan.hangye.fragment;

import android.view.KeyEvent;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;

final class SupplyListSearchKeyListener implements View.OnKeyListener{
	final SupplyListFragment fragment;
	
	SupplyListSearchKeyListener(SupplyListFragment fragment){
		this.fragment = fragment;
	}
	@Override
	public final boolean onKey(View v, int keyCode, KeyEvent event) {
		// Only the key-down Enter event is handled, so the matching key-up does not run the checks
		// again.
		if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Input is trimmed first, so a box holding only spaces counts as empty.
            if (fragment.searchInput.getText().toString().trim().equals("")) {
            	fragment.toast = ResourceUtil.showToast(fragment.getActivity(),
    					fragment.toast,"请输入查询的关键字");
            }else if (!NetworkUtil.isConnected(fragment.getActivity())) {
            	fragment.toast = ResourceUtil.showToast(fragment.getActivity(), fragment.toast, fragment.getResources()
    					.getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string")));
            }else if (fragment.queryParams.isLoading()) {
            	fragment.toast = ResourceUtil.showToast(fragment.getActivity(), fragment.toast, fragment.getResources()
            			.getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_5", "string")));
            } else {
            	// A new search resets the sort order to "0" and replaces the previous queryParams
            	// with a fresh PageState for item_0.
            	fragment.sortOrder = "0";
            	fragment.queryParams = new PageState(
            			"item_0", fragment.sortOrder);
            	fragment.loadData();
            	return true;
            }
        }
		// Every case except a started search returns false, so the key still reaches the view's
		// own handling.
		return false;
	}

}
