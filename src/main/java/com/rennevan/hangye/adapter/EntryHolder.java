/*
 * View holder that caches a supply row's title text and button so the row can be reused.
 */
package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class EntryHolder {
    final SupplyAdapter adapter;
    public TextView title;
    public Button button;

    public EntryHolder(SupplyAdapter adapter) {
        this.adapter = adapter;
    }
}
