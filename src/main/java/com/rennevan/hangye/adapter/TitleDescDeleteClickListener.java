/*
 * Delete-button handler passing its bound ListItem to the adapter's TitleDescListener, read at
 * click time and skipped while null.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;

final class TitleDescDeleteClickListener implements View.OnClickListener
{
	TitleDescDeleteClickListener(TitleDescListAdapter a, ListItem i)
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

	final TitleDescListAdapter adapter;
	private final ListItem item;
}
