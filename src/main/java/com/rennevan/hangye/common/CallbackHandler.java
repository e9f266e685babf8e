/*
 * Turns DelayTask's message into a call to the owner's onTimeout on the thread whose Looper this
 * handler is bound to, then clears the scheduled flag.
 */
package com.rennevan.hangye.common;

import android.os.Handler;
import android.os.Message;

final class CallbackHandler extends Handler {
	final DelayedCallback owner;
	CallbackHandler(DelayedCallback delayedCallback) {
		owner = delayedCallback;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (owner.callback != null) {
			owner.callback.onTimeout();
			owner.scheduled = false;
		}
	}
}
