/*
 * Caches one sell-list row's left and right cell views, looked up once at inflation, plus the
 * owning adapter.
 */
package com.rennevan.hangye.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

public final class SellViewHolder
{

	public LinearLayout leftContainer;
	public ImageView leftImage;
	public TextView leftTitle;
	public LinearLayout rightContainer;
	public ImageView rightImage;
	public TextView rightTitle;

	public SellViewHolder(SellListAdapter a)
	{
		super();
		adapter = a;
	}

	final SellListAdapter adapter;
}
