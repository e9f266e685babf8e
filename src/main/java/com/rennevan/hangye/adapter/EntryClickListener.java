/*
 * Handles a click for one list entry, fixed at construction, by passing it to the adapter's
 * deleteListener, and ignores the click when none is set.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;

final class EntryClickListener implements View.OnClickListener {
    final SupplyAdapter adapter;
    private final ListItem entry;

    EntryClickListener(SupplyAdapter adapter, ListItem entry) {
        this.adapter = adapter;
        this.entry = entry;
    }

    @Override
    public final void onClick(View v) {
        if (adapter.deleteListener != null) {
            adapter.deleteListener.onEntryClick(entry);
        }
    }
}
