/*
 * Runs one order count query on a worker thread. When the network is available, it posts the user
 * id and channel id, stores nums under order_count and sends a sticky broadcast. It then schedules
 * the next poll on the service handler unless the service has stopped.
 */
package com.rennevan.hangye.service;

import android.content.Intent;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResponseStatus;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 查询登录用户未查看的订单数（/Api/orderUnSee 的 nums），保存后发送粘性广播，再约定下一次查询
 */
final class OrderCountRunnable implements Runnable {
	final OrderCountService service;

	OrderCountRunnable(OrderCountService service) {
		this.service = service;
	}

	@Override
	public final void run() {
		MainApp app = service.getMainApp();
		if (NetworkUtil.isNetworkAvailable(service)) {
			List<NameValuePair> params = new ArrayList<NameValuePair>();
			params.add(new BasicNameValuePair("user_id", String.valueOf(app.getUserPrefs().loadUser().getId())));
			params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
			ResponseInfo info = HttpHelper.post(ApiUrls.orderUnSeeUrl, params);
			Object[] result = info == null ? null : JsonUtil.parseKeyByObjects(info.getContent(), "nums");
			// Only a status of 0 with a non-null count is saved. A null response, a failed parse
			// or any other status leaves order_count unchanged and sends no broadcast, but the
			// next poll is still scheduled.
			if (result != null && result[0] != null && ((ResponseStatus) result[0]).getStatus() == 0 && result[1] != null) {
				app.putPreference("order_count", result[1].toString());
				service.sendStickyBroadcast(new Intent(MainApp.getPropertyUtf8("BROADCASTRECEVIER_ORDERCOUNT",
						AppConstants.orderCountBroadcastAction)));
			}
		}
		if (!service.stopped) {
			service.handler.postDelayed(service.pollRunnable, OrderCountService.INTERVAL);
		}
	}
}
