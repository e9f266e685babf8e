/*
 * Polls the unseen order count every 60 seconds while running. Each start cancels any pending poll
 * and runs one at once. Each query then reschedules the next through the handler until onDestroy
 * sets stopped.
 */
package com.rennevan.hangye.service;

import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;

import com.rennevan.hangye.app.MainApp;

/**
 * 订单提示服务：定时取登录用户未查看的订单数，存入 order_count 并发送粘性广播
 */
public class OrderCountService extends Service {
	/** 两次查询的间隔 */
	static final long INTERVAL = 60 * 1000L;
	final Handler handler = new Handler();
	final Runnable pollRunnable = new OrderCountPoll(this);
	/** 服务已停止时不再约定查询 */
	volatile boolean stopped;

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		handler.removeCallbacks(pollRunnable);
		pollRunnable.run();
		return START_STICKY;
	}

	@Override
	public void onDestroy() {
		stopped = true;
		handler.removeCallbacks(pollRunnable);
		super.onDestroy();
	}

	final MainApp getMainApp() {
		return (MainApp) getApplication();
	}
}
