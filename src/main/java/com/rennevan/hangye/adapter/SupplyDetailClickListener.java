/*
 * Reports the call value of the shop behind a supply-list item, choosing the item's class from the
 * adapter's type.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.NeedInfo;
import com.rennevan.hangye.entity.Product;

final class SupplyDetailClickListener implements View.OnClickListener
{
	SupplyDetailClickListener(SupplyListAdapter a, ListItem i)
	{
		adapter = a;
		item = i;
	}

	public final void onClick(View v)
	{
		if (adapter.listener != null)
		{

			// Type 1 casts to Product and type 2 to NeedInfo; any other type, or an item without a
			// shop, sends nothing.
			if (adapter.type == 1)
			{
				Product p = (Product) item;
				if (p.getShop() != null)
					adapter.listener.onValueSelected(p.getShop().getCall());
			} else if (adapter.type == 2)
			{
				NeedInfo p = (NeedInfo) item;
				if (p.getShop() != null)
					adapter.listener.onValueSelected(p.getShop().getCall());
			}

		}

	}

	final SupplyListAdapter adapter;
	private final ListItem item;
}
