/*
 * Handles taps on SupplyIndexFragment's catalog list by opening a SupplyListFragment or by
 * reloading the list one level down or back up. At parentId 0, row 0 opens the list for the whole
 * tab, catalogs without subcatalogs open their own list, and the rest load their children. Below
 * the top level, row 0 goes back to the top level and every other row opens its catalog's list.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.util.ResourceUtil;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SupplyIndexFragment fragment;

    ItemClickListener(SupplyIndexFragment fragment) {
	this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	// Taps at or beyond items.size() are ignored before the cast and get below.
	if (position >= this.fragment.items.size())
	    return;
	Catalog catalog = (Catalog) this.fragment.items.get(position);
	if (this.fragment.parentId == 0) {
	    if (position == 0) {
		SupplyListFragment listFragment = new SupplyListFragment();
		Bundle args = new Bundle();
		// flagid is the selected tab plus one, e.g. tab 0 gives flagid 1; no catalog_id is passed,
		// so the list covers the whole tab.
		args.putInt("flagid", 1 + this.fragment.selectedTab);
		listFragment.setArguments(args);
		fragment.getHostActivity().showFragment((Fragment) listFragment);
	    } else if (catalog.getSubCatalogCount() == 0) {
		SupplyListFragment listFragment = new SupplyListFragment();
		Bundle args = new Bundle();
		args.putSerializable("catalog_id", catalog.getCatalogId());
		args.putInt("flagid", 1 + this.fragment.selectedTab);
		listFragment.setArguments(args);
		fragment.getHostActivity().showFragment((Fragment) listFragment);
	    } else if (this.fragment.loadState.isLoading()) {
		this.fragment.toast = ResourceUtil.showToast(
			this.fragment.getHostActivity(), this.fragment.toast,
			this.fragment.getResources().getString(
				ResourceUtil.getResId(this.fragment.getHostActivity(),
					"error_6", "string")));
	    } else {
		this.fragment.loadCategory(catalog.getCatalogId());
	    }
	} else if (position == 0) {
	    if (this.fragment.loadState.isLoading()) {
		this.fragment.toast = ResourceUtil.showToast(
			this.fragment.getHostActivity(), this.fragment.toast,
			this.fragment.getResources().getString(
				ResourceUtil.getResId(this.fragment.getHostActivity(),
					"error_6", "string")));
	    } else {
		// Loading parent 0 returns the list to the top-level catalogs.
		this.fragment.loadCategory(0);
	    }
	} else {
	    SupplyListFragment listFragment = new SupplyListFragment();
	    Bundle args = new Bundle();
	    args.putSerializable("catalog_id", catalog.getCatalogId());
	    args.putInt("flagid", 1 + this.fragment.selectedTab);
	    listFragment.setArguments(args);
	    fragment.getHostActivity().showFragment((Fragment) listFragment);
	}
    }
}
