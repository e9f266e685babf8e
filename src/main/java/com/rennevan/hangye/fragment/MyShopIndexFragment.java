/*
 * Shows the shop home screen: the login account, the shop name as the title, and a menu list from
 * NavConfig whose third entry can carry an order-count badge. The UserPrefs session is read in
 * onCreate, before initViews loads the user from it. OrderCountService is started after the first
 * inflation and stopped in onDestroy. The order-count receiver is registered in onResume and
 * unregistered in onPause, so each pause matches an earlier resume.
 */
package com.rennevan.hangye.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.CatalogAdapter;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.service.OrderCountService;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

public class MyShopIndexFragment extends BaseFragment {

	/**
	 * Set in onCreate; initViews and onResume both read the current user from it.
	 */
	private UserPrefs session;
	private TextView titleView;
	CatalogAdapter adapter;
	private List menuItems;
	private ListView listView;
	private OrderCountReceiver orderCountReceiver;
	private View.OnClickListener clickListener = new ShopBackClickListener(this);

	@Override
	public final void initViews(ViewGroup layout) {

		super.initViews(layout);

		layout.findViewById(
			ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id")).setVisibility(
				View.INVISIBLE);

		layout.findViewById(
			ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"))
			.setOnClickListener(clickListener);
		UserInfo account = session.loadUser();

		titleView = (TextView) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "tv_title", "id"));
		TextView info = (TextView) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "tv_info", "id"));
		info.setText("登录帐号："
				+ account.getAccount());

		menuItems = NavConfig.getMenuItems(1);
		// The stored "order_count" preference defaults to "0"; a non-numeric value makes
		// Integer.valueOf throw.
		int count = Integer.valueOf(getHostActivity().getApp().getPreference("order_count", "0"));
		// Only a positive count sets a badge, capped at 9 (e.g. 14 shows 9), and it goes on menu
		// item index 2, so the menu must have at least three entries.
		if (count > 0) {
			if (count > 9) {
				count = 9;
			}
			// 订单提示

			((Catalog) menuItems.get(2)).setBadgeCount(count);
		}

		listView = (ListView) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "lv_container", "id"));
		adapter = new CatalogAdapter(getHostActivity(), menuItems);
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new ShopMenuItemClickListener(this));
		// Created here but registered only in onResume.
		orderCountReceiver = new OrderCountReceiver(this, (byte) 0);

	}

	@Override
	public void onActivityCreated(Bundle savedInstances) {

		super.onActivityCreated(savedInstances);
		if (needsInflate()) {
			inflateContent();

			// 启动订单提示服务

			getHostActivity().startService(
				new Intent(getHostActivity(), OrderCountService.class));

		}

	}

	@Override
	public void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "myshopindex", "layout"));

		session = getHostActivity().getApp().getUserPrefs();

	}

	@Override
	public void onDestroy() {

		// 停止订单提示服务
		getHostActivity().stopService(
			new Intent(getHostActivity(), OrderCountService.class));
		super.onDestroy();

	}

	@Override
	public void onPause() {
		// 注销广播接收器
		getHostActivity().unregisterReceiver(orderCountReceiver);

		// The receiver was registered in onResume, so unregistering it here keeps the two calls
		// paired.
		super.onPause();

	}

	@Override
	public void onResume() {
		// 注册订单提示广播接收器
		getHostActivity().registerReceiver(
			orderCountReceiver,

			new IntentFilter(MainApp.getPropertyUtf8(
				"BROADCASTRECEVIER_ORDERCOUNT",
				AppConstants.orderCountBroadcastAction)));

		super.onResume();
		// 更新登录用户信息
		UserInfo account = session.loadUser();
		// Reloads the user on each resume so a changed shop name appears in the title.
		titleView.setText(account.getShopName());

	}

}
