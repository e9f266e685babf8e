/*
 * Handles taps on EditMySellFragment's picture grid, whose last picList entry is the add slot.
 * Tapping that slot opens the picture picker. A picture whose likeId is "1" asks for confirmation
 * before a delete request, and one whose flag is "0" is simply dropped from the list.
 */
package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.entity.ListItem;

final class ImageItemClickListener
implements android.widget.AdapterView.OnItemClickListener
{

	public final void onItemClick(final AdapterView adapterview, final View view,
			final int position, long id)
	{
		// UploadCallback inserts new pictures at size()-1, so the add slot stays at the end and
		// this index check finds it.
		if(position == this.fragment.picList.size() - 1)
		{
			this.fragment.showPickDialog();
		}
		else if("1".equals(((ListItem)this.fragment.picList.get(position)).getLikeId()))
		{
			new AlertDialog.Builder(this.fragment.getActivity())
			.setTitle("提示")
			.setMessage("是否要删除图片？")
			.setPositiveButton("删除", new ConfirmDeleteImageListener(this, position))
			.setNegativeButton("取消", new CancelClickListener(this))
			.create().show();
		}
		else if("0".equals(((ListItem)this.fragment.picList.get(position)).getFlag()))
		{
			this.fragment.picList.remove(position);
			this.fragment.picAdapter.setData(this.fragment.picList);
		}
	}

	ImageItemClickListener(EditMySellFragment fragment)
	{
		super();
		this.fragment = fragment;
	}
	
	final EditMySellFragment fragment;
}
