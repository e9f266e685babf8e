/*
 * Routes clicks from the web detail screen's top-bar left button to the activity, which closes
 * itself and reopens the main screen.
 */
package com.rennevan.hangye.activity;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class BackButtonListener implements View.OnClickListener {
	final CommonWebDetailActivity activity;

	BackButtonListener(CommonWebDetailActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onClick(View v) {
		if (v.getId() == ResourceUtil.getResourceId(this.activity, "btn_left",
				"id")) {
			this.activity.returnToMain();
		}
	}
}
