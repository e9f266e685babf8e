/*
 * Passes the JobInfo of the row whose delete button was tapped to the adapter's callback, and does
 * nothing when no callback is set.
 */
package com.rennevan.hangye.adapter;

import android.view.View;

import com.rennevan.hangye.entity.JobInfo;

final class JobDeleteClickListener implements View.OnClickListener
{
	JobDeleteClickListener(JobListAdapter a, JobInfo i)
	{
		adapter = a;
		item = i;
	}

	public final void onClick(View v)
	{
		if (adapter.callback != null)
		{
			adapter.callback.deleteJob(item);
		}
	}

	final JobListAdapter adapter;
	private final JobInfo item;
}
