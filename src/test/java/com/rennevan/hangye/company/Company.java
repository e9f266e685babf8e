package com.rennevan.hangye.company;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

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
		server.reset();
		Device.signIn(server, "13800000001");
		tab = Device.tapTab(Device.launch(), 3);
		click("btn_right");
		item("lv_container", 0);
	}

	/** Opens an item of the company menu, once loaded. */
	Fragment open(int position) {
		item("lv_container", position);
		return loaded();
	}

	/** The screen now shown, once its loading view is gone. */
	Fragment loaded() {
		Device.idleUntil(() -> view("il_loading") == null || view("il_loading").getVisibility() != View.VISIBLE);
		return screen();
	}

	Fragment screen() {
		return Device.fragment(tab);
	}

	void item(String id, int position) {
		AdapterView<?> list = (AdapterView<?>) view(id);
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

	String text(String id) {
		return ((TextView) view(id)).getText().toString();
	}

	void type(String id, String text) {
		((TextView) view(id)).setText(text);
	}

	/** Taps "保存" and waits until the screen has gone back to one of this class. */
	void save(Class<?> back) {
		click("btn_right");
		Device.idleUntil(() -> back.isInstance(screen()));
	}

	View withText(String text) {
		return find(screen().getView(), text);
	}

	private static View find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString()) && view.isShown()) {
			return view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			View found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	List<String> texts() {
		return Device.texts(screen().getView());
	}

	String user(String field) {
		return server.store().find("users", "user_id", "1").get(field);
	}
}
