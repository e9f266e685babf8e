/*
 * Handles the delete and call actions for sell orders in MyOrderListFragment, and reports every
 * problem through the fragment's shared toast. Deletion runs as a DeleteOrderTask kept on the
 * fragment, and calling passes a checked number to CallUtil.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;

import com.rennevan.hangye.adapter.SellOrderListener;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.Product;
import com.rennevan.hangye.util.CallUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class OrderActionListener implements SellOrderListener {
	
	final MyOrderListFragment fragment;
	/**
	 * Indexes the fragment's pageInfos and is also handed to DeleteOrderTask, so the task works on
	 * the same entry.
	 */
	private final int position;

	OrderActionListener(MyOrderListFragment fragment,int i){
		this.fragment = fragment;
		position = i;
	}

	@Override
	public final void onDelete(Product product) {
		
		if (NetworkUtil.isNetworkAvailable(fragment.getMainActivity())) {
			// While this entry is still loading, no delete task starts and the user only sees the
			// list_more_invalid message.
			if (fragment.pageInfos.get(position).isLoading()) {
				fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
						fragment.getString(ResourceUtil.getResourceId(fragment.getMainActivity(),
							"list_more_invalid", "string")));
			} else {
				// The task is stored on the fragment before it runs. It gets the delete URL and
				// the product id turned into a string.
				fragment.deleteCallback = new DeleteOrderTask(fragment,position);
				fragment.deleteCallback
						.execute(new String[]{
								ApiUrls.needOrderDeleteUrl,
								product.getId()+""});
			}
		} else {
			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, fragment
					.getResources().getString(ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1",
							"string")));
		}
		
	}

	@Override
	public final void onCall(String tel) {
		
		if (!TextUtils.isEmpty(tel)) {
			// A number that is not empty must still pass the mobile-number check before dialing;
			// if it fails, only a format toast is shown.
			if (!ResourceUtil.isMobileNumber(tel)) {
				fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "手机号格式不正确");
				return;
			}
			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "正在拨打电话...");
			CallUtil.call(fragment.getMainActivity(), tel);
		} else {
			fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "电话号码无效");
		}
		
	}
}
