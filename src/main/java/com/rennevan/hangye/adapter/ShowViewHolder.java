/*
 * Caches one exhibition row's image, title, date and location views, plus the owning adapter.
 */
package com.rennevan.hangye.adapter;

import android.widget.ImageView;
import android.widget.TextView;

public final class ShowViewHolder
{

	public ImageView image;
	public TextView title;
	public TextView date;
	public TextView location;

	public ShowViewHolder(ShowListAdapter a)
	{
		super();
		adapter = a;
	}

	final ShowListAdapter adapter;
}
