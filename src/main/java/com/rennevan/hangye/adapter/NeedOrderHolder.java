/*
 * View holder for a need order row that keeps the text views, call and delete buttons and icon
 * found once at inflation, so getView can rebind them.
 */
package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public final class NeedOrderHolder {
    final NeedOrderAdapter adapter;
    public TextView name;
    public TextView price;
    public TextView count;
    public TextView title;
    public TextView address;
    public Button callButton;
    public Button deleteButton;
    public ImageView icon;

    public NeedOrderHolder(NeedOrderAdapter adapter) {
        this.adapter = adapter;
    }
}
