/*
 * Fires a TimeoutCallback once after a delay: schedule arms a Timer with DelayTask, whose message
 * reaches CallbackHandler, which calls onTimeout.
 */
package com.rennevan.hangye.common;

import android.os.Handler;

import java.util.Timer;
import java.util.TimerTask;

public final class DelayedCallback {
	TimeoutCallback callback;
	boolean scheduled = false;
	/**
	 * Created without a Looper argument, so this object must be constructed on a thread that has a
	 * Looper; onTimeout runs there.
	 */
	Handler handler = new CallbackHandler(this);

	private Timer timer = new Timer();
	private TimerTask timerTask = new DelayTask(this);

	/**
	 * The single TimerTask can be scheduled only once; a second call makes Timer throw
	 * IllegalStateException.
	 */
	public final void schedule(TimeoutCallback timeoutCallback, long delay) {
		callback = timeoutCallback;
		timer.schedule(timerTask, delay);
		scheduled = true;
	}

}
