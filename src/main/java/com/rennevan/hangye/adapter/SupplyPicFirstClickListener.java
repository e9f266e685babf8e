/*
 * Forwards a tap on a page's first picture to the adapter's callback, passing that picture's item;
 * nothing happens when no callback is set.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;

/**
 * 每页第一张图片的点击
 */
final class SupplyPicFirstClickListener implements View.OnClickListener
{
	SupplyPicFirstClickListener(ListBySupplyPicAdapter a, ListItem i)
	{
		adapter = a;
		item = i;
	}

	public final void onClick(View v)
	{
		if (adapter.callback != null)
		{
			adapter.callback.onItemClick(item);
		}
	}

	final ListBySupplyPicAdapter adapter;
	private final ListItem item;
}
