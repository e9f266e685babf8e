/*
 * Binds Exhibition entries to rows showing an image, title, date range and location. getView
 * inflates a row once, caches its views in a ShowViewHolder, and rewrites all four fields on each
 * bind. The picture comes from the shared ImageLoader, or from its default bitmap when there is no
 * URL. setItems replaces the list and redraws.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.hangye.entity.Exhibition;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

public final class ShowListAdapter extends BaseAdapter
{
	/** Remember our context so we can use it when constructing views. */
	private Context context;

	private List items;

	private LayoutInflater mInflater;

	private ImageLoader imageLoader;

	public ShowListAdapter(Context context, List items, ImageLoader imageLoader)
	{
		mInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.imageLoader = imageLoader;
		// The loader gets the constructing thread before any row calls display.
		imageLoader.setThread(Thread.currentThread());
	}

	public final void setItems(List items)
	{
		this.items = items;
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
		ShowViewHolder holder;
		// Inflates only when the ListView offers no recycled row; the holder tag saves later
		// findViewById calls.
		if (convertView == null)
		{
			convertView = mInflater.inflate(ResourceUtil.getResId(context, "list_item_byshow",
					"layout"), null);

			holder = new ShowViewHolder(this);
			holder.image = (ImageView) convertView.findViewById(ResourceUtil.getResId(context,
					"iv_icon", "id"));
			holder.title = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_title", "id"));
			holder.date = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_date", "id"));
			holder.location = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_location", "id"));
			convertView.setTag(holder);
		} else
		{
			holder = (ShowViewHolder) convertView.getTag();
		}

		Exhibition show = (Exhibition) items.get(position);
		holder.title.setText(show.getTitle());
		// Each date goes through formatDate with the dash and slash patterns, and the two results
		// are joined by a hyphen into start-end text.
		holder.date.setText(ResourceUtil.formatDate(show.getStartDate(), "yyyy-MM-dd", "yyyy/MM/dd")
				+ "-" + ResourceUtil.formatDate(show.getEndDate(), "yyyy-MM-dd", "yyyy/MM/dd"));
		holder.location.setText(show.getLocation());
		// A null or empty URL falls back to the default bitmap, so a recycled row does not keep an
		// earlier exhibition's image.
		if (!TextUtils.isEmpty(show.getImageUrl()))
		{
			imageLoader.display(show.getImageUrl(), holder.image);
		}
		else
		{
			holder.image.setImageBitmap(imageLoader.getDefaultBitmap());
		}

		return convertView;
	}

}
