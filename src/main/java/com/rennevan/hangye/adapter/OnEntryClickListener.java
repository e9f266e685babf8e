/*
 * Callback that receives the list entry clicked in a supply row.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.ListItem;

public interface OnEntryClickListener {
    void onEntryClick(ListItem entry);
}
