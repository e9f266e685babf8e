/*
 * Receives either a selected list item or a string value from supply rows.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.ListItem;

public interface SupplyListener
{

	public abstract void onItemSelected(ListItem i);

	public abstract void onValueSelected(String s);
}
