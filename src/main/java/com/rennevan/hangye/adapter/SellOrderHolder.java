/*
 * View holder for a sell order row that keeps its four text views and its call and delete buttons
 * found once at inflation.
 */
package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class SellOrderHolder {
    final SellOrderAdapter adapter;
    public TextView name;
    public TextView price;
    public TextView desc;
    public TextView title;
    public Button callButton;
    public Button deleteButton;

    public SellOrderHolder(SellOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
