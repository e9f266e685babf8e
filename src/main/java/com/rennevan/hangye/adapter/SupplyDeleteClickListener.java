/*
 * Button handler that reports its bound ListItem through the adapter's
 * SupplyListener.onItemSelected, doing nothing while that listener is null.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;

final class SupplyDeleteClickListener implements View.OnClickListener
{
	SupplyDeleteClickListener(SupplyListAdapter a, ListItem i)
	{
		adapter = a;
		item = i;
	}

	public final void onClick(View v)
	{
		if (adapter.listener != null)
		{
			adapter.listener.onItemSelected(item);
		}
	}

	final SupplyListAdapter adapter;
	private final ListItem item;
}
