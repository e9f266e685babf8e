/*
 * Applies the results of list loads on the tabbed show index page to the tab named by the
 * message's "index" extra. For message 0, the handler reads the tab's stored load action and
 * either hides the loading layout or closes the pull header. On success it saves the refresh time,
 * then hands the ResponseInfo parcel to the fragment and shows an error view or a toast. It clears
 * the tab's loading flag before scheduling a callback or showing a toast. Message 1 marks a failed
 * load-more.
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
import com.rennevan.hangye.common.TimeoutCallback;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ChannelInfo;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;

/**
 * 消息处理类
 */
final class ShowIndexHandler extends Handler {

	final ShowIndexFragment showIndexFragment;
	ShowIndexHandler(final ShowIndexFragment showIndexFragment) {
		this.showIndexFragment = showIndexFragment;
	}
	
	/**
	 * 负责信息刷新处理逻辑.
	 */
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		// The tab index is read before the switch because both cases use it; Bundle.getInt yields
		// 0 when the key is absent.
		int selectedIndex = msg.getData().getInt("index");
		switch (msg.what) {
			case 0: {
				if (this.showIndexFragment.getMainActivity() != null) {
					boolean isNetworkAvailable = NetworkUtil.isNetworkAvailable(showIndexFragment.getMainActivity());
					ViewGroup pageView = this.showIndexFragment.getPageView(selectedIndex);
					int loadAction = this.showIndexFragment.listStates.get(selectedIndex).getAction();
					{
						PullRefreshListView pullRefreshList = (PullRefreshListView) pageView.findViewById(ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "ptrlv_container", "id"));
						// Actions 0, 1 and 4 show a full-page loader, which is hidden here and
						// replaced by the list; action 2 only closes the pull header, and action 3
						// leaves both as they are.
						if (loadAction == 0 || loadAction == 4 || loadAction == 1) {
							if (this.showIndexFragment.getMainActivity() == null) {
								return;
							}
							View loadingView = pageView.findViewById(ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "iv_loading", "id"));
							
							{
								// The loading image's animation is stopped before its layout is
								// set to GONE.
								loadingView.clearAnimation();
								pageView.findViewById(ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "il_loading", "id")).setVisibility(View.GONE);
								pullRefreshList.setVisibility(View.VISIBLE);
							}
						} else if (loadAction == 2) {
							pullRefreshList.completeRefresh();
						}
						ResponseInfo responseInfo = msg.getData().getParcelable("info");
						Log.i("XFMain", "show->content->" + responseInfo.getContent());
						if (!TextUtils.isEmpty(responseInfo.getContent())) {
							// The refresh time is saved only for actions 0 and 2 with code 1. It
							// goes both to the repository, as record type 3 keyed by the tab's
							// channel id, and to the page state as a millisecond string that the
							// refresh header later parses.
							if ((loadAction == 0 || loadAction == 2) && responseInfo.getCode() == 1) {
								long currentTime = System.currentTimeMillis();
								this.showIndexFragment.repository.saveRefreshDate(new CacheRecord(3, ((ChannelInfo)this.showIndexFragment.tabView.getTabs().get(selectedIndex)).getId(), currentTime));
								this.showIndexFragment.listStates.get(selectedIndex).setRefreshTime(new StringBuilder(String.valueOf(currentTime)).toString());
							}
							// applyShowData returns an item count, which is passed to
							// showLoadError for the page-level error display.
							int itemCount = ShowIndexFragment.applyShowData(this.showIndexFragment, selectedIndex, responseInfo, loadAction);
							{
								// The page error display is used for actions 0, 2 and 4, and for
								// action 1 only when offline.
								if (loadAction == 0 || loadAction == 2 || loadAction == 4 || (loadAction == 1 && !isNetworkAvailable)) {
									ShowIndexFragment.showLoadError(this.showIndexFragment, selectedIndex, itemCount);
								}
							}
						} else if (loadAction == 3) {
							if (this.showIndexFragment.getMainActivity() == null) {
								return;
							}
							this.showIndexFragment.setFooterText(selectedIndex, ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "list_more_error", "string"));
						} else if (loadAction == 0 || loadAction == 2 || loadAction == 4 || (loadAction == 1 && !isNetworkAvailable)) {
							ShowIndexFragment.showLoadError(this.showIndexFragment, selectedIndex, 0);
						}
						// The loading flag is cleared after every content branch so the refresh
						// and scroll listeners can start the next load.
						this.showIndexFragment.listStates.get(selectedIndex).setLoading(false);
						{
							// For action 1 with network, a ListRefreshCallback on the list runs
							// after 200 ms; offline it shows a network toast. Every other action
							// shows an error toast chosen by HttpHelper from the response code.
							if (loadAction == 1) {
								if (isNetworkAvailable) {
									TimeoutCallback timeoutCallback = new ListRefreshCallback(this, pullRefreshList);
									new DelayedCallback().schedule(timeoutCallback, 200L);
								} else {
									if (this.showIndexFragment.getMainActivity() != null) {
										this.showIndexFragment.toast = ResourceUtil.showToast(showIndexFragment.getMainActivity(), this.showIndexFragment.toast, showIndexFragment.getResources().getString(ResourceUtil.getResId(showIndexFragment.getMainActivity(), "error_1", "string")));
									}
								}
							} else {
								if (this.showIndexFragment.getMainActivity() != null) {
									this.showIndexFragment.toast = HttpHelper.showErrorToast(showIndexFragment.getMainActivity(), this.showIndexFragment.toast, responseInfo.getCode());
								}
							}
						}
					}
				}
				break;
			}
			case 1: {
				// Message 1: a load-more failed, so the footer shows an error, the loading flag is
				// cleared and a network toast is shown.
				if (this.showIndexFragment.getMainActivity() != null) { // 网络异常
					this.showIndexFragment.setFooterText(selectedIndex, ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "list_more_error", "string"));
					this.showIndexFragment.listStates.get(selectedIndex).setLoading(false);
					if (this.showIndexFragment.getMainActivity() != null) {
						this.showIndexFragment.toast = ResourceUtil.showToast(this.showIndexFragment.getMainActivity(), this.showIndexFragment.toast, this.showIndexFragment.getResources().getString(ResourceUtil.getResId(this.showIndexFragment.getMainActivity(), "error_1", "string")));
					}
				}
				break;
			}
		}
	}
}
