/*
 * Shows install package download progress in a progress dialog and opens the package installer on
 * success. When forceUpdate is set, a cancel or failure exits the app after its toast.
 */
package com.rennevan.hangye.util;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.rennevan.hangye.task.DownloadFileTask;
import com.rennevan.hangye.task.DownloadListener;

import java.io.File;

/**
 * 新版本安装包下载的进度显示；下载完成后打开安装界面，强制更新时取消或失败则退出应用
 */
final class DownloadCallback implements DownloadListener {
	private final ProgressDialog progressDialog;
	private final DownloadFileTask task;
	private final Context context;
	private final boolean forceUpdate;

	DownloadCallback(ProgressDialog progressDialog, DownloadFileTask task, Context context, boolean forceUpdate, String url) {
		this.progressDialog = progressDialog;
		this.task = task;
		this.context = context;
		this.forceUpdate = forceUpdate;
	}

	public final void onStart() {
		progressDialog.setMessage("准备下载...");
	}

	public final void onProgress(int p) {
		progressDialog.setProgress(p);
		// p is shown as a percent; for example, 42 sets the bar to 42 and the message to read 42%.
		progressDialog.setMessage("正在下载" + p + "%...");
	}

	public final void onCancel() {
		ResourceUtil.showToast(context, "下载已取消");
		if (forceUpdate) {
			ResourceUtil.exitApp(context);
		}
	}

	public final void onSuccess() {
		progressDialog.dismiss();
		Intent intent = new Intent(Intent.ACTION_VIEW);
		// Opening the file at the task's target path with the Android package MIME type starts the
		// installer; NEW_TASK allows starting from a context that is not an activity.
		intent.setDataAndType(Uri.fromFile(new File(task.getTargetPath())), "application/vnd.android.package-archive");
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}

	public final void onFailure() {
		progressDialog.dismiss();
		ResourceUtil.showToast(context, "下载失败，请重试");
		if (forceUpdate) {
			ResourceUtil.exitApp(context);
		}
	}
}
