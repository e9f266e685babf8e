/*
 * A click on the retry view sets refresh type 4 on the shared page info and reloads the search
 * list through loadData.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class SearchRetryClickListener implements View.OnClickListener {

	final SearchNewsListFragment fragment;

	SearchRetryClickListener(SearchNewsListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		fragment.pageInfo.setRefreshType(4);
		fragment.loadData();
	}
}
