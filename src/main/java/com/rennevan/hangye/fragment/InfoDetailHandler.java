/*
 * Receives work from background and script threads and runs it on the handler's thread. Message 0
 * carries the collect result from InfoCollectRunnable. Message 1 carries an image src from
 * InfoJsBridge and opens it in ShowPicActivity. Every message is dropped once the fragment has no
 * activity.
 */
package com.rennevan.hangye.fragment;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.rennevan.hangye.activity.ShowPicActivity;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 详情页消息：0 收藏结果，1 页面中点击的图片
 */
final class InfoDetailHandler extends Handler {
	final InfoDetailFragment fragment;

	InfoDetailHandler(InfoDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		if (fragment.getMainActivity() == null) {
			return;
		}
		switch (msg.what) {
		case 0:
			// 已取消的收藏不再提示
			if (fragment.collectDialog == null || !fragment.collectDialog.isShowing()) {
				return;
			}
			fragment.collectDialog.dismiss();
			// A null info gives a failure toast and skips the server check.
			ResponseInfo info = msg.getData().getParcelable("info");
			if (info == null) {
				fragment.infoToast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.infoToast, "收藏失败");
				return;
			}
			// Success is shown only for non-empty content that handleCollectResponse rates 1.
			if (!TextUtils.isEmpty(info.getContent()) && InfoDetailFragment.handleCollectResponse(fragment, info) == 1) {
				fragment.collectToast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.collectToast, "收藏成功");
			}
			// The error toast is evaluated for every non-null result, including after a success
			// toast.
			fragment.infoToast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.infoToast, info.getCode());
			break;
		case 1:
			// The src string is forwarded unchanged as the "src" extra.
			fragment.startActivity(new Intent(fragment.getMainActivity(), ShowPicActivity.class)
					.putExtra("src", msg.getData().getString("src")));
			break;
		}
	}
}
