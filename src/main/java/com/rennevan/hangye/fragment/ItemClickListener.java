package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.util.ResourceUtil;

final class ItemClickListener implements AdapterView.OnItemClickListener {
    final SupplyIndexFragment fragment;

    ItemClickListener(SupplyIndexFragment paramSupplyIndexFragment) {
	this.fragment = paramSupplyIndexFragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> paramAdapterView, View paramView, int paramInt, long paramLong) {
	if (paramInt >= this.fragment.items.size())
	    return;
	Catalog localCatalog = (Catalog) this.fragment.items.get(paramInt);
	if (this.fragment.parentId == 0) {
	    if (paramInt == 0) {
		SupplyListFragment localSupplyListFragment3 = new SupplyListFragment();
		Bundle localBundle3 = new Bundle();
		localBundle3.putInt("flagid", 1 + this.fragment.selectedTab);
		localSupplyListFragment3.setArguments(localBundle3);
		fragment.getHostActivity().showFragment((Fragment) localSupplyListFragment3);
	    } else if (localCatalog.getSubCatalogCount() == 0) {
		SupplyListFragment localSupplyListFragment2 = new SupplyListFragment();
		Bundle localBundle2 = new Bundle();
		localBundle2.putSerializable("catalog_id", localCatalog.getCatalogId());
		localBundle2.putInt("flagid", 1 + this.fragment.selectedTab);
		localSupplyListFragment2.setArguments(localBundle2);
		fragment.getHostActivity().showFragment((Fragment) localSupplyListFragment2);
	    } else if (this.fragment.loadState.isLoading()) {
		this.fragment.toast = ResourceUtil.showToast(
			this.fragment.getHostActivity(), this.fragment.toast,
			this.fragment.getResources().getString(
				ResourceUtil.getResId(this.fragment.getHostActivity(),
					"error_6", "string")));
	    } else {
		this.fragment.loadCategory(localCatalog.getCatalogId());
	    }
	} else if (paramInt == 0) {
	    if (this.fragment.loadState.isLoading()) {
		this.fragment.toast = ResourceUtil.showToast(
			this.fragment.getHostActivity(), this.fragment.toast,
			this.fragment.getResources().getString(
				ResourceUtil.getResId(this.fragment.getHostActivity(),
					"error_6", "string")));
	    } else {
		this.fragment.loadCategory(0);
	    }
	} else {
	    SupplyListFragment localSupplyListFragment1 = new SupplyListFragment();
	    Bundle localBundle1 = new Bundle();
	    localBundle1.putSerializable("catalog_id", localCatalog.getCatalogId());
	    localBundle1.putInt("flagid", 1 + this.fragment.selectedTab);
	    localSupplyListFragment1.setArguments(localBundle1);
	    fragment.getHostActivity().showFragment((Fragment) localSupplyListFragment1);
	}
    }
}
