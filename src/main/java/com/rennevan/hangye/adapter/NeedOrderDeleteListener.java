/*
 * Handles a need order's delete button by passing its NeedInfo to the adapter's listener, read at
 * click time, and ignores the click when no listener is set.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.NeedInfo;

final class NeedOrderDeleteListener implements View.OnClickListener {

    final NeedOrderAdapter adapter;

    private final NeedInfo item;

    NeedOrderDeleteListener(NeedOrderAdapter adapter, NeedInfo item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public final void onClick(View view) {
        if (adapter.listener != null) {
            adapter.listener.onDelete(item);
        }
    }
}
