/*
 * Handles a sell order's delete button by passing its Product to the adapter's current listener,
 * and does nothing when that listener is null.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.Product;

final class SellOrderDeleteListener implements View.OnClickListener {

    final SellOrderAdapter adapter;

    private final Product order;

    SellOrderDeleteListener(SellOrderAdapter adapter, Product order) {
        this.adapter = adapter;
        this.order = order;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDelete(this.order);
        }
    }
}
