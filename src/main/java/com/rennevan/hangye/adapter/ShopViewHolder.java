/*
 * Holds a shop row's delete button and its two text views, together with the shop adapter that
 * owns the row.
 */
package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class ShopViewHolder
{

	public Button deleteButton;
	public TextView descView;
	public TextView titleView;

	public ShopViewHolder(ShopListAdapter a)
	{
		super();
		adapter = a;
	}

	final ShopListAdapter adapter;
}
