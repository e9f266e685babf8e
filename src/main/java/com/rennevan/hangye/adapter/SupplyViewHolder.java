/*
 * Caches one supply row's call and delete buttons and its desc, icon, price and title text views,
 * plus the owning adapter.
 */
package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class SupplyViewHolder
{

	public Button callButton;
	public Button deleteButton;
	public TextView descView;
	public TextView iconView;
	public TextView priceView;
	public TextView titleView;

	public SupplyViewHolder(SupplyListAdapter a)
	{
		super();
		adapter = a;
	}

	final SupplyListAdapter adapter;
}
