/*
 * After a delay scheduled by the message handler, calls finishRefresh on the list container of
 * that handler's fragment.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;

final class MessageRetryCallback implements TimeoutCallback{
	final MessageListHandler fragment;
	
	MessageRetryCallback(MessageListHandler fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onTimeout() {
		fragment.fragment.listContainer.finishRefresh();
	}

}
