/*
 * Decides what a tap on a product image does. The last cell of the pictures list is the add slot
 * and opens the picture picker. An item whose getLikeId is "1" asks for confirmation before a
 * server delete, and an item whose getFlag is "0" is dropped only from the local list.
 */
package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.entity.ListItem;

final class ProductImageItemClickListener implements AdapterView.OnItemClickListener {
	ProductImageItemClickListener(EditMyProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position == this.fragment.pictures.size() - 1) {
			EditMyProductFragment.showPicturePicker(this.fragment);
		} else if ("1".equals(((ListItem) this.fragment.pictures.get(position)).getLikeId())) {
			new AlertDialog.Builder(this.fragment.getHostActivity()).setTitle("提示")
					.setMessage("是否要删除图片？")
					.setPositiveButton("删除", new ProductImageDeleteListener(this, position))
					.setNegativeButton("取消", new ProductImageDeleteCancelListener(this))
					.create().show();
		} else if ("0".equals(((ListItem) this.fragment.pictures.get(position)).getFlag())) {
			// Removing shifts later indices down by one, so the adapter is reset from the same
			// list to stay in step with it.
			this.fragment.pictures.remove(position);
			this.fragment.picAdapter.setItems(this.fragment.pictures);
		}
	}
	
	final EditMyProductFragment fragment;
}
