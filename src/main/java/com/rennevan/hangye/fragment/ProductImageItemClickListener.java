package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.view.View;
import android.widget.AdapterView;

final class ProductImageItemClickListener implements AdapterView.OnItemClickListener {
	ProductImageItemClickListener(EditMyProductFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view,
			int position, long id) {
		if (position == this.fragment.pictures.size() - 1) {
			this.fragment.addPicture();
		} else if (this.fragment.pictures.get(position).getType().equals("1")) {
			new AlertDialog.Builder(this.fragment.getHostActivity()).setTitle("提示")
					.setMessage("是否要删除图片？")
					.setPositiveButton("删除", new ProductImageDeleteListener(this, position))
					.setNegativeButton("取消", new ProductImageDeleteCancelListener(this))
					.create().show();
		} else if (this.fragment.pictures.get(position).getType().equals("0")) {
			this.fragment.pictures.remove(position);
			this.fragment.picAdapter.setItems(this.fragment.pictures);
		}
	}
	
	final EditMyProductFragment fragment;
}
