package com.rennevan.hangye.shop;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.util.QuickHttpClient;
import com.rennevan.hangye.view.PullListView;

import java.util.List;

import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The company tab as a user reaches it (launch, tap 商家), and taps on the screen in front. */
final class Shop {
	/**
	 * Field initialisers run before the constructor body, so the stub backend is up before the app
	 * launches below.
	 */
	final StubServer server = Device.start();
	final TabBaseActivity tab;

	Shop() throws Exception {
		this(true);
	}

	Shop(boolean online) throws Exception {
		// a fresh device: no HTTP cache left by a former test
		ReflectionHelpers.setStaticField(QuickHttpClient.class, "cache", null);
		TabBaseActivity first = Device.launch();
		// Offline means the server stops only after launch, so the launch still reaches it and
		// only the company tab loads without it.
		if (!online) {
			server.stop();
		}
		// Tab index 3 is the company tab (商家).
		tab = Device.tapTab(first, 3);
		loaded();
	}

	Fragment screen() {
		return Device.fragment(tab);
	}

	View view(String id) {
		return Device.view(screen(), id);
	}

	Fragment loaded() {
		return Device.loaded(tab);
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

	List<String> texts() {
		return Device.texts(screen().getView());
	}

	PullListView list() {
		return Device.list(screen().getView());
	}

	List<String> rows() {
		return Device.rows(screen().getView());
	}

	String more() {
		return ((TextView) list().findViewWithTag("tv_more_0")).getText().toString();
	}

	/** Taps a row of the list (past the pull-down header) and waits for what it opens. */
	Fragment tapRow(int position) {
		Device.tapRow(screen().getView(), position);
		return loaded();
	}

	/** Opens a company of 所有分类 (by time: 金桥, 华东, 新锐, 宏达). */
	Fragment company(int position) {
		// Row 0 opens 所有分类; position then counts in that list.
		tapRow(0);
		return tapRow(position);
	}

	void tapTab(int index) {
		Device.selectTab(view("siv_tab"), index);
		loaded();
	}
}
