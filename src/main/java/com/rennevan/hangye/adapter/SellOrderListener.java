/*
 * Callbacks from sell order rows, either to delete a product or to call a phone number.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.Product;

public interface SellOrderListener {
    void onDelete(Product item);

    void onCall(String phone);
}
