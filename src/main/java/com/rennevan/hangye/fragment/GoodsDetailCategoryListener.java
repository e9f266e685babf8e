/*
 * Forwards a click on a picture list item to GoodsDetailFragment.showPic with that item's picture,
 * leaving how it is displayed to the fragment.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.adapter.SupplyPicListener;
import com.rennevan.hangye.entity.ListItem;

/**
 * 分类点击回调类
 */
final class GoodsDetailCategoryListener implements SupplyPicListener {

	// Fragment
	final GoodsDetailFragment detailFragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	GoodsDetailCategoryListener(GoodsDetailFragment fragment) {

		detailFragment = fragment;
	}

	@Override
	public final void onItemClick(final ListItem item) {
		detailFragment.showPic(item.getPic());
	}
}
