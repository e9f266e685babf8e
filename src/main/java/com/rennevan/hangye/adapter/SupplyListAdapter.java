/*
 * Backs a list of supply or need entries, building each row from a recycled layout and a view
 * holder. getView fills in the title, a flag icon, a reformatted date and a price line with the
 * price shown in red; type 2 rows also show a padded quantity. At most one row is selected at a
 * time, and only that row shows its delete button. setSelectedIndex and setItems redraw the list,
 * and setItems also clears the selection. Each delete and call button gets a new listener bound to
 * its row's item, and these listeners share the adapter's SupplyListener.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.text.Spannable;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.NeedInfo;
import com.rennevan.hangye.entity.Product;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

public final class SupplyListAdapter extends BaseAdapter
{

	public SupplyListAdapter(Context context, List items, SupplyListener l, int type)
	{
		mInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		listener = l;
		this.type = type;
		// -1 matches no position, so every delete button starts hidden.
		selectedIndex = -1;
	}

	public final int getSelectedIndex()
	{
		return selectedIndex;
	}

	public final void setSelectedIndex(int i)
	{
		selectedIndex = i;
		notifyDataSetChanged();
	}

	public final void setItems(List list)
	{
		items = list;
		// The old index could point at a different item or past the end of the new list, so the
		// selection is reset.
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
		SupplyViewHolder holder;
		// Only new rows are inflated and searched for child views; recycled rows reuse the holder
		// kept in their tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(ResourceUtil.getResId(context, "list_item_bysupply",
					"layout"), null);

			holder = new SupplyViewHolder(this);
			holder.titleView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_title", "id"));
			holder.descView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_desc", "id"));
			holder.priceView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_price", "id"));
			holder.callButton = (Button) convertView.findViewById(ResourceUtil.getResId(context,
					"btn_call", "id"));
			holder.iconView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_icon", "id"));
			holder.deleteButton = (Button) convertView.findViewById(ResourceUtil.getResId(context,
					"btn_delete", "id"));
			convertView.setTag(holder);
		} else
		{
			holder = (SupplyViewHolder) convertView.getTag();
		}

		ListItem item = (ListItem) items.get(position);

		if (selectedIndex == position)
		{
			holder.deleteButton.setVisibility(View.VISIBLE);
			// The buttons are made non-focusable so that, in a ListView, the row itself can still
			// take item clicks.
			holder.deleteButton.setFocusable(false);
			holder.deleteButton.setFocusableInTouchMode(false);
			holder.deleteButton.setOnClickListener(new SupplyDeleteClickListener(this, item));
		} else
		{
			// INVISIBLE keeps the button's space, so the row layout stays the same whether it is
			// selected or not.
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}

		holder.titleView.setText(item.getTitle());

		// getFlag() must be non-null here, or equals throws.
		if (item.getFlag().equals("1"))
			holder.iconView.setVisibility(View.VISIBLE);
		else
			holder.iconView.setVisibility(View.INVISIBLE);
		holder.descView.setText(ResourceUtil.formatDate(item.getDate(), "yyyy-MM-dd HH:mm:ss",
				"yyyy-MM-dd"));

		String price;
		String suffix;
		String space = " ";
		// Type 2 casts items to NeedInfo and any other type casts them to Product, so the list
		// contents must match the type given to the constructor.
		if (type == 2)
		{
			price = new StringBuilder().append(((NeedInfo) item).getPrice()).toString();
			// This pads short prices so the quantity lines up: a price of "12" has length 2, the
			// loop runs 3 times, and space ends with 4 spaces.
			for (int i = 0; i < (5 - price.length()); i++)
			{
				space = new StringBuilder().append(space).append(" ").toString();
			}
			String quantity = new StringBuilder().append(((NeedInfo) item).getQuantity()).toString();
			suffix = new StringBuilder().append(space).append("数量:").append(quantity).append("个")
					.toString();
		} else
		{
			price = new StringBuilder().append(((Product) item).getPrice()).toString();
			suffix = "";
		}
		holder.priceView.setText("单价:" + price + "元" + suffix, TextView.BufferType.SPANNABLE);
		Spannable sb = (Spannable) holder.priceView.getText();
		// The red span starts at 3 because the label before the price is three characters long, so
		// "12" is coloured over indices 3 to 5.
		sb.setSpan(
				new ForegroundColorSpan(context.getResources().getColor(
						ResourceUtil.getResId(context, "my_red", "color"))), 3,
				price.length() + 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
		holder.callButton.setFocusable(false);
		holder.callButton.setFocusableInTouchMode(false);
		holder.callButton.setOnClickListener(new SupplyDetailClickListener(this, item));
		return convertView;
	}

	/** Remember our context so we can use it when constructing views. */
	private Context context;

	SupplyListener listener;

	private List items;

	private LayoutInflater mInflater;

	private int selectedIndex;

	int type;
}
