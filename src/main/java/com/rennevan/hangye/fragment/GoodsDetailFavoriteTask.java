/*
 * Adds the shown goods to the user's favorites. onPreExecute shows the collect dialog.
 * doInBackground posts the user id, type id 3, the goods id and the channel id to the URL passed
 * to execute. onPostExecute closes the progress dialog and reports the result by toast.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

/**
 * 收藏商品信息任务类
 */
final class GoodsDetailFavoriteTask extends AsyncTask<String, Object, Object> {

	// Fragment
	final GoodsDetailFragment detailFragment;

	/**
	 * 收藏商品信息任务类构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	public GoodsDetailFavoriteTask(GoodsDetailFragment fragment) {

		detailFragment = fragment;
	}

	@Override
	protected final Object doInBackground(String... urls) {

		// 请求URL
		final String url = urls[0];

		// 构造网络请求参数
		final List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		pairs.add(new BasicNameValuePair("user_id", String.valueOf(detailFragment.userInfo.getUser().getId())));
		// type_id is the fixed value 3 for favorites sent from this screen; object_id carries
		// goodsId.
		pairs.add(new BasicNameValuePair("type_id", String.valueOf(3)));
		pairs.add(new BasicNameValuePair("object_id", String.valueOf(detailFragment.goodsId)));
		
		pairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));

		// 根据Fragment情况返回结果
		return detailFragment.getHostActivity() == null ? null : HttpHelper.post(url, pairs);

	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		// The cast relies on doInBackground returning either null or a ResponseInfo.
		final ResponseInfo info = (ResponseInfo) result;

		super.onPostExecute(info);

		int handleResult = 0;

		// 关闭对话框
		detailFragment.progressDialog.cancel();

		// null covers both a missing host activity before posting and a post that produced
		// nothing; both show "收藏失败".
		if (info == null) {

			// 提示错误信息
			if (detailFragment.getHostActivity() != null) {
				detailFragment.tipToast = ResourceUtil.updateToast(detailFragment.getHostActivity(), detailFragment.tipToast, "收藏失败");
			}
		} else {

			// 处理返回结果数据
			if (!TextUtils.isEmpty(info.getMessage())) {
				// Only a non-empty message is parsed, and only a return of 1 leads to the "收藏成功"
				// toast.
				handleResult = detailFragment.parseCollectResult(info);
			}

			// 根据返回代码执行后续操作
			if (handleResult == 1) {

				// 如果Fragment已遗失
				if (detailFragment.getHostActivity() == null) {
					return;
				}

				// 提示添加成功
				detailFragment.tipToast = ResourceUtil.updateToast(detailFragment.getHostActivity(), detailFragment.tipToast, "收藏成功");
			}

			// 错误提示
			if (detailFragment.getHostActivity() != null) {
				// The success text goes to tipToast and the code-based message to errorToast, so
				// after success both toasts can appear.
				detailFragment.errorToast = HttpHelper.showErrorToast(detailFragment.getHostActivity(), detailFragment.errorToast, info.getCode());

			}
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();

		// 显示对话框
		detailFragment.showCollectDialog();
	}
}
