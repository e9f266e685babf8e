/*
 * Routes taps on the shop index grid. At the root level (catalogId 0), the first cell opens an
 * unfiltered shop list, type-0 catalogs open a list filtered by that catalog, and other catalogs
 * are passed to selectCatalog. Inside a sub-catalog, the first cell selects catalog 0 and every
 * other cell opens a filtered list. Both selectCatalog paths are refused with the error_6 toast
 * while pageState reports a load in progress.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.Catalog;

final class ShopIndexItemClickListener implements AdapterView.OnItemClickListener {
   final ShopIndexFragment fragment;

   ShopIndexItemClickListener(ShopIndexFragment fragment) {
      this.fragment = fragment;
   }

   @Override
   public final void onItemClick(AdapterView parent, View view, int position, long id) {
      // Taps at positions beyond the loaded catalogs do nothing.
      if(position < this.fragment.catalogs.size()) {
    	  Catalog catalog = (Catalog)this.fragment.catalogs.get(position);
    	  if(this.fragment.catalogId == 0) {
               if(position == 0) {
            	  ShopListFragment listFragment = new ShopListFragment();
                  Bundle bundle = new Bundle();
                  listFragment.setArguments(bundle);
                  // The first cell passes an empty bundle, so no catalog_id or title reaches the
                  // list.
                  this.fragment.getMainActivity().showFragment(listFragment);
                  return;
               } else if(catalog.getType() == 0) {
            	   ShopListFragment listFragment = new ShopListFragment();
                  Bundle bundle = new Bundle();
                  bundle.putSerializable("catalog_id", catalog.getId());
                  bundle.putString("title", catalog.getTitle());
                  listFragment.setArguments(bundle);
                  this.fragment.getMainActivity().showFragment(listFragment);
                  return;
               } else if(this.fragment.pageState.isLoading()) {
                  this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_6", "string")));
                  return;
               } else {
                  // Catalogs of any non-zero type are handed to selectCatalog with their id
                  // instead of opening a list.
                  this.fragment.selectCatalog(catalog.getId());
                  return;
               }
            } else if(position == 0) {
               if(this.fragment.pageState.isLoading()) {
                  this.fragment.toast = ResourceUtil.showToast(this.fragment.getMainActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getMainActivity(), "error_6", "string")));
                  return;
               }

               // Inside a sub-catalog, the first cell selects catalog 0, which is the level
               // handled by the root branch above.
               this.fragment.selectCatalog(0);
               return;
            } else {
            	// In a sub-catalog every other cell opens a filtered list, whatever the catalog's
            	// type.
            	ShopListFragment listFragment = new ShopListFragment();
               Bundle bundle = new Bundle();
               bundle.putSerializable("catalog_id", catalog.getId());
               bundle.putString("title", catalog.getTitle());
               listFragment.setArguments(bundle);
               this.fragment.getMainActivity().showFragment(listFragment);
               return;
            }
         }

   }
}
