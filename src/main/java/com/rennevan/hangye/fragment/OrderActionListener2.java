/*
 * Handles delete and call actions from rows of a tab's list. A delete needs a network and a tab
 * that is not loading; it then starts a DeleteOrderTask and keeps it in the fragment's
 * deleteCallback. A call checks that the number is non-empty and passes ResourceUtil.isPhoneNumber
 * before dialing through CallUtil.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;

import com.rennevan.hangye.adapter.NeedOrderListener;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.NeedInfo;
import com.rennevan.hangye.util.CallUtil;
import com.rennevan.hangye.util.ResourceUtil;

final class OrderActionListener2 implements NeedOrderListener {
	final MyOrderListFragment fragment;
	private final int position;

	OrderActionListener2(MyOrderListFragment fragment, final int position) {
		this.fragment = fragment;
		this.position = position;
	}

	@Override
	public final void onDelete(NeedInfo need) {
		if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
			// The delete is refused while the tab is loading, and the error_11 message is shown.
			if (fragment.pageInfos
					.get(position).isLoading()) { // 删除或新增信息id已判断无效
				fragment.toast = ResourceUtil
						.showToast(fragment.getHostActivity(),
								fragment.toast, fragment.getString(ResourceUtil
										.getResId(fragment.getHostActivity(),
												"error_11", "string")));
			} else {
				fragment.deleteCallback = new DeleteOrderTask(fragment, position);
				// DeleteOrderTask reads these as URL first and entry id second; the id becomes a
				// string by concatenation.
				fragment.deleteCallback.execute(new String[]{ApiUrls.sellOrderDeleteUrl, need.getId()+""});
			}
		} else {
			fragment.toast = ResourceUtil.showToast(
					fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(
							ResourceUtil.getResId(fragment.getHostActivity(),
									"error_1", "string")));
			return;
		}
	}

	@Override
	public final void onCall(String phone) {
		// Each failed check shows its own toast and returns before any dialing.
		if (TextUtils.isEmpty(phone)) {
			fragment.toast = ResourceUtil.showToast(
					fragment.getHostActivity(), fragment.toast, "电话号码无效");
			return;
		}
		
		if (!ResourceUtil.isPhoneNumber(phone)) {
			fragment.toast = ResourceUtil.showToast(
					fragment.getHostActivity(), fragment.toast, "手机号格式不正确");
			return;
		}
		
		fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "正在拨打电话...");
		
		CallUtil.call(fragment.getHostActivity(), phone);
	}
}
