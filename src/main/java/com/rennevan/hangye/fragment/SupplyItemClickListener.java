/*
 * Deletes one supply entry when it is clicked, guarded by the network state and by the loading
 * flag of the page state at this listener's position. One listener is made per position, and that
 * position is passed on to DeleteSupplyTask.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.adapter.OnEntryClickListener;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.ResourceUtil;

final class SupplyItemClickListener 
		implements OnEntryClickListener {
	final MySupplyListFragment fragment;

	/**
	 * Index into the fragment's pageStates, fixed when the listener is created.
	 */
	private final int position;

	SupplyItemClickListener(MySupplyListFragment fragment, int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onEntryClick(ListItem entry) {
		// 检测网络连接
		if (NetworkUtil.isNetworkAvailable(fragment.getBaseActivity())) {
			// While that page state is loading, a delete is refused with the error_11 toast.
			if (fragment.pageStates.get(position)
					.isLoading()) {
				fragment.toast = ResourceUtil.makeToast(fragment
						.getBaseActivity(), fragment.toast, fragment
						.getString(ResourceUtil.getResourceId(fragment
								.getBaseActivity(), "error_11", "string")));
			} else {
				// Kept in fragment.loadTask; the task gets the delete URL first and the entry id
				// as a string second.
				fragment.loadTask = new DeleteSupplyTask(fragment, position);
				fragment.loadTask.execute(new String[] {
						ApiUrls.sellDeleteUrl,
						String.valueOf(entry.getId()) });
			}
		} else {
			fragment.toast = ResourceUtil.makeToast(fragment.getBaseActivity(),
					fragment.toast, fragment.getResources().getString(
							ResourceUtil.getResourceId(fragment
									.getBaseActivity(), "error_1", "string")));
		}
	}
}
