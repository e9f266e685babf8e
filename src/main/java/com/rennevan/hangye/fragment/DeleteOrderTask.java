/*
 * Deletes one order or goods entry on the server and updates the fragment's list for one tab.
 * MyOrderListFragment.showDeleteDialog opens a dialog before the request. doInBackground posts the
 * entry id, user id and channel pair to the URL given as the first argument. onPostExecute closes
 * the dialog and, on status 1, removes the adapter's selected row from the list of the tab given
 * by position, then starts a pull refresh of that tab. Toasts report failure, success and the
 * server status.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class DeleteOrderTask extends AsyncTask {
	final MyOrderListFragment fragment;
	/**
	 * Tab index: 0 is the order list and 1 the goods list; any other value skips the list updates
	 * but still shows the toasts.
	 */
	private int position;

	public DeleteOrderTask(MyOrderListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	protected final Object doInBackground(Object... params) {
		// The caller passes a String array whose first element is the URL and second the entry id.
		String[] args = (String[]) params;
		
		ResponseInfo info = null;
		
		String productId = args[1];
		
		List<NameValuePair> paramAry = new ArrayList<NameValuePair>();
		paramAry.add(new BasicNameValuePair("id",productId));
		paramAry.add(new BasicNameValuePair("user_id", fragment.userInfo.getUserId()+""));
		paramAry.add(new BasicNameValuePair(
				MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		
		// Checked after building the parameters but before the network call, so no request is sent
		// once the fragment has lost its activity; the null result then ends in onPostExecute
		// without a toast.
		if(fragment.getHostActivity() == null){
			return null;
		}
		info = HttpHelper.post(args[0], paramAry);
		return info;
	}

	@Override
	protected final void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected final void onPostExecute(Object result) {
		ResponseInfo info = (ResponseInfo) result;
		super.onPostExecute(info);
		// The dialog opened in onPreExecute is closed first, on every outcome.
		fragment.deleteDialog.cancel();
		if (info == null) {
			if(fragment.getHostActivity() == null){
				return;
			} 
			fragment.errorToast = ResourceUtil.showToast(
					fragment.getHostActivity(), fragment.errorToast, "删除失败");
		} else {
			int status = 0;
			// Status stays 0 when the body is empty, so an empty response never removes a row.
			if (!TextUtils.isEmpty(info.getData())) {
				status = MyOrderListFragment.handleOperateResult(fragment, info);
			}
			if (status == 1) {
				if(fragment.getHostActivity() == null){
					return;
				}
				// The row removed is the adapter's selected position, which the swipe listener
				// sets to the swiped row minus the header.
				if (position == 0) {
					fragment.orderList
							.remove(fragment.orderAdapter
									.getSelectedPosition());
					fragment.orderAdapter.setItems(fragment.orderList);
					
					// An emptied list switches the tab to the retry view, with -1 as the item
					// count.
					if (fragment.orderList.size() == 0) {
						MyOrderListFragment
								.showRetryView(fragment,
										position, -1);
					}
					
					// 开始刷新
					PullRefreshListView ptrlv = (PullRefreshListView) fragment.getTabView(position).findViewById(
							ResourceUtil.getResId(fragment.getHostActivity(), "ptrlv_container", "id"));
					ptrlv.refresh();
				} else if (position == 1) {
					fragment.goodsList
							.remove(fragment.goodsAdapter
									.getSelectedPosition());
					fragment.goodsAdapter.setItems(fragment.goodsList);
					
					if (fragment.goodsList.size() == 0) {
						MyOrderListFragment
								.showRetryView(fragment,
										position, -1);
					}
					
					// 开始刷新
					PullRefreshListView ptrlv = (PullRefreshListView) fragment.getTabView(position).findViewById(
							ResourceUtil.getResId(fragment.getHostActivity(), "ptrlv_container", "id"));
					ptrlv.refresh();
				}
				fragment.errorToast = ResourceUtil.showToast(
						fragment.getHostActivity(), fragment.errorToast, "删除成功");
			}

			// The status toast also runs after the success toast, and it uses the shared toast
			// field rather than errorToast.
			if(fragment.getHostActivity() == null){
				return;
			}
			fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(),
					fragment.toast, info.getStatus()); // 提示相关的错误信息
		}
	}

	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		MyOrderListFragment.showDeleteDialog(fragment);
	}
}
