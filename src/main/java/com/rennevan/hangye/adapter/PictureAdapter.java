/*
 * Fills a four-column grid of square cells sized from the given width. The last position shows the
 * add-picture image whatever item it holds. Other cells decode a local file, scaled to about the
 * cell size, when the item has a path, and otherwise load the picture URL through the ImageLoader.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

/**
 * 图片网格：已上传的图片显示本地文件，服务器上的图片异步加载，最后一格为添加图片
 */
public final class PictureAdapter extends BaseAdapter
{
	/** 每行的图片数 */
	private static final int COLUMNS = 4;

	private final Context context;

	private final LayoutInflater inflater;

	private List items;

	private final ImageLoader imageLoader;

	/** 每格的边长 */
	private final int size;

	public PictureAdapter(Context context, List items, ImageLoader imageLoader, int width)
	{
		this.context = context;
		this.items = items;
		this.imageLoader = imageLoader;
		// For example, a width of 720 gives 180-pixel cells, with integer division dropping any
		// remainder.
		size = width / COLUMNS;
		inflater = LayoutInflater.from(context);
	}

	public final void setItems(List items)
	{
		this.items = items;
		notifyDataSetChanged();
	}

	public final void setData(List items) { setItems(items); }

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
			convertView = inflater.inflate(ResourceUtil.getResId(context, "list_item_bypicture", "layout"), null);
			convertView.setLayoutParams(new AbsListView.LayoutParams(size, size));
		}
		ImageView icon = (ImageView) convertView.findViewById(ResourceUtil.getResId(context, "iv_icon", "id"));
		ListItem item = (ListItem) items.get(position);
		// Clears any tag left on a recycled cell before the new image is chosen.
		icon.setTag(null);
		// The last item is never drawn as a picture because its cell is the add button.
		if (position == items.size() - 1)
		{
			icon.setImageResource(ResourceUtil.getResId(context, "pic_add", "drawable"));
		}
		else if (!TextUtils.isEmpty(item.getPath()))
		{
			BitmapFactory.Options options = new BitmapFactory.Options();
			options.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(item.getPath(), options);
			// The first decode reads only the bounds. The sample size is the larger side divided
			// by the cell size: a 1600x1200 photo in 180-pixel cells gives 1600/180 = 8. The
			// Math.max guards keep the result at least 1 and avoid dividing by zero.
			options.inSampleSize = Math.max(1, Math.max(options.outWidth, options.outHeight) / Math.max(1, size));
			options.inJustDecodeBounds = false;
			icon.setImageBitmap(BitmapFactory.decodeFile(item.getPath(), options));
		}
		else
		{
			imageLoader.display(item.getPic(), icon);
		}
		return convertView;
	}
}
