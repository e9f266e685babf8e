/*
 * Cancelling the download progress dialog cancels the download task, passing true to its cancel
 * method.
 */
package com.rennevan.hangye.util;

import android.content.DialogInterface;

import com.rennevan.hangye.task.DownloadFileTask;

/**
 * 关闭下载进度框时取消下载
 */
final class DownloadCancelListener implements DialogInterface.OnCancelListener {
	private final DownloadFileTask task;

	DownloadCancelListener(DownloadFileTask task) {
		this.task = task;
	}

	public final void onCancel(DialogInterface dialog) {
		task.cancel(true);
	}
}
