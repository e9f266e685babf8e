/*
 * Click handler that reruns the host CommonDetailFragment's loadData for whichever view it is
 * attached to.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class CommonRefreshClickListener implements View.OnClickListener {
	final CommonDetailFragment fragment;

	CommonRefreshClickListener(CommonDetailFragment host){
		super();
		fragment = host;
	}

	public final void onClick(View view){
		fragment.loadData();
	}
}
