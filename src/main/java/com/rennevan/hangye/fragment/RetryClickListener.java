/*
 * Retry button handler: sets page state 4 and reloads, so the handler hides the loading view and
 * shows results as for a first load.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class RetryClickListener implements View.OnClickListener{
	final MyMessageListFragment fragment;
	
	RetryClickListener(MyMessageListFragment fragment){
		this.fragment = fragment;
	}

	@Override
	public final void onClick(View v) {
		// state 4: reload after a failed load
		fragment.pageState.setState(4);
		fragment.loadData();
	}

}
