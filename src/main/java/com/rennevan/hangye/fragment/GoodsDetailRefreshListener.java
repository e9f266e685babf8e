/*
 * Routes a refresh button click to the fragment's showLoading, leaving both the loading display
 * and the reload to the fragment.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * 供求信息详情刷新按钮回调类
 */
final class GoodsDetailRefreshListener implements View.OnClickListener {

	// Fragment
	final GoodsDetailFragment detailFragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	GoodsDetailRefreshListener(GoodsDetailFragment fragment) {

		detailFragment = fragment;
	}

	@Override
	public final void onClick(final View v) {

		// 显示正在加载并重新加载
		detailFragment.showLoading();
	}
}
