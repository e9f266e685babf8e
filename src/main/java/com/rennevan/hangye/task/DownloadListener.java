package com.rennevan.hangye.task;

public interface DownloadListener {
	public void onStart();			//开始
	public void onProgress(int p);	//进度
	public void onCancel();			//取消
	public void onSuccess();		//成功
	public void onFailure();		//失败
}
