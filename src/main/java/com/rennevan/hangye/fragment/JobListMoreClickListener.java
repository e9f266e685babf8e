/*
 * Sets page state 4 before calling loadData, so that load takes the state-4 branches when its
 * result is handled.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class JobListMoreClickListener implements View.OnClickListener {
	final MyJobListFragment fragment;

	JobListMoreClickListener(MyJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View view) {
		fragment.pageState.setState(4);
		fragment.loadData();
	}
}
