/*
 * When the dialog is cancelled, cancels the fragment's pending callback task, interrupting it if
 * it is running, and clears the field so the fragment no longer holds it. A task that is already
 * cancelled is left in place.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 对话框取消回调类
 */
final class GoodsDetailCancelListener implements DialogInterface.OnCancelListener {

	// Fragment
	final GoodsDetailFragment detailFragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	GoodsDetailCancelListener(GoodsDetailFragment fragment) {

		detailFragment = fragment;
	}

	@Override
	public final void onCancel(final DialogInterface dialog) {
		if (detailFragment.callback != null && !detailFragment.callback.isCancelled()) {
			detailFragment.callback.cancel(true);
			detailFragment.callback = null;
		}
	}
}
