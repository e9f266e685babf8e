/*
 * Applies the results of shop-detail requests to the tab named by the message's "index" value,
 * running on the Handler's thread. Message 0 carries a ResponseInfo under "info": tab 0 hides its
 * loading indicator and binds shop info, while the other tabs use their PageState refresh type to
 * decide how to reveal the list, whether to save the refresh time, how to bind list data and
 * whether to show the empty or error state. Message 1 sets the footer error text on list tabs and
 * clears their loading flag. The outcome is usually reported through the fragment's shared toast
 * field.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;

final class MessageHandler extends Handler {

	/**
	 * Shared with the fragment: toast, tabStates, dataManager and shopId are read and written
	 * through this reference.
	 */
	final ShopDetailFragment fragment;

	MessageHandler(ShopDetailFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// Bundle.getInt returns 0 when the key is absent, so a message without "index" is handled
		// as tab 0.
		final int tab = msg.getData().getInt("index");
		switch (msg.what) {
		// 请求返回结果
		case 0:
			if (fragment.getHostActivity() != null) {
				boolean networkOk = NetworkUtil
						.isNetworkAvailable(fragment.getHostActivity());
				final ViewGroup tabView = fragment.getTabView(tab);
				PullRefreshListView tabListView = null;
				final ResponseInfo info = msg.getData().getParcelable("info");
				Log.i("XFMain", "shop->detail->" + info.getData());

				if (tab == 0) {
					if (fragment.getHostActivity() != null) {
						tabView.findViewById(
								ResourceUtil.getResourceId(fragment.getHostActivity(), "iv_loading", "id"))
								.clearAnimation();

						tabView.findViewById(
								ResourceUtil.getResourceId(fragment.getHostActivity(), "il_loading", "id"))
								.setVisibility(View.GONE);

						tabView.findViewById(
								ResourceUtil.getResourceId(fragment.getHostActivity(), "sv_container",
										"id")).setVisibility(View.VISIBLE);

						if (!TextUtils.isEmpty(info.getData())) {
							// The value returned by bindShopInfo picks what showLoadError shows;
							// empty data passes 0 instead.
							int type = ShopDetailFragment.bindShopInfo(fragment, info);
							ShopDetailFragment.showLoadError(fragment, tab, type);
						} else {
							ShopDetailFragment.showLoadError(fragment, tab, 0);
						}

						// 错误提示
						if (fragment.getHostActivity() != null) {
							fragment.toast = HttpHelper.showErrorToast(
									fragment.getHostActivity(), fragment.toast, info.getCode());
						}
					}
				} else {
					// refreshType decides the UI path: 0, 1 and 4 swap the loading indicator for
					// the list, 2 collapses the pull-refresh header, and 3 only affects the footer
					// when data is empty.
					final int refreshType = ((PageState) fragment.tabStates
							.get(tab)).getRefreshType();

					tabListView = (PullRefreshListView) tabView.findViewById(ResourceUtil
							.getResourceId(fragment.getHostActivity(), "ptrlv_container", "id"));
					// tabListView is assigned only on this branch, so the RefreshCallback
					// scheduled below can receive it only for non-zero tabs.
					if (refreshType == 0
							|| refreshType == 4
							|| refreshType == 1) {
						if (fragment.getHostActivity() == null)
							return;
						tabView.findViewById(
								ResourceUtil.getResourceId(fragment.getHostActivity(), "iv_loading", "id"))
								.clearAnimation();

						tabView.findViewById(
								ResourceUtil.getResourceId(fragment.getHostActivity(), "il_loading", "id"))
								.setVisibility(View.GONE);

						tabListView.setVisibility(View.VISIBLE);
					} else if (refreshType == 2) {
						// 刷新操作完成后手动调用该方法收起刷新头
						tabListView.onRefreshComplete();
					}

					if (!TextUtils.isEmpty(info.getData())) {
						if (refreshType == 0
								|| refreshType == 2) {
							// 请求成功后记录本次刷新时间
							if (info.getCode() == 1) {
								// The refresh time is stored only for refreshType 0 or 2 with code
								// 1, under a category chosen per tab: tab 1 gives 8, tab 2 gives
								// 9, tab 4 gives 10, and any other tab, such as 3, keeps 0.
								long loadTime = System.currentTimeMillis();
								int category = 0;
								if (tab == 1) {
									category = 8;
								} else if (tab == 2) {
									category = 9;
								} else if (tab == 4) {
									category = 10;
								}

								fragment.dataManager
										.saveRefreshDate(new CacheRecord(category,
												fragment.shopId, loadTime));
								((PageState) fragment.tabStates
										.get(tab))
										.setRefreshTime(String.valueOf(loadTime));
							}
						}

						Log.i("XFMain", "userinfo->" + info.getData());
						
						int emptySize = ShopDetailFragment.bindListData(fragment, tab, info,
								refreshType);
						
						// Load-more (3) never calls showLoadError, and refreshType 1 calls it only
						// when the network is down.
						if (refreshType == 0 || refreshType == 2
								|| refreshType == 4
								|| (refreshType == 1 && !networkOk)) {
							ShopDetailFragment.showLoadError(fragment, tab, emptySize);
						}
					} else {
						// On empty data, a load-more request only switches the footer to the error
						// text.
						if (refreshType == 3) {
							if (fragment.getHostActivity() == null)
								return;
							fragment.setFooterText(tab, ResourceUtil
									.getResourceId(fragment.getHostActivity(), "list_more_error", "string"));
						} else if (refreshType == 0
								|| refreshType == 2
								|| refreshType == 4
								|| (refreshType == 1 && !networkOk)) {
							ShopDetailFragment.showLoadError(fragment, tab, 0);
						}
					}

					// 重置加载中状态
					((PageState) fragment.tabStates.get(tab)).setLoading(false);
					// The loading flag has already been cleared for every outcome. For refreshType
					// 1 with the network up, no toast is shown; instead RefreshCallback receives
					// this handler and the list view 200 ms later.
					if (fragment.getHostActivity() != null) {
						// 错误提示
						if (refreshType == 1) {
							if (networkOk) {
								final DelayedCallback callback = new DelayedCallback();
								callback.schedule(new RefreshCallback(this, tabListView), 200L);
							} else {
								if (fragment.getHostActivity() != null) {
									fragment.toast = ResourceUtil.showToast(
											fragment.getHostActivity(),
											fragment.toast,
											fragment.getResources()
													.getString(
															ResourceUtil.getResourceId(
																	fragment.getHostActivity(),
																	"error_1",
																	"string")));
								}
							}
						} else {
							if (fragment.getHostActivity() != null) {
								fragment.toast = HttpHelper.showErrorToast(
										fragment.getHostActivity(), fragment.toast,
										info.getCode());
							}
						}
					}
				}
			}
			break;
		// 无网络时加载失败
		case 1:
			// Tab 0 has no list footer or PageState use here, so only list tabs reset them.
			if (tab != 0) {
				if (fragment.getHostActivity() == null)
					return;
				fragment.setFooterText(tab, ResourceUtil.getResourceId(fragment.getHostActivity(),
						"list_more_error", "string"));

				((PageState) fragment.tabStates.get(tab)).setLoading(false);
			}

			// The "error_1" toast is shown for every tab, including tab 0.
			if (fragment.getHostActivity() != null) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(),
						fragment.toast,
						fragment.getResources().getString(
								ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1",
										"string")));
			}
			break;
		default:
			break;
		}

	}

}
