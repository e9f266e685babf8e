/*
 * Delete-button handler that passes its ShopInfo to the adapter's ShopDeleteListener as a
 * ListItem, checking the listener for null at click time.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ShopInfo;

final class ShopItemClickListener implements View.OnClickListener
{
	ShopItemClickListener(ShopListAdapter a, ShopInfo i)
	{
		adapter = a;
		item = i;
	}

	public final void onClick(View v)
	{
		if (adapter.listener != null)
		{
			adapter.listener.onDelete(item);
		}
	}

	final ShopListAdapter adapter;
	private final ShopInfo item;
}
