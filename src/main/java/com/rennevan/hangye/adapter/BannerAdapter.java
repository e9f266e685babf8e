/*
 * Feeds a Gallery with banner images that repeat endlessly. For a non-empty list the count is
 * Integer.MAX_VALUE, and each position maps to position modulo the list size. Banners with a
 * picture URL load through the ImageLoader; others show its default bitmap.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.ImageLoader;

import java.util.List;

/**
 * 资讯首页顶部的banner图片，循环显示（位置对图片数取余）
 */
public final class BannerAdapter extends BaseAdapter
{
	private final Context context;
	private List items;
	private final ImageLoader imageLoader;
	/** 图片高度 */
	private final int height;

	public BannerAdapter(Context context, List items, ImageLoader imageLoader, int height)
	{
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		this.height = height;
	}

	public final void setData(List items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public final int getCount()
	{
		// Reporting zero for an empty list keeps the modulo in getItem from running with size 0.
		return items.isEmpty() ? 0 : Integer.MAX_VALUE;
	}

	public final Object getItem(int position)
	{
		// For example, with 3 banners position 7 shows item 1.
		return items.get(position % items.size());
	}

	public final long getItemId(int position)
	{
		return position;
	}

	public final View getView(int position, View convertView, ViewGroup parent)
	{
		ImageView imageView = (ImageView) convertView;
		if (imageView == null)
		{
			// Only new views get the fixed banner height and fill scaling; recycled views already
			// carry them.
			imageView = new ImageView(context);
			imageView.setLayoutParams(new Gallery.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
			imageView.setScaleType(ImageView.ScaleType.FIT_XY);
		}
		ListItem banner = (ListItem) getItem(position);
		if (!TextUtils.isEmpty(banner.getPic()))
		{
			imageLoader.display(banner.getPic(), imageView);
		}
		else
		{
			imageView.setImageBitmap(imageLoader.getDefaultBitmap());
		}
		return imageView;
	}
}
