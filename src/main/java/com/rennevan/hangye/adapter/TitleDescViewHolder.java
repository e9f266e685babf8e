/*
 * Caches one title-description row's delete button and two text views, plus the owning adapter.
 */
package com.rennevan.hangye.adapter;

import android.widget.Button;
import android.widget.TextView;

public final class TitleDescViewHolder
{

	public Button deleteButton;
	public TextView descView;
	public TextView titleView;

	public TitleDescViewHolder(TitleDescListAdapter a)
	{
		super();
		adapter = a;
	}

	final TitleDescListAdapter adapter;
}
