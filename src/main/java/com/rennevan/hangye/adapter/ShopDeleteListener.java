/*
 * Receives the list item whose delete button was clicked.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.ListItem;

public interface ShopDeleteListener
{

	public abstract void onDelete(ListItem nsi);
}
