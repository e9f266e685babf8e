/*
 * Opens ShowPicsActivity for a clicked product, passing the product's id as the "id" extra and
 * starting it from the fragment with the host activity as context.
 */
package com.rennevan.hangye.fragment;

import android.content.Intent;

import com.rennevan.hangye.activity.ShowPicsActivity;
import com.rennevan.hangye.adapter.SellItemListener;
import com.rennevan.hangye.entity.ProductInfo;

final class ShopDetailPicListener implements SellItemListener {
    final ShopDetailFragment fragment;

    ShopDetailPicListener(ShopDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(ProductInfo info) {
        fragment.startActivity(new Intent(fragment.getHostActivity(), ShowPicsActivity.class)
                .putExtra("id", info.getId()));
    }
}
