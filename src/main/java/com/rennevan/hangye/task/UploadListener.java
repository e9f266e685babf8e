/*
 * Callbacks reporting an upload's start, progress, cancellation, failure, or success with a
 * response string.
 */
package com.rennevan.hangye.task;

public interface UploadListener {
	public void onStart();
	public void onProgress(int p);
	public void onSuccess(String response);
	public void onFailure();
	public void onCancel();
}
