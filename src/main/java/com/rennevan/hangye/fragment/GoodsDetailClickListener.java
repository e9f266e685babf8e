/*
 * Handles clicks on the goods detail screen by comparing the clicked view's id with resource ids
 * looked up by name at click time. The branches go back, call the shop, show the shop on a map,
 * place an order, or add the goods to favorites. Each branch reads the fragment's goods and user
 * info, reports problems through the fragment's shared toast, and opens further fragments on the
 * host activity. Every toast call passes in the current toast and stores the returned one back in
 * the fragment, so one message replaces the last.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.CallUtil;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 信息详情页点击事件回调类
 */
final class GoodsDetailClickListener implements View.OnClickListener {

	// Fragment
	final GoodsDetailFragment detailFragment;

	/**
	 * 构造函数
	 * 
	 * @param fragment
	 *            Fragment
	 */
	GoodsDetailClickListener(GoodsDetailFragment fragment) {

		detailFragment = fragment;
	}

	@Override
	public final void onClick(final View v) {

		// 后退
		if (v.getId() == ResourceUtil.getResId(detailFragment.getHostActivity(), "btn_left", "id")) {
			// Back pops the top entry of the host activity's fragment back stack.
			detailFragment.getHostActivity().getSupportFragmentManager().popBackStack();
		} else

		// 拨打电话
		if (v.getId() == ResourceUtil.getResId(detailFragment.getHostActivity(), "btn_call", "id")) {

			// 如果没有数据
			if (detailFragment.goods == null) {
				// The goods may not be loaded yet; the call and map branches both stop here in
				// that case.
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, "没有获取到数据");
				return;
			}

			// An empty phone number falls through to the "电话号码无效" toast, and a non-empty one is
			// format-checked before dialing.
			if (!TextUtils.isEmpty(detailFragment.goods.getShop().getPhone())) {

				// 验证手机格式是否正确
				if (!ResourceUtil.isPhoneNumber(detailFragment.goods.getShop().getPhone())) {
					detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, "手机号格式不正确");
					return;
				}

				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, "正在拨打电话...");
				CallUtil.call(detailFragment.getHostActivity(), detailFragment.goods.getShop().getPhone());
			} else {
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, "电话号码无效");
			}

		} else

		// 在地图中显示
		if (v.getId() == ResourceUtil.getResId(detailFragment.getHostActivity(), "btn_gps", "id")) {

			// 检查网络
			if (!NetworkUtil.isNetworkAvailable(detailFragment.getHostActivity())) {
				// The network is checked before the goods, so a user with no network gets error_1
				// even when the goods are missing.
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, detailFragment.getString(ResourceUtil.getResId(detailFragment.getHostActivity(), "error_1", "string")));
				return;
			}

			// 如果没有数据
			if (detailFragment.goods == null) {
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, "没有获取到数据");
				return;
			}

			float longitude = 0f;
			float latitude = 0f;

			// Coordinates arrive as strings, and text that is not a number aborts with the
			// invalid-location toast.
			try {
				// 获取经纬度
				longitude = Float.valueOf(detailFragment.goods.getShop().getLongitude());
				latitude = Float.valueOf(detailFragment.goods.getShop().getLatitude());
			} catch (final NumberFormatException e) {
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, "地理位置无效");
				return;
			}

			// 检查坐标
			if (longitude == 0 || latitude == 0 || TextUtils.isEmpty(detailFragment.goods.getShop().getAddress())) {
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, "地理位置无效");
				return;
			}

			// 构造地图Fragment
			final GpsMapFragment mapFragment = new GpsMapFragment();

			// 构造Fragment参数数据
			final Bundle bundle = new Bundle();
			bundle.putFloat("longitude", longitude);
			bundle.putFloat("latitude", latitude);
			bundle.putString("address", detailFragment.goods.getShop().getAddress());

			// 提示加载地图
			detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, "正在加载地图...");

			// 添加到当前Activity
			mapFragment.setArguments(bundle);
			// The map fragment is added only after every check above has passed; each failing
			// check returns earlier with a toast.
			detailFragment.getHostActivity().addFragment(mapFragment);
		} else

		// 下单
		if (v.getId() == ResourceUtil.getResId(detailFragment.getHostActivity(), "btn_order", "id")) {

			// Ordering and favoriting both need a logged-in user. Otherwise error_7 is shown and a
			// login fragment with empty arguments is opened.
			if (ResourceUtil.isLoggedIn(detailFragment.userInfo.getUser())) {

				// 构造下单Fragment
				final AddNeedOrderFragment orderFragment = new AddNeedOrderFragment();

				// 构造Fragment参数数据
				final Bundle bundle = new Bundle();
				// The whole goods object is passed as a Serializable under "info".
				bundle.putSerializable("info", detailFragment.goods);

				// 添加到当前Activity
				orderFragment.setArguments(bundle);
				detailFragment.getHostActivity().addFragment(orderFragment);
			} else {

				// 提示需要登录
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, detailFragment.getString(ResourceUtil.getResId(detailFragment.getHostActivity(), "error_7", "string")));

				// 构造登录Fragment
				final LoginFragment loginFragment = new LoginFragment();
				loginFragment.setArguments(new Bundle());
				detailFragment.getHostActivity().addFragment(loginFragment);
			}

		} else

		// 收藏信息
		if (v.getId() == ResourceUtil.getResId(detailFragment.getHostActivity(), "btn_right", "id")) {

			// 没网的情况
			if (!NetworkUtil.isNetworkAvailable(detailFragment.getHostActivity())) {
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, detailFragment.getResources().getString(ResourceUtil.getResId(detailFragment.getHostActivity(), "error_1", "string")));
				return;
			}

			if (ResourceUtil.isLoggedIn(detailFragment.userInfo.getUser())) {

				// 启动收藏任务
				detailFragment.callback = new GoodsDetailFavoriteTask(detailFragment);
				detailFragment.callback.execute(ApiUrls.likeAddUrl);
			} else {

				// 提示需要登录
				detailFragment.errorToast = ResourceUtil.showToast(detailFragment.getHostActivity(), detailFragment.errorToast, detailFragment.getString(ResourceUtil.getResId(detailFragment.getHostActivity(), "error_7", "string")));

				// 构造登录Fragment
				final LoginFragment loginFragment = new LoginFragment();
				loginFragment.setArguments(new Bundle());
				detailFragment.getHostActivity().addFragment(loginFragment);
			}
		}
	}
}
