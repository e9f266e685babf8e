/*
 * Binds JobInfo rows showing a title and a line with head count and pay, and shows a delete button
 * only on the row at selectedPosition. The caller moves the selection with setSelectedPosition,
 * where -1 means none, and setData clears it. Tapping the button hands that row's JobInfo to the
 * ItemDeleteCallback.
 */
package com.rennevan.hangye.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.rennevan.hangye.entity.JobInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

/**
 * 招聘信息列表：每行显示职位、人数与待遇，向左滑动选中的行显示删除按钮
 */
public final class JobListAdapter extends BaseAdapter
{
	public JobListAdapter(Context context, List items, ItemDeleteCallback callback)
	{
		mInflater = LayoutInflater.from(context);
		this.items = items;
		this.context = context;
		this.selectedPosition = -1;
		this.callback = callback;
	}

	public final int getSelectedPosition()
	{
		return selectedPosition;
	}

	public final void setSelectedPosition(int i)
	{
		selectedPosition = i;
		notifyDataSetChanged();
	}

	public final void setData(List list)
	{
		items = list;
		selectedPosition = -1;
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
		JobInfo info;
		JobViewHolder holder;
		// Child views are found once per inflated row and reused afterwards through the row's tag.
		if (convertView == null)
		{
			convertView = mInflater.inflate(ResourceUtil.getResId(context, "list_item_byjob",
					"layout"), null);
			holder = new JobViewHolder();
			holder.titleView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_title", "id"));
			holder.descView = (TextView) convertView.findViewById(ResourceUtil.getResId(context,
					"tv_desc", "id"));
			holder.deleteButton = (Button) convertView.findViewById(ResourceUtil.getResId(context,
					"btn_delete", "id"));
			convertView.setTag(holder);
		} else
		{
			holder = (JobViewHolder) convertView.getTag();
		}
		info = (JobInfo) items.get(position);
		if (selectedPosition == position)
		{
			holder.deleteButton.setVisibility(View.VISIBLE);
			// Turned off so the button does not take focus from the ListView row and block the
			// row's item click.
			holder.deleteButton.setFocusable(false);
			holder.deleteButton.setFocusableInTouchMode(false);
			// Rebound on each bind so that a recycled row never deletes the job it showed before.
			holder.deleteButton.setOnClickListener(new JobDeleteClickListener(this, info));
		} else
		{
			// INVISIBLE keeps the button's space, so the text does not shift when the selection
			// moves.
			holder.deleteButton.setVisibility(View.INVISIBLE);
		}
		holder.titleView.setText(info.getTitle());
		holder.descView.setText("招聘人数：" + info.getNums() + "    待遇：" + info.getPay());
		return convertView;
	}

	private Context context;

	ItemDeleteCallback callback;

	private List items;

	private LayoutInflater mInflater;

	private int selectedPosition;
}
