/*
 * Worker-thread body for a single-picture download: stores the result straight into the activity's
 * bitmap field, caches it, then sends message 0 so the handler updates the views.
 */
package com.rennevan.hangye.activity;

import com.rennevan.hangye.common.ImageUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class ShowPicLoadRunnable implements Runnable {
	final ShowPicActivity activity;

	ShowPicLoadRunnable(ShowPicActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void run() {
		this.activity.bitmap = ResourceUtil.downloadBitmap(this.activity.src);
		ImageUtil.saveBitmapToCache(this.activity.appConfig,
				this.activity.src, this.activity.bitmap, false);
		this.activity.handler.sendEmptyMessage(0);
	}
}
