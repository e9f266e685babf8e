/*
 * Receives UploadListener events for one picture upload in EditMySellFragment and drives its
 * ProgressDialog. Progress updates the dialog's bar and text, and success or failure closes it. A
 * response whose first parsed object is a ResponseStatus with code 0 adds fragment.pendingPic,
 * carrying the returned url, to picList. Any other result, like onFailure, shows the
 * upload-failure dialog for the same context and file path.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;

import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.ResponseStatus;
import com.rennevan.hangye.task.UploadListener;
import com.rennevan.hangye.util.ResourceUtil;

final class UploadCallback implements UploadListener {
	@Override
	public final void onFailure() {
		dialog.cancel();
		this.fragment.showUploadFailDialog(context, filePath);
	}

	@Override
	public final void onProgress(final int progress) {
		dialog.setProgress(progress);
		dialog.setMessage("正在上传" + progress + "%...");
	}

	@Override
	public final void onSuccess(final String result) {
		dialog.cancel();

		// The status is read from index 0 and the "url" value from index 1.
		Object[] results = JsonUtil.parseKeyByObjects(result, "url");
		ResponseStatus status = null;
		if (results == null || results[0] == null
				|| (status = (ResponseStatus) results[0]).getCode() != 0) {
			this.fragment.showUploadFailDialog(context, filePath);
			return;
		}

		//上传成功
		fragment.pendingPic.setUrl(results[1].toString());
		// Inserting at size()-1 keeps the add slot last. With two pictures plus the slot, the new
		// picture goes to index 2 and the slot moves to 3.
		fragment.picList.add(fragment.picList.size() - 1, fragment.pendingPic);
		fragment.picAdapter.setData(fragment.picList);

		fragment.toast = ResourceUtil.showToast(context, fragment.toast, "上传成功");
	}

	@Override
	public final void onStart() {
		dialog.setMessage("准备上传...");
	}

	@Override
	public final void onCancel() {
		// Unlike the other callbacks, cancel leaves the dialog untouched and only shows a toast.
		ResourceUtil.showToast(context, "上传取消");
	}

	UploadCallback(EditMySellFragment fragment, final ProgressDialog dialog,
			final Context context, final String filePath) {
		super();
		this.fragment = fragment;
		this.dialog = dialog;
		this.context = context;
		this.filePath = filePath;
	}

	final EditMySellFragment fragment;

	private final ProgressDialog dialog;

	private final Context context;

	private final String filePath;
}
