package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.entity.ListItem;

import java.util.List;

/**
 * 第一项点击回调
 */
final class GoodsDetailFirstItemListener implements View.OnClickListener {

	// Fragment
	final GoodsDetailFragment detailFragment;
	// 分类列表
	private final List<ListItem> items;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 * @param tabs
	 *            分类列表
	 */
	GoodsDetailFirstItemListener(GoodsDetailFragment fragment, List<ListItem> tabs) {

		detailFragment = fragment;
		items = tabs;
	}

	/**
	 * 点击回调
	 * 
	 * @param v
	 *            View
	 */
	@Override
	public final void onClick(final View v) {
		detailFragment.showPic(items.get(0).getPic());
	}
}
