/*
 * View holder for a notice row that keeps its title view and the view showing the date.
 */
package com.rennevan.hangye.adapter;

import android.widget.TextView;

public final class NotifyHolder {
    final NotifyAdapter adapter;
    public TextView desc;
    public TextView title;

    public NotifyHolder(NotifyAdapter adapter) {
        this.adapter = adapter;
    }
}
