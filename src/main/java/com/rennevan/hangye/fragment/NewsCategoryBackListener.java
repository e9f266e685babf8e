/*
 * Back button for the category list: any click pops the host activity's fragment back stack,
 * without writing anything to the result bundle.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class NewsCategoryBackListener implements View.OnClickListener {
	final NewsCategoryListFragment fragment;

	NewsCategoryBackListener(final NewsCategoryListFragment fragment) {
		this.fragment = fragment;
	}

	public final void onClick(final View v) {
		this.fragment.getHostActivity().getSupportFragmentManager().popBackStack();
	}
}
