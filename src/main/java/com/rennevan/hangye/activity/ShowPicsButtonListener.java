/*
 * Handles the picture viewer's download and back buttons, where back finishes the activity.
 * Download requires mounted external storage and a save directory, which is resolved once. It
 * hashes the current image URL with Md5Util for the file name and keeps only .jpg, .jpeg, .png or
 * .gif extensions. It skips files already saved, then shows a progress dialog and starts a
 * DownloadFileTask. The task reports to DownloadCallback, and cancelling the dialog stops it
 * through CancelDialogListener.
 */
package com.rennevan.hangye.activity;

import android.app.ProgressDialog;
import android.os.Environment;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.task.DownloadFileTask;
import com.rennevan.hangye.common.FileUtil;
import com.rennevan.hangye.common.Md5Util;

final class ShowPicsButtonListener implements View.OnClickListener {
    final ShowPicsActivity activity;

    ShowPicsButtonListener(ShowPicsActivity activity) {
        this.activity = activity;
    }

    @Override
    public final void onClick(View v) {
        if (v.getId() == ResourceUtil.getResId(activity, "btn_download", "id")) {// 下载按钮
            if (!FileUtil.isExternalStorageMounted()) {
                activity.toast = ResourceUtil.showToast(activity, activity.toast, activity.getString(ResourceUtil.getResId(activity, "error_4", "string")));
                return;
            }

            // The save directory is built once from the storage root plus the configured path and
            // stays cached in imageUrl, so later clicks reuse it.
            if (TextUtils.isEmpty(activity.imageUrl)) {
                activity.imageUrl = Environment.getExternalStorageDirectory().getPath() + MainApp.getPropertyUtf8("FILE_DOWNLOAD_DIR", AppConstants.downloadDir);
                FileUtil.createDirectory(activity.imageUrl);
            }
            // The same URL always yields the same name, so a repeat download of one picture hits
            // the exists check below.
            String name = Md5Util.md5(activity.currentUrl);
            String suffix = ResourceUtil.findSuffix(activity.currentUrl, new String [] {".jpg", ".jpeg", ".png", ".gif"});

            if (suffix == null) {
                activity.toast = ResourceUtil.showToast(activity, activity.toast, "图片地址错误");
            } else if (FileUtil.fileExists(activity.imageUrl + name + suffix)) {
                activity.toast = ResourceUtil.showToast(activity, activity.toast, "您已经下载过");
            } else {

                // The dialog is built and wired to CancelDialogListener only once, then reused for
                // every later download.
                if (activity.progressDialog == null) {
                    activity.progressDialog = new ProgressDialog(activity);
                    activity.progressDialog.setMessage("连接网络...");
                    activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
                    activity.progressDialog.setOnCancelListener(new CancelDialogListener(this));
                }


                // Each download resets the reused dialog to 0 of 100, so a bar left full by an
                // earlier download does not carry over.
                activity.progressDialog.setMax(100);
                activity.progressDialog.setProgress(0);
                activity.progressDialog.show();

                // The field is replaced by a new task each time, so CancelDialogListener always
                // acts on the latest download.
                activity.dataTask = null;
                activity.dataTask = new DownloadFileTask();
                activity.dataTask.setSaveDir(activity.imageUrl);
                activity.dataTask.setFileName(name);
                activity.dataTask.setSuffix(suffix);
                activity.dataTask.setListener(new DownloadCallback(this));
                activity.dataTask.execute(activity.currentUrl);
            }

        } else if (v.getId() == ResourceUtil.getResId(activity, "btn_back", "id")) {
            activity.finish();
        }
    }
}
