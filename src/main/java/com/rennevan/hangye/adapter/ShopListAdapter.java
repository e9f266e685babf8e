/*
 * Shows ShopInfo entries as title and main-business rows, with a delete button visible only on the
 * row whose position equals selectedIndex. Callers set that index through setSelectedIndex, which
 * redraws the list. A click on the button reports that row's shop to the ShopDeleteListener.
 * Replacing the list clears the selection.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevan.hangye.entity.ShopInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

public final class ShopListAdapter extends BaseAdapter
{
	ShopDeleteListener listener;
	/**
	 * A value of -1 means no row shows its delete button; any value outside 0 to count-1 has the
	 * same effect.
	 */
	private int selectedIndex;
	/** Remember our context so we can use it when constructing views. */
	private Context context;

	private List items;

	private LayoutInflater mInflater;

	public ShopListAdapter(Context context, List items, ShopDeleteListener listener)
	{
		mInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		selectedIndex = -1;
		this.listener = listener;
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	public final void setSelectedIndex(int index)
	{
		selectedIndex = index;
		notifyDataSetChanged();
	}

	public final void setItems(List items)
	{
		this.items = items;
		// Positions from the old list would point at unrelated rows, so the selection is cleared.
		selectedIndex = -1;
		notifyDataSetChanged();
	}

	public final int getCount()
	{
		return items.size();
	}

	public final Object getItem(int position)
	{
		return items.get(position);
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ShopViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater
					.inflate(ResourceUtil.getResId(context, "list_item_byshop", "layout"), null);

			holder = new ShopViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_title", "id"));
			holder.descView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_desc", "id"));
			holder.deleteButton = (Button) convertView.findViewById(ResourceUtil.getResId(context,
					"btn_delete", "id"));
			convertView.setTag(holder);
		} else
		{
			holder = (ShopViewHolder) convertView.getTag();
		}

		ShopInfo info = (ShopInfo) items.get(position);

		// A non-focusable button keeps the ListView row itself clickable; a fresh listener binds
		// the button to this row's shop.
		if (selectedIndex == position)
		{
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setFocusable(false);
			holder.deleteButton.setFocusableInTouchMode(false);
			holder.deleteButton.setOnClickListener(new ShopItemClickListener(this, info));
		} else
		{
			// Recycled rows must hide the button explicitly, or a view bound earlier to the
			// selected row would keep it visible.
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		holder.descView.setText("主营：" + info.getMainBusiness());

		holder.titleView.setText(info.getTitle());

		return convertView;
	}

}
