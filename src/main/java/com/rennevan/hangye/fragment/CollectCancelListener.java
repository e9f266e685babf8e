/*
 * On cancel, removes pending what=0 messages from the fragment's handler, so a collect result
 * already queued is never processed.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/**
 * 取消收藏进度框：丢弃还未处理的收藏结果
 */
final class CollectCancelListener implements DialogInterface.OnCancelListener {
	final InfoDetailFragment fragment;

	CollectCancelListener(InfoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onCancel(DialogInterface dialog) {
		fragment.handler.removeMessages(0);
	}
}
