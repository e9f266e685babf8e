/*
 * Each click forwards the string stored at construction, together with the host fragment, to
 * AppInfoDetailFragment.showPicture, so each view can carry its own value.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class AppInfoClickListener implements View.OnClickListener {
	private final String value;
	final AppInfoDetailFragment fragment;

	AppInfoClickListener(AppInfoDetailFragment host, String value){
		super();
		fragment = host;
		this.value = value;
	}

	public final void onClick(View view){
		AppInfoDetailFragment.showPicture(fragment, value);
	}
}
