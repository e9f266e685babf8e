/*
 * Click handler for a row's right title that passes its bound product to the adapter's
 * SellItemListener, read at click time and skipped when null.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.ProductInfo;

final class SellRightTitleClickListener implements View.OnClickListener
{
	SellRightTitleClickListener(SellListAdapter a, ProductInfo i)
	{
		adapter = a;
		item = i;
	}

	public final void onClick(View v)
	{
		if (adapter.listener != null)
		{
			adapter.listener.onItemClick(item);
		}
	}

	final SellListAdapter adapter;
	private final ProductInfo item;
}
