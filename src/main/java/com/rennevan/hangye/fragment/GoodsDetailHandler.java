/*
 * Receives load results for the goods detail fragment. Message 0 hides the loading view, shows the
 * content, parses the response, and then updates the retry state and the error toast.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

/**
 * 供求信息详情Handler类
 */
final class GoodsDetailHandler extends Handler {

	// Fragment
	final GoodsDetailFragment detailFragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	GoodsDetailHandler(GoodsDetailFragment fragment) {

		detailFragment = fragment;
	}

	@Override
	public final void handleMessage(final Message msg) {
		super.handleMessage(msg);

		switch (msg.what) {

		// 加载远程内容
		case 0:
			// 隐藏正在加载
			detailFragment.loadingImage.clearAnimation();
			detailFragment.loadingLayout.setVisibility(LinearLayout.GONE);
			detailFragment.scrollView.setVisibility(ScrollView.VISIBLE);

			// 响应对象
			final ResponseInfo info = msg.getData().getParcelable("info");

			// This stays 0 when the response has no message, so showRetryState gets 0 instead of a
			// parse result.
			int handleResult = 0;

			// 处理返回结果数据
			if (!TextUtils.isEmpty(info.getMessage())) {

				handleResult = detailFragment.parseGoods(info);
			}

			// 根据处理结果更新界面
			detailFragment.showRetryState(handleResult);

			// The toast is skipped when there is no host activity; the views above are updated
			// either way.
			if (detailFragment.getHostActivity() != null) {
				detailFragment.errorToast = HttpHelper.showErrorToast(detailFragment.getHostActivity(), detailFragment.errorToast, info.getCode());
			}

			break;

		default:
			break;
		}
	}
}
