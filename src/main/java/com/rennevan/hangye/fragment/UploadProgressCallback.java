/*
 * Receives the callbacks of one picture upload and reflects them in a progress dialog and the
 * product fragment. Progress updates the dialog bar and message. Failure or an unsuccessful
 * response closes the dialog and offers a retry with the same path. On success the returned URL is
 * stored in the fragment's current picture, which is then inserted into the list.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;

import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.ResponseStatus;
import com.rennevan.hangye.task.UploadListener;
import com.rennevan.hangye.util.ResourceUtil;

final class UploadProgressCallback implements UploadListener {
	private final ProgressDialog progressDialog;
	private final Context context;
	private final String uploadPath;
	
	UploadProgressCallback(EditMyProductFragment fragment, ProgressDialog progressDialog, Context context, String uploadPath) {
		this.fragment = fragment;
		this.progressDialog = progressDialog;
		this.context = context;
		this.uploadPath = uploadPath;
	}

	@Override
	public final void onFailure() {
		this.progressDialog.cancel();
		EditMyProductFragment.showUploadRetryDialog(this.fragment, this.context, this.uploadPath);
	}

	@Override
	public final void onProgress(int progress) {
		this.progressDialog.setProgress(progress);
		// The percentage is repeated in the message, so a progress of 40 reads as the upload text
		// followed by 40%...
		this.progressDialog.setMessage("正在上传"
				+ progress + "%...");
	}

	@Override
	public final void onSuccess(String data) {
		this.progressDialog.cancel();
		Object[] objs = JsonUtil.parseKeyByObjects(data,
				"url");
		// objs[0] is the parsed status and objs[1] the value under "url"; only code 0 counts as
		// success, and anything else leads to the retry dialog.
		if ((objs != null) && (objs[0] != null)
				&& (((ResponseStatus) objs[0]).getCode() == 0)) {
			this.fragment.picture.setUrl(objs[1].toString());
			// Inserting at size() - 1 keeps the add slot last: with two images plus the slot, size
			// is 3 and the new image goes to index 2.
			this.fragment.pictures.add(
					this.fragment.pictures.size() - 1,
					this.fragment.picture);
			this.fragment.picAdapter.setItems(this.fragment.pictures);
			this.fragment.toast = ResourceUtil.showToast(this.context,
					this.fragment.toast, "上传成功");

		} else
			EditMyProductFragment.showUploadRetryDialog(this.fragment, this.context, this.uploadPath);
	}

	@Override
	public final void onStart() {
		this.progressDialog.setMessage("准备上传...");
	}

	@Override
	public final void onCancel() {
		// This toast is not stored in the fragment's toast field, unlike the one shown on success.
		ResourceUtil.showToast(this.context, "上传取消");
	}
	
	final EditMyProductFragment fragment;
}
