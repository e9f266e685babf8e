/*
 * Starts deleting one job from the job list fragment, but only when the network is up and no page
 * load is running. Otherwise it shows an error toast through the fragment's shared toast. The new
 * task is kept in the fragment's helper field so the cancel listener can stop it.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.adapter.ItemDeleteCallback;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.JobInfo;
import com.rennevan.hangye.common.NetworkUtil;

final class JobDeleteListener implements ItemDeleteCallback{
	final MyJobListFragment fragment;
	
	JobDeleteListener(MyJobListFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void deleteJob(JobInfo jb) {
		if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity())){
			if(fragment.pageState.isLoading()){
				fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_11", "string")));
			}else{
				fragment.helper=new JobDeleteTask(fragment);
				// The task reads params[0] as the URL and params[1] as the job id.
				fragment.helper.execute(ApiUrls.hireDeleteUrl,jb.getId()+"");
			}
		}else{
			fragment.toast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
		}
	}

}
