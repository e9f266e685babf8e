/*
 * Forwards PhotoView taps to the adapter's listener, read at each tap, doing nothing when it is
 * null.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

final class PicDetailTapListener implements uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener
{
	PicDetailTapListener(PicDetailAdapter a)
	{
		adapter = a;
	}

	public final void onViewTap(View view, float x, float y)
	{
		if (adapter.listener != null)
		{
			adapter.listener.onTap();
		}
	}

	final PicDetailAdapter adapter;
}
