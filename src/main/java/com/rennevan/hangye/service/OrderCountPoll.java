/*
 * Each run starts one order count query on a new thread, keeping the network call off the
 * handler's thread.
 */
package com.rennevan.hangye.service;

/**
 * 开始一次未查看订单数的查询
 */
final class OrderCountPoll implements Runnable {
	final OrderCountService service;

	OrderCountPoll(OrderCountService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		new Thread(new OrderCountRunnable(service)).start();
	}
}
