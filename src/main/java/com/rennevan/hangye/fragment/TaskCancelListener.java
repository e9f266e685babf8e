/*
 * Cancels the fragment's running loadTask when the dialog it listens on is cancelled.
 */
package com.rennevan.hangye.fragment;

import android.content.DialogInterface;

/** 任务关闭事件监听器 */
final class TaskCancelListener implements DialogInterface.OnCancelListener {
	final MySupplyListFragment fragment;

	TaskCancelListener(MySupplyListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		if (fragment.loadTask != null && !fragment.loadTask.isCancelled()) {
			// Clearing loadTask lets later checks see that no task is pending; a task that was
			// already cancelled is left as it is.
			fragment.loadTask.cancel(true);
			fragment.loadTask = null;
		}
	}
}
