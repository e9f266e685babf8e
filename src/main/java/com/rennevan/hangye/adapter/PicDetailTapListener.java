package com.rennevan.hangye.adapter;

final class PicDetailTapListener implements uk.co.senab.photoview.g
{
	PicDetailTapListener(PicDetailAdapter a)
	{
		adapter = a;
	}

	public final void a()
	{
		if (adapter.listener != null)
		{
			adapter.listener.onTap();
		}
	}

	final PicDetailAdapter adapter;
}
