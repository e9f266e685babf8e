/*
 * Click handler tied to one ListItem that passes each tap on to the adapter's callback field.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;

/**
 * 每页第二张图片的点击
 */
final class SupplyPicSecondClickListener implements View.OnClickListener
{
	SupplyPicSecondClickListener(ListBySupplyPicAdapter a, ListItem i)
	{
		adapter = a;
		item = i;
	}

	public final void onClick(View v)
	{
		// The callback is read at click time, so one set or cleared later still applies; with none
		// set the tap is ignored.
		if (adapter.callback != null)
		{
			adapter.callback.onItemClick(item);
		}
	}

	final ListBySupplyPicAdapter adapter;
	private final ListItem item;
}
