/*
 * Implemented by the job list's owner; JobDeleteClickListener calls deleteJob with the row's
 * JobInfo.
 */
package com.rennevan.hangye.adapter;

import com.rennevan.hangye.entity.JobInfo;

/**
 * 招聘列表中点击删除按钮的回调
 */
public interface ItemDeleteCallback
{

	public abstract void deleteJob(JobInfo info);
}
