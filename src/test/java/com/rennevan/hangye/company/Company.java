package com.rennevan.hangye.company;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;

import stubserver.StubServer;

/** The way a signed-in company reaches its screens: shop tab, user centre, "企业基本信息管理", one item. */
final class Company {
	final StubServer server;
	final TabBaseActivity tab;

	Company() throws Exception {
		server = Device.start();
		server.reset();
		Device.signIn(server, "13800000001");
		tab = Device.tapTab(Device.launch(), 3);
		click("btn_right");
		item(0);
	}

	/** Opens an item of the company menu and waits until the screen has loaded. */
	Fragment open(int position) {
		item(position);
		Fragment screen = screen();
		Device.idleUntil(() -> view("il_loading") == null || view("il_loading").getVisibility() != View.VISIBLE);
		return screen;
	}

	Fragment screen() {
		return Device.fragment(tab);
	}

	/** Taps a row of the screen's list (lv_container). */
	void item(int position) {
		AdapterView<?> list = (AdapterView<?>) view("lv_container");
		list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
		Device.idle();
	}

	View view(String id) {
		return screen().getView().findViewById(tab.getResources().getIdentifier(id, "id", tab.getPackageName()));
	}

	void click(String id) {
		view(id).performClick();
		Device.idle();
	}

	EditText edit(String id) {
		return (EditText) view(id);
	}

	String text(String id) {
		return edit(id).getText().toString();
	}

	void type(String id, String text) {
		edit(id).setText(text);
	}

	String user(String field) {
		return server.store().find("users", "user_id", "1").get(field);
	}
}
