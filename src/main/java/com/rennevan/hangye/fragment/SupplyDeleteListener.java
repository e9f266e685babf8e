/*
 * Starts deleting a list entry when its delete action is used. It first checks that the network is
 * available and that the tab is not already loading; either failed check shows a toast and
 * returns.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.adapter.OnEntryClickListener;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.common.NetworkUtil;

/** 删除条目事件监听器 */
final class SupplyDeleteListener implements OnEntryClickListener {
	final MySupplyListFragment fragment;

	/** tab页标识 */
	private final int position;

	SupplyDeleteListener(MySupplyListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public void onEntryClick(ListItem entry) {
		if (!NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(),
					fragment.toast, fragment.getResources().getString(
							ResourceUtil.getResourceId(fragment.getMainActivity(),
									"error_1", "string")));
			return;
		}

		if (fragment.pageStates.get(position).isLoading()) {
			// The message resource is looked up by the built name error_11.
			fragment.toast = ResourceUtil.showToast(
					fragment.getMainActivity(),
					fragment.toast,
					fragment.getString(ResourceUtil.getResourceId(
							fragment.getMainActivity(), "error_" + 11, "string")));
			return;
		}

		// The task is stored in loadTask so TaskCancelListener can cancel it; the URL and id
		// become ps[0] and ps[1] in DeleteSupplyTask.doInBackground.
		fragment.loadTask = new DeleteSupplyTask(fragment, position);
		fragment.loadTask.execute(ApiUrls.needDeleteUrl, "" + entry.getId());
	}
}
