package com.rennevan.hangye.account;

import android.view.View;
import android.widget.TextView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;

import java.util.List;

import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The screen a tab shows now, seen and touched by view id. */
final class Screen {
	final TabBaseActivity tab;

	Screen(TabBaseActivity tab) {
		this.tab = tab;
	}

	View view(String id) {
		return Device.fragment(tab).getView().findViewById(tab.getResources().getIdentifier(id, "id", tab.getPackageName()));
	}

	Screen type(String id, String text) {
		((TextView) view(id)).setText(text);
		return this;
	}

	Screen click(String id) {
		view(id).performClick();
		Device.idle();
		return this;
	}

	List<String> texts() {
		return Device.texts(Device.fragment(tab).getView());
	}

	Object shown() {
		return Device.fragment(tab);
	}

	void waitFor(Class<?> screen) {
		Device.idleUntil(() -> screen.isInstance(Device.fragment(tab)));
	}

	static void waitForToast(String text) {
		Device.idleUntil(() -> text.equals(ShadowToast.getTextOfLatestToast()));
	}

	/** The last code the server "sent by SMS" (written to its log). */
	static String sms(StubServer server, int count) {
		Device.idleUntil(() -> server.log().size() == count);
		String line = server.log().get(count - 1);
		return line.substring(line.lastIndexOf(' ') + 1);
	}
}
