/*
 * Posts a job delete request in the background and applies the outcome to the job list fragment.
 * onPreExecute shows the fragment's delete progress. doInBackground sends the id, user id and
 * channel pair. onPostExecute closes the progress dialog, removes the adapter's selected row when
 * handleDeleteResult returns 1, and shows toasts.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.common.HttpHelper;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class JobDeleteTask extends AsyncTask<String, Void, ResponseInfo>{
	final MyJobListFragment fragment;
	
	public JobDeleteTask(MyJobListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		MyJobListFragment.showDeleteProgress(fragment);
	}
	
	@Override
	protected ResponseInfo doInBackground(String... params) {
		List<NameValuePair> deleteParams=new ArrayList<NameValuePair>();
		// params[1] is the job id and params[0] is the URL, matching the two values
		// JobDeleteListener passes.
		deleteParams.add(new BasicNameValuePair("id",params[1]));
		deleteParams.add(new BasicNameValuePair("user_id",fragment.userInfo.getUserId()+""));
		deleteParams.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(),MainApp.getChannelId()));
		// Returns null without a request when the fragment has no host activity, and onPostExecute
		// then shows the failure toast.
		ResponseInfo info=fragment.getHostActivity()==null?null:HttpHelper.post(params[0],deleteParams);
		return info;
	}
	
	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(ResponseInfo result) {
		super.onPostExecute(result);
		fragment.progressDialog.cancel();
		if(result==null){
			if(fragment.getHostActivity()!=null){
				fragment.errorToast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.errorToast, "删除失败");
			}
		}else{
			int removeResult=0;
			if(!TextUtils.isEmpty(result.getContent()))
				removeResult = MyJobListFragment.handleDeleteResult(fragment, result);
			if(removeResult==1){
				// The removed row is the adapter's selected position, so that position must still
				// point at the deleted job when the result arrives; an emptied list switches to
				// the retry view.
				fragment.items.remove(fragment.adapter.getSelectedPosition());
				fragment.adapter.setData(fragment.items);
				if(fragment.items.size()==0){
					MyJobListFragment.showRetryView(fragment, -1);
				}
				fragment.listContainer.finishRefresh();
				if(fragment.getHostActivity()==null)
					return;
				fragment.errorToast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.errorToast, "删除成功");
			}
			// This also runs after a success, so a status toast from showErrorToast follows the
			// success toast.
			if(fragment.getHostActivity()!=null){
				fragment.toast=HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, result.getStatus());	
			}
		}		
	}
}
