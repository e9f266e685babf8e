/*
 * Relays download task events to the activity's progress dialog and toast. Start and progress
 * events only update the dialog, success and failure close it and show a message, and cancel shows
 * a message without touching the dialog.
 */
package com.rennevan.hangye.activity;

import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.task.DownloadListener;

final class DownloadCallback implements DownloadListener {
    final ShowPicsButtonListener outer;

    DownloadCallback(ShowPicsButtonListener outer) {
        this.outer = outer;
    }

    @Override
    public final void onSuccess() {
        outer.activity.progressDialog.cancel();
        outer.activity.toast = ResourceUtil.showToast(outer.activity, outer.activity.toast, "图片下载完成");
    }

    @Override
    public final void onProgress(int currentProgress) {
        // The value is treated as a percent, matching the dialog max of 100 set before each
        // download; for example, 42 fills the bar to 42 and reads 正在下载42%...
        outer.activity.progressDialog.setProgress(currentProgress);
        outer.activity.progressDialog.setMessage("正在下载" + currentProgress + "%...");
    }

    @Override
    public final void onFailure() {
        outer.activity.progressDialog.cancel();
        outer.activity.toast = ResourceUtil.showToast(outer.activity, outer.activity.toast, "图片下载失败，请重试");
    }
    @Override
    public final void onStart() {
        outer.activity.progressDialog.setMessage("准备下载...");
    }
    @Override
    public final void onCancel() {
        // The dialog is not closed here, because CancelDialogListener stops the task only after
        // the dialog has already been cancelled.
        outer.activity.toast = ResourceUtil.showToast(outer.activity, outer.activity.toast, "图片下载取消");
    }
}
