/*
 * Caches a gallery row's image and title views together with the GpsWayMenuAdapter that created
 * the holder.
 */
package com.rennevan.hangye.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class GalleryViewHolder
{

	public ImageView imageView;
	public TextView titleView;

	private GalleryViewHolder(GpsWayMenuAdapter a)
	{
		super();
		owner = a;
	}

	GalleryViewHolder(GpsWayMenuAdapter a, byte b0)
	{
		this(a);
	}

	final GpsWayMenuAdapter owner;
}
