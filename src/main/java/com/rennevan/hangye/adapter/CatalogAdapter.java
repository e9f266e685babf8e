/*
 * Binds Catalog items to rows that show a name and a count badge, hidden when the count is zero or
 * less. setBadgeCount updates the item at index 2 and refreshes the list, so the list needs at
 * least three Catalog items when it is called.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

/**
 * 分类与菜单列表：每行显示名称，带角标的菜单项显示角标数
 */
public final class CatalogAdapter extends BaseAdapter
{
	private static final int ORDER_ITEM = 2;
	private final Context context;
	private final LayoutInflater inflater;
	private List items;

	public CatalogAdapter(Context context, List items)
	{
		this.context = context;
		this.items = items;
		inflater = LayoutInflater.from(context);
	}

	public final void setItems(List items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public final void setData(List items)
	{
		setItems(items);
	}

	/** 更新用户中心菜单中订单管理（第三项）的角标数 */
	public final void setBadgeCount(int count)
	{
		((Catalog) items.get(ORDER_ITEM)).setBadgeCount(count);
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
		if (convertView == null)
		{
			// No holder is kept, so the title and badge views are looked up again on every bind.
			convertView = inflater.inflate(ResourceUtil.getResId(context, "list_item_bycatalog", "layout"), null);
		}
		Catalog catalog = (Catalog) items.get(position);
		((TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_title", "id"))).setText(catalog.getName());
		TextView badge = (TextView) convertView.findViewById(ResourceUtil.getResId(context, "tv_count", "id"));
		// Visibility is set on every bind because a recycled row may still show another item's
		// badge.
		badge.setVisibility(catalog.getBadgeCount() > 0 ? View.VISIBLE : View.GONE);
		badge.setText(String.valueOf(catalog.getBadgeCount()));
		return convertView;
	}
}
