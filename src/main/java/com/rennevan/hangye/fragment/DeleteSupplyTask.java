/*
 * Deletes one of the user's posted entries on the server and then updates the tab that held it.
 * SupplyDeleteListener starts the task with the delete URL and the entry id. onPreExecute shows
 * the fragment's delete dialog, doInBackground posts the id, user id and channel pair, and
 * onPostExecute closes the dialog. On success it removes the adapter's selected row and triggers a
 * pull refresh of that tab. All list, adapter, toast and dialog state lives on the shared
 * MySupplyListFragment.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/** 删除异步请求任务类 */
final class DeleteSupplyTask extends AsyncTask<String, Void, ResponseInfo> {
	final MySupplyListFragment fragment;

	/** 页索引 */
	private int position;

	public DeleteSupplyTask(MySupplyListFragment fragment, int position) {
		super();
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	protected ResponseInfo doInBackground(String... ps) {
		List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
		params.add(new BasicNameValuePair("id", ps[1]));
		params.add(new BasicNameValuePair("user_id", fragment.session.getUserId() + ""));
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));

		if(fragment.getMainActivity()==null){
			return null;
		}
		return HttpHelper.post(ps[0], params);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(ResponseInfo result) {
		super.onPostExecute(result);
		fragment.deleteDialog.cancel();
		if (result == null) { // 系统错误
			if(fragment.getMainActivity()!=null) fragment.retryToast = ResourceUtil.showToastMessage(fragment.getMainActivity(), fragment.retryToast, "删除失败");
		} else {
			// Stays 0 when the body is empty, so only a parsed result of 1 counts as a successful
			// delete.
			int deleteCode = 0;
			if (!TextUtils.isEmpty(result.getBody())) {
				deleteCode = MySupplyListFragment.parseDeleteResult(fragment, result);
			}
			
			if(deleteCode == 1){
				if(fragment.getMainActivity()==null){
					return;
				}
				//删除成功，更新
				if(position == 0){
					// Removes the row the adapter marks as selected, which is the row chosen by
					// the swipe gesture, so that selection must still point at the deleted entry.
					// The tab's pull list is then refreshed so it reloads from the server.
					fragment.firstTabItems.remove(fragment.firstAdapter.getSelectedPosition());
					fragment.firstAdapter.setItems(fragment.firstTabItems);
					if(fragment.firstTabItems.size() == 0){
						// An emptied list switches the tab to its retry view before the refresh
						// starts.
						MySupplyListFragment.showRetryView(fragment, position,-1);
					}
					((PullRefreshListView) fragment.getTab(position).findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "ptrlv_container", "id"))).startRefresh();
				}else if(position == 1){
					fragment.secondTabItems.remove(fragment.secondAdapter.getSelectedPosition());
					fragment.secondAdapter.setItems(fragment.secondTabItems);
					if(fragment.secondTabItems.size() == 0){
						MySupplyListFragment.showRetryView(fragment, position,-1);
					}
					((PullRefreshListView) fragment.getTab(position).findViewById(ResourceUtil.getResourceId(fragment.getMainActivity(), "ptrlv_container", "id"))).startRefresh();
				}
				
				fragment.retryToast = ResourceUtil.showToastMessage(fragment.getMainActivity(), fragment.retryToast, "删除成功");

			}
			// Runs whether or not the delete succeeded; the message shown depends on the server's
			// result code.
			if(fragment.getMainActivity()!=null) fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast, result.getCode());
			
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();

		MySupplyListFragment.showDeleteDialog(fragment);
	}
}
