/*
 * Handles a tap on a job row. If a row is currently marked selected, the tap only clears that
 * mark. Otherwise it opens EditMyJobFragment with the tapped JobInfo passed as the serializable
 * "info" argument. Taps at or past the end of the item list are ignored.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.entity.JobInfo;

final class JobItemClickListener implements AdapterView.OnItemClickListener {
	final MyJobListFragment fragment;

	JobItemClickListener(MyJobListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView parent, View view, int position, long id) {
		if (position >= fragment.items.size())
			return;
		if (fragment.adapter.getSelectedPosition() != -1) {
			fragment.adapter.setSelectedPosition(-1);
		} else {
			JobInfo info = (JobInfo) fragment.items.get(position);
			EditMyJobFragment editMyJobFragment = new EditMyJobFragment();
			Bundle args = new Bundle();
			args.putSerializable("info", info);
			editMyJobFragment.setArguments(args);
			fragment.getHostActivity().addFragment(editMyJobFragment);
		}
	}
}
