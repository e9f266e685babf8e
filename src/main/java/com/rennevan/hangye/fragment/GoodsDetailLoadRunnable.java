/*
 * Fetches the goods detail at the fragment's url with a GET when a network is available. Without a
 * network, it wraps the cached content for that url in a ResponseInfo with code -2. Either way,
 * the result goes to the fragment's handler as message 0, under the key "info".
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Message;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

/**
 * 加载供求信息详情任务类
 */
final class GoodsDetailLoadRunnable implements Runnable {

	// Fragment
	final GoodsDetailFragment detailFragment;

	/**
	 * 任务构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	public GoodsDetailLoadRunnable(GoodsDetailFragment fragment) {

		detailFragment = fragment;
	}

	@Override
	public final void run() {
		// Does nothing once the fragment has lost its host activity.
		if (detailFragment.getHostActivity() != null) {

			// 返回结果
			ResponseInfo info;

			// 有网络则请求远程数据
			if (NetworkUtil.isNetworkAvailable(detailFragment.getHostActivity())) {
				info = HttpHelper.getText(detailFragment.url);
			} else {

				// 读取缓存
				info = new ResponseInfo();
				info.setCode(-2);
				QuickHttpClient.getInstance();
				info.setContent(QuickHttpClient.getCacheContent(detailFragment.url));
			}

			// A null GET result sends no message.
			if (info != null) {
				final Message message = new Message();
				final Bundle bundle = new Bundle();
				bundle.putParcelable("info", info);
				message.setData(bundle);
				message.what = 0;

				detailFragment.handler.sendMessage(message);
			}
		}
	}
}
