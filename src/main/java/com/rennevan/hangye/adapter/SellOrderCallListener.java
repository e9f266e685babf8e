/*
 * Handles a sell order's call button by reading the merchant's phone at click time and passing it
 * to the adapter's listener, and ignores the click when no listener is set.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.Product;

final class SellOrderCallListener implements View.OnClickListener {

    final SellOrderAdapter adapter;

    private final Product order;

    SellOrderCallListener(SellOrderAdapter adapter, Product order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            this.adapter.listener.onCall(this.order.getMerchant().getPhone());
        }
    }
}
