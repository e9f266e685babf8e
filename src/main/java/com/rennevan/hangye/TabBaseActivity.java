/*
 * Hosts one tab's fragment stack in the fl_content container, above a tab bar built from
 * NavConfig.indexActivities. showFragment adds the first fragment without a back-stack entry and
 * replaces later ones with an entry. The back key goes first to the current BaseFragment, then
 * pops the stack, then falls back to the default. While resumed it listens for the area-menu
 * broadcast, and the receiver, handler and toast fields are shared with the area menu classes.
 */
package com.rennevan.hangye;

import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 五个标签页的基类：上方显示本标签的界面（界面间的前进与返回），下方是标签栏，点击标签打开对应的标签页
 */
public class TabBaseActivity extends BaseActivity {
	/** 返回上一界面时传回的结果 */
	private final Bundle resultData = new Bundle();
	private int containerId;
	/** 列表的地区按钮打开的地区菜单 */
	private final AreaMenuReceiver areaMenuReceiver = new AreaMenuReceiver(this);
	final Handler areaMenuHandler = new AreaMenuHandler(this);
	Toast toast;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "tab_base", "layout"));
		containerId = ResourceUtil.getResourceId(this, "fl_content", "id");
		for (int i = 0; i < NavConfig.indexActivities.length; i++) {
			// Tab views are looked up by the ids tab_1, tab_2 and so on, and label names come from
			// property tabHostN. For example, with no property set for tab 2 the string resource
			// used is tabHost2_text.
			TextView tab = (TextView) findViewById(ResourceUtil.getResourceId(this, "tab_" + (i + 1), "id"));
			String label = "tabHost" + MainApp.getPropertyUtf8("tabHost" + (i + 1), String.valueOf(i + 1)) + "_text";
			tab.setText(getString(ResourceUtil.getResourceId(this, label, "string")));
			// Highlights only the tab whose activity class is this subclass.
			tab.setSelected(NavConfig.indexActivities[i] == getClass());
			tab.setOnClickListener(new TabBarClickListener(this, i));
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Registered here and unregistered in onPause, so only the visible tab answers the area
		// button.
		registerReceiver(areaMenuReceiver, new IntentFilter(MainApp.getPropertyUtf8("BROADCASTRECEVIER_BASE_MENU",
				AppConstants.menuReceiverAction)));
	}

	@Override
	protected void onPause() {
		unregisterReceiver(areaMenuReceiver);
		super.onPause();
	}

	/** 显示界面：标签页的第一个界面不进返回栈，之后的界面进返回栈 */
	public final void showFragment(Fragment fragment) {
		FragmentManager manager = getSupportFragmentManager();
		// An empty container means this is the tab's root fragment, which is kept off the back
		// stack so that back cannot pop it and empty the container.
		if (manager.findFragmentById(containerId) == null) {
			manager.beginTransaction().add(containerId, fragment).commit();
		} else {
			addFragment(fragment);
		}
	}

	/** 打开新界面，返回时回到当前界面 */
	public final void addFragment(Fragment fragment) {
		getSupportFragmentManager().beginTransaction().replace(containerId, fragment).addToBackStack(null).commit();
	}

	final Bundle getResultData() {
		return resultData;
	}

	/** 返回键先交给当前界面处理，再退回上一界面 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			Fragment current = getSupportFragmentManager().findFragmentById(containerId);
			if (current instanceof BaseFragment && ((BaseFragment) current).onBackPressed()) {
				return true;
			}
			if (getSupportFragmentManager().getBackStackEntryCount() > 0) {
				getSupportFragmentManager().popBackStack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
