/*
 * Any click pops the top entry of the host activity's back stack, leaving the collection list.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/** 收藏管理的返回按钮 */
final class CollectionBackClickListener implements View.OnClickListener {
	final MyCollectionListFragment fragment;

	CollectionBackClickListener(MyCollectionListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.getHostActivity().getSupportFragmentManager().popBackStack();
	}
}
