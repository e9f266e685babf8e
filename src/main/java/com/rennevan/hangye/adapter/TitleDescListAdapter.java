/*
 * Lists ListItem entries as title and description rows, showing a delete button only on the row at
 * selectedIndex. setSelectedIndex stores and logs the index, then redraws. Clicking the visible
 * button reports that row's item to TitleDescListener.onDelete. setItems swaps the list and clears
 * the selection.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

public final class TitleDescListAdapter extends BaseAdapter
{
	public TitleDescListAdapter(Context context, List items, TitleDescListener listener)
	{
		mInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		// A value of -1 selects no row, so no delete button is shown until setSelectedIndex is
		// called.
		this.selectedIndex = -1;
		this.listener = listener;
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	public final void setSelectedIndex(int i)
	{
		selectedIndex = i;
		Log.i("XFMain", (new StringBuilder()).append("index_del->").append(i).toString());
		notifyDataSetChanged();
	}

	public final void setItems(List list)
	{
		items = list;
		// An index into the previous list would mark an unrelated row, so it is reset.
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
		return (long) position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ListItem info;
		TitleDescViewHolder holder;
		if (convertView == null)
		{
			convertView = mInflater.inflate(ResourceUtil.getResId(context, "list_item_bytitledecs",
					"layout"), null);
			holder = new TitleDescViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_title", "id"));
			holder.descView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_desc", "id"));
			holder.deleteButton = (Button) convertView.findViewById(ResourceUtil.getResId(context,
					"btn_delete", "id"));
			convertView.setTag(holder);
		} else
		{
			holder = (TitleDescViewHolder) convertView.getTag();
		}
		info = (ListItem) items.get(position);
		// The button is made non-focusable so the row can still take ListView clicks; its listener
		// is rebuilt for the row's current item.
		if (selectedIndex == position)
		{
			holder.deleteButton.setVisibility(View.VISIBLE);
			holder.deleteButton.setFocusable(false);
			holder.deleteButton.setFocusableInTouchMode(false);
			holder.deleteButton.setOnClickListener(new TitleDescDeleteClickListener(this, info));
		} else
		{
			// Hiding is explicit because a recycled row may have shown the button for an earlier
			// position.
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		holder.descView.setText(info.getDesc());
		holder.titleView.setText(info.getTitle());
		return convertView;
	}

	/** Remember our context so we can use it when constructing views. */
	private Context context;

	/**
	 * Package-visible so TitleDescDeleteClickListener can read it at click time.
	 */
	TitleDescListener listener;

	private List items;

	private LayoutInflater mInflater;

	private int selectedIndex;
}
