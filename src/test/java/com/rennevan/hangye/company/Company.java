package com.rennevan.hangye.company;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;

import java.util.List;

import stubserver.StubServer;

/** The way a signed-in company reaches its screens: shop tab, user centre, "企业基本信息管理", one item. */
final class Company {
	final StubServer server;
	final TabBaseActivity tab;

	Company() throws Exception {
		server = Device.start();
		tab = Device.userCentre(server);
		// Opens "企业基本信息管理" (item 0 of the user centre), so positions passed to open() are on the
		// company menu.
		Device.tapItem((AdapterView<?>) view("lv_container"), 0);
	}

	/** Opens an item of the company menu, once loaded. */
	Fragment open(int position) {
		Device.tapItem((AdapterView<?>) view("lv_container"), position);
		return loaded();
	}

	/** The screen now shown, once its loading view is gone. */
	Fragment loaded() {
		// Waits until the screen's loading view has gone.
		return Device.loaded(tab);
	}

	Fragment screen() {
		return Device.fragment(tab);
	}

	View view(String id) {
		return Device.view(screen(), id);
	}

	void click(String id) {
		Device.click(view(id));
	}

	String text(String id) {
		return Device.text(view(id));
	}

	void type(String id, String text) {
		Device.type(view(id), text);
	}

	/** Taps "保存" and waits until the screen has gone back to one of this class. */
	void save(Class<?> back) {
		click("btn_right");
		Device.waitFor(tab, back);
	}

	View withText(String text) {
		return Device.withText(screen().getView(), text);
	}

	List<String> texts() {
		return Device.texts(screen().getView());
	}

	String user(String field) {
		// User 1 is the signed-in company.
		return server.store().find("users", "user_id", "1").get(field);
	}
}
