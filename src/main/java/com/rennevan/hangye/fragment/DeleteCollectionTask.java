/*
 * Deletes one collected item on the server in the background and updates the matching tab of the
 * collection list. onPreExecute shows the fragment's delete progress. doInBackground posts the
 * item id, the user id and the channel pair to the given URL. onPostExecute hides the progress
 * and, on success, removes the adapter's selected row from that tab's list and restarts the tab's
 * pull-to-refresh. The tab index passed to the constructor picks which of the four item lists and
 * adapters is changed.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class DeleteCollectionTask extends AsyncTask<String, Void, ResponseInfo> {
	/**
	 * Tab index 0 to 3. Any other value skips the list update but still shows the success toast.
	 */
	private int index;

	public DeleteCollectionTask(MyCollectionListFragment myCollectionListFragment, int i) {
		fragment = myCollectionListFragment;
		index = i;
	}

	final MyCollectionListFragment fragment;
	
	/**
	 * params[0] is the request URL and params[1] the id of the item to delete; with fewer than two
	 * params the array access throws.
	 */
	protected final ResponseInfo doInBackground(String... params) {
		ResponseInfo r = null;
		
		List<NameValuePair> requestParams = new ArrayList<NameValuePair>();
		Log.i("XFMain", "id==>" + params[1]);
		requestParams.add(new BasicNameValuePair("id", params[1]));
		requestParams.add(new BasicNameValuePair("user_id", fragment.userInfo.getUserId()+""));
		requestParams.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		
		String url = params[0];
		// A null result makes onPostExecute treat the delete as failed, but it only shows a toast
		// while the activity is still there.
		if (fragment.getHostActivity() == null) return null;
		fragment.getHostActivity();
		r = HttpHelper.post(url,requestParams);
		
		return r;
	}

	protected final void onCancelled() {
		super.onCancelled();
	}

	protected final void onPostExecute(ResponseInfo result) {
		super.onPostExecute(result);
		fragment.progressDialog.cancel();
		if (result == null) {
			if (fragment.getHostActivity() != null)
				fragment.messageToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.messageToast, "删除失败");
		} else {
			int success = 0;
			// An empty body leaves success at 0, so the list is left as it is and only the status
			// toast below runs.
			if (!TextUtils.isEmpty(result.getContent()))
				success = MyCollectionListFragment.checkResult(fragment, result);
			if (success == 1) {
				if (fragment.getHostActivity() == null) return;
				if (index == 0) {
					// Removes the row the adapter marks as selected, so that selection must still
					// point at the deleted item when the task finishes.
					fragment.tab0Items.remove(fragment.tab0Adapter.getSelectedIndex());
					fragment.tab0Adapter.setItems(fragment.tab0Items);
					// A tab whose list is now empty shows its load-failed view with code -1 before
					// the refresh starts.
					if (fragment.tab0Items.size() == 0)
						MyCollectionListFragment.showLoadFailed(fragment, index, -1);
					PullRefreshListView plv = (PullRefreshListView) fragment.getTabView(index).findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "ptrlv_container", "id"));
					plv.startRefresh();
				} else if (index == 1) {
					fragment.tab1Items.remove(fragment.tab1Adapter.getSelectedIndex());
					fragment.tab1Adapter.setItems(fragment.tab1Items);
					if (fragment.tab1Items.size() == 0)
						MyCollectionListFragment.showLoadFailed(fragment, index, -1);
					PullRefreshListView plv = (PullRefreshListView) fragment.getTabView(index).findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "ptrlv_container", "id"));
					plv.startRefresh();
				} else if (index == 2) {
					fragment.tab2Items.remove(fragment.tab2Adapter.getSelectedIndex());
					fragment.tab2Adapter.setItems(fragment.tab2Items);
					if (fragment.tab2Items.size() == 0)
						MyCollectionListFragment.showLoadFailed(fragment, index, -1);
					PullRefreshListView plv = (PullRefreshListView) fragment.getTabView(index).findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "ptrlv_container", "id"));
					plv.startRefresh();
				} else if (index == 3) {
					fragment.tab3Items.remove(fragment.tab3Adapter.getSelectedIndex());
					fragment.tab3Adapter.setItems(fragment.tab3Items);
					if (fragment.tab3Items.size() == 0)
						MyCollectionListFragment.showLoadFailed(fragment, index, -1);
					PullRefreshListView plv = (PullRefreshListView) fragment.getTabView(index).findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "ptrlv_container", "id"));
					plv.startRefresh();
				}
				
				fragment.messageToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.messageToast, "删除成功");
			}
			if (fragment.getHostActivity() == null) return;
			// Runs on every non-null result, success included, and lets HttpHelper choose a toast
			// from the response status.
			fragment.loadingToast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.loadingToast, result.getStatus());
		}
	}

	protected final void onPreExecute() {
		super.onPreExecute();
		MyCollectionListFragment.showDeleteProgress(fragment);
	}

}
