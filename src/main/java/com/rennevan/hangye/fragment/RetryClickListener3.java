/*
 * A click on a tab's retry view reloads that tab with load type 4, which the handler treats like a
 * first load by hiding the loading view and possibly showing the retry view again.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class RetryClickListener3 implements View.OnClickListener {
	final MyOrderListFragment fragment;
	private final int position;

	RetryClickListener3(MyOrderListFragment fragment, final int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onClick(View view) {
		// 重新加载数据
		fragment.pageInfos.get(position).setLoadType(4);
		fragment.loadTab(position);
	}
}
