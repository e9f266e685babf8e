/*
 * On click, sets load mode 4 so the message handler treats the reply as a retry, then calls
 * refreshData.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * 错误重试事件的匿名内部类
 */
final class RetryClickListener6 implements View.OnClickListener {
	final NewsIndexFragment fragment;
	
	RetryClickListener6(NewsIndexFragment fragmentParam) {
		fragment = fragmentParam;
	}
	
	@Override
	public final void onClick(View v) {
		fragment.pageState.setLoadMode(4);
		fragment.refreshData();
	}
}
