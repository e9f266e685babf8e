/*
 * Timer-thread task that, when due, posts an empty message to the owner's handler so the timeout
 * runs on that handler's thread.
 */
package com.rennevan.hangye.common;

import java.util.TimerTask;

final class DelayTask extends TimerTask {
	final DelayedCallback owner;
	
	DelayTask(DelayedCallback delayedCallback) {
		owner = delayedCallback;
	}

	public final void run() {
		owner.handler.sendEmptyMessage(0x0);
	}
}
