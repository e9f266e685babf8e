/*
 * Binds a list of ProductInfo objects to a two-column grid, where row position p shows the items
 * at indexes 2p and 2p+1. getView inflates a row once and caches its views in a SellViewHolder. On
 * every bind it fills titles and images through the shared ImageLoader and attaches per-item click
 * listeners that report to the SellItemListener. setItems swaps the backing list and redraws.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.hangye.entity.ProductInfo;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

public final class SellListAdapter extends BaseAdapter
{
	/** Remember our context so we can use it when constructing views. */
	private Context context;

	private List items;

	private LayoutInflater mInflater;

	/**
	 * Package-visible so the click listener classes can read it at click time.
	 */
	SellItemListener listener;

	private ImageLoader imageLoader;

	public SellListAdapter(Context context, List items, ImageLoader imageLoader, SellItemListener listener)
	{
		mInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.imageLoader = imageLoader;
		this.listener = listener;
		this.imageLoader.setThread(Thread.currentThread());
	}

	public final void setItems(List items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public final int getCount()
	{
		// Each row shows two items side by side.
		return ResourceUtil.getRowCount(items.size());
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
		SellViewHolder holder;
		// Rows are inflated only when no recycled view is offered; the holder tag spares later
		// findViewById lookups when a row is reused.
		if (convertView == null)
		{
			convertView = mInflater.inflate(ResourceUtil.getResId(context, "list_item_byshopsell",
					"layout"), null);

			holder = new SellViewHolder(this);
			holder.leftImage = (ImageView) convertView.findViewById(ResourceUtil.getResId(context,
					"iv_icon", "id"));
			holder.leftTitle = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_title", "id"));
			holder.leftContainer = (LinearLayout) convertView.findViewById(ResourceUtil
					.getResId(context, "ll_container", "id"));
			holder.rightImage = (ImageView) convertView.findViewById(ResourceUtil.getResId(context,
					"iv_icon2", "id"));
			holder.rightTitle = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_title2", "id"));
			holder.rightContainer = (LinearLayout) convertView.findViewById(ResourceUtil
					.getResId(context, "ll_container2", "id"));
			convertView.setTag(holder);
		} else
		{
			holder = (SellViewHolder) convertView.getTag();
		}
		// Row p always has a left item at index 2p; for example, with 5 items row 2 shows index 4
		// on the left.
		ProductInfo left = (ProductInfo) items.get(position * 2);
		holder.leftTitle.setText(left.getTitle());
		// Listeners are recreated on every bind because a recycled row may now show a different
		// product.
		holder.leftTitle.setOnClickListener(new SellTitleClickListener(this, left));
		holder.leftImage.setOnClickListener(new SellDescClickListener(this, left));
		// A null or empty URL shows the loader's default bitmap, so a recycled image view does not
		// keep the previous product's picture.
		if (!TextUtils.isEmpty(left.getImageUrl()))
		{
			imageLoader.display(left.getImageUrl(), holder.leftImage);
		}
		else
		{
			holder.leftImage.setImageBitmap(imageLoader.getDefaultBitmap());
		}

		// The right cell is filled only when index 2p+1 is in range; with 5 items, row 2 checks 5
		// < 5 and hides it.
		if (position * 2 + 1 < items.size())
		{
			final ProductInfo right = (ProductInfo) items.get(position * 2 + 1);
			holder.rightContainer.setVisibility(View.VISIBLE);
			holder.rightTitle.setOnClickListener(new SellRightTitleClickListener(this, right));
			holder.rightImage.setOnClickListener(new SellRightIconClickListener(this, right));
			holder.rightTitle.setText(right.getTitle());
			this.imageLoader.setThread(Thread.currentThread());
			if (!TextUtils.isEmpty(right.getImageUrl()))
			{
				this.imageLoader.display(right.getImageUrl(), holder.rightImage);
			}
			else
			{
				holder.rightImage.setImageBitmap(imageLoader.getDefaultBitmap());
			}
		} else
		{
			// INVISIBLE rather than GONE keeps the right cell's space in the row layout.
			holder.rightContainer.setVisibility(View.INVISIBLE);
		}

		return convertView;
	}

}
