/*
 * Restarts loading of one tab when its retry view is clicked.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/** 重试事件监听器 */
final class RetryClickListener5 implements View.OnClickListener {
	final MySupplyListFragment fragment;

	/** tab页标识 */
	private final int position;

	RetryClickListener5(MySupplyListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onClick(View v) {
		// State 4 is set first, so LoadSupplyListRunnable skips the cache, which it reads only in
		// state 0, and requests page 1.
		fragment.pageStates.get(position).setState(4);
		fragment.startLoading(position);
	}
}
