/*
 * Opens the product editor for a tapped product by passing the product's id to a new
 * EditMyProductFragment under the "id" argument.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.rennevan.hangye.adapter.SellItemListener;
import com.rennevan.hangye.entity.ProductInfo;

final class ProductItemClickListener implements SellItemListener {
	final MyProdcutListFragment fragment;

	ProductItemClickListener(MyProdcutListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(ProductInfo info) {
		EditMyProductFragment editMyProductFragment = new EditMyProductFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("id", info.getId());
		editMyProductFragment.setArguments(bundle);
		fragment.getBaseActivity().addFragment((Fragment) editMyProductFragment);
	}
}
