/*
 * Handles message 0, which carries a server response for the picture viewer. It swaps the loading
 * view for the picture layout, parses the JSON content into a product and fills the activity's
 * counter, title, description and pager. When parsing fails or yields no pictures, it hides the
 * picture layout again and shows the retry layout with an error or no-data text. It writes
 * straight into ShowPicsActivity fields, so those views and the image loader must exist before a
 * message arrives.
 */
package com.rennevan.hangye.activity;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.TextView;

import com.rennevan.hangye.adapter.PicDetailAdapter;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.ProductInfo;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResponseStatus;
import com.rennevan.hangye.util.ResourceUtil;

final class ShowPicsResponseHandler extends Handler {
	final ShowPicsActivity activity;

	ShowPicsResponseHandler(ShowPicsActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public final void handleMessage(Message message) {
		super.handleMessage(message);
		// Only what value 0 is handled; any other message is ignored.
		switch (message.what) {
			case 0:
				ResponseInfo response = (ResponseInfo) message.getData()
						.getParcelable("info");
				// 设置加载不可见
				activity.loadingIcon.clearAnimation();
				activity.loadingLayout.setVisibility(View.GONE);
				// 显示图片布局
				activity.container.setVisibility(View.VISIBLE);
				activity.topBar.setVisibility(View.VISIBLE);
				activity.bottomBar.setVisibility(View.VISIBLE);
				// args ends as 1 when pictures are shown, -1 for a valid reply with nothing to
				// show, and 0 for an error. Because it starts at 0, empty content or a null parse
				// result counts as an error.
				int errorText = -1;
				int args = 0;// 存在状态,-1 无数据

				if (!TextUtils.isEmpty(response.getContent())) {
					Log.i("XFMain","showinfo->"+response.getContent());
					// The returned array holds the status in slot 0 and the product in slot 1.
					Object[] result = JsonUtil.parseProductInfo(response
							.getContent());
					if (result != null) {
						if (result[0] != null) {
							ResponseStatus responseStatus = (ResponseStatus) result[0];
							if (responseStatus.getCode() == 0) {
								if (result[1] != null) {
									this.activity.picDetail = (ProductInfo) result[1];
									// For example, status code 0 with an empty item list gives
									// args -1 and the no-data text.
									if (activity.picDetail.getItems().size() == 0){
										args = -1;// 无效数据
									}else {
										this.activity.currentUrl = ((ListItem) activity.picDetail
												.getItems().get(0)).getImageUrl();
										// The counter starts at "1/N" because the pager opens on
										// the first picture, for example "1/5" for five items.
										this.activity.countText
												.setText("1/"
														+ activity.picDetail
																.getItems()
																.size());
										this.activity.titleText
												.setText(activity.picDetail
														.getTitle());
										this.activity.descText
												.setText(activity.picDetail
														.getDesc());
										this.activity.viewPager
												.setAdapter(new PicDetailAdapter(
														this.activity,
														activity.picDetail
																.getItems(),
														activity.imageLoader,
														new ShowPicsRefreshBridge(
																this.activity)));
										this.activity.viewPager
												.setOnPageChangeListener(activity.pageChangeListener);
										args = 1;
									}
								} else {
									args = -1;// 无效数据
								}
							} else {
								args = -1;// 无效数据
							}
						} else {
							args = 0;// 错误数据
						}
					}
				}
				// Both failure kinds hide the picture views and the bars and show the retry
				// layout. Only the title text differs.
				if (args == 0 || args == -1) {
					if (args == 0) {
						errorText = ResourceUtil
								.getResourceId(this.activity,
										"loading_retry_error", "string");
					} else {
						errorText = ResourceUtil
								.getResourceId(this.activity,
										"loading_retry_nodata", "string");
					}
					activity.container.setVisibility(View.GONE);
					activity.topBar.setVisibility(View.GONE);
					activity.bottomBar.setVisibility(View.GONE);
					activity.retryLayout.setVisibility(View.VISIBLE);
					if (errorText != -1) {
						((TextView) activity.retryLayout.findViewById(ResourceUtil.getResourceId(this.activity,
										"tv_loading_retry_title","id")))
								.setText(activity.getString(errorText));
					}
				}
				// This runs on every outcome, success included. The returned toast replaces the
				// activity's toast field, which is passed in again on the next response.
				activity.toast = HttpHelper.showErrorToast(this.activity,
						activity.toast, response.getCode());
				break;
		}
	}
}
