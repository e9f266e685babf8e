package com.rennevan.hangye.account;

import android.view.View;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;

import java.util.List;

import stubserver.StubServer;

/** The screen a tab shows now, seen and touched by view id. */
final class Screen {
	final TabBaseActivity tab;

	Screen(TabBaseActivity tab) {
		this.tab = tab;
	}

	View view(String id) {
		return Device.view(Device.fragment(tab), id);
	}

	Screen type(String id, String text) {
		Device.type(view(id), text);
		return this;
	}

	Screen click(String id) {
		Device.click(view(id));
		return this;
	}

	List<String> texts() {
		return Device.texts(Device.fragment(tab).getView());
	}

	void waitFor(Class<?> screen) {
		Device.waitFor(tab, screen);
	}

	/** The last code the server "sent by SMS" (written to its log). */
	static String sms(StubServer server, int count) {
		// count is how many codes the log should hold, counting from 1; the code is the text after
		// the last space of that line.
		Device.idleUntil(() -> server.log().size() == count);
		String line = server.log().get(count - 1);
		return line.substring(line.lastIndexOf(' ') + 1);
	}
}
