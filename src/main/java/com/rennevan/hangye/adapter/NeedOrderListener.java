/*
 * Callbacks from need order rows, either to delete an order or to call a phone number.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.NeedInfo;

public interface NeedOrderListener {
    void onDelete(NeedInfo item);

    void onCall(String phone);
}
