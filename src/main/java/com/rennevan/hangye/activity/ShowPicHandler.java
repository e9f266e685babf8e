/*
 * Receives the finished-download signal on the thread that built the activity, stops the spinner,
 * and shows either the downloaded picture or the retry layout with an error text.
 */
package com.rennevan.hangye.activity;

import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.TextView;

import com.rennevan.hangye.util.ResourceUtil;

final class ShowPicHandler extends Handler {
	final ShowPicActivity activity;

	ShowPicHandler(ShowPicActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (msg.what == 0) {
			activity.loadingIcon.clearAnimation();
			activity.loadingLayout.setVisibility(View.GONE);
			// A null bitmap means the download produced nothing, so the user gets the retry
			// layout, whose click starts loadImage again.
			if (this.activity.bitmap == null) {
				activity.retryLayout.setVisibility(View.VISIBLE);
				((TextView) activity.retryLayout.findViewById(ResourceUtil
						.getResourceId(activity, "tv_loading_retry_title",
								"id")))
						.setText(activity.getString(ResourceUtil
								.getResourceId(activity,
										"loading_retry_error", "string")));
			} else {
				activity.imageView.setImageBitmap(activity.bitmap);
				activity.imageView.setVisibility(View.VISIBLE);
			}
		}
	}
}
