package com.rennevan.hangye.supply;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.util.QuickHttpClient;
import com.rennevan.hangye.view.PullListView;

import java.util.List;

import org.robolectric.shadows.ShadowToast;

/** The supply tab as a user sees it: the screen shown, its texts and list rows, taps and typing. */
final class Screen {
	final TabBaseActivity tab;
	Fragment shown;

	Screen(TabBaseActivity tab) {
		this.tab = tab;
	}

	/** Taps the supply tab from the app's start (a first start: no disk cache kept from earlier tests). */
	static Screen supplyTab() {
		QuickHttpClient.closeCache();
		return new Screen(Device.tapTab(Device.launch(), 2)).loaded();
	}

	/** The screen now shown, once its loading view is gone. */
	Screen loaded() {
		shown = Device.loaded(tab);
		return this;
	}

	Screen back() {
		// Back goes to the tab activity's own onKeyDown, and loaded() then waits for the screen it
		// leaves shown.
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return loaded();
	}

	View view(String id) {
		// This uses the fragment shown now, not the field shown, so typing works before loaded()
		// has run again.
		return Device.view(Device.fragment(tab), id);
	}

	List<String> texts() {
		return Device.texts(shown.getView());
	}

	/**
	 * This searches only the screen last recorded by loaded().
	 */
	Screen tap(String text) {
		View view = Device.withText(shown.getView(), text);
		if (view == null) {
			// The message lists the texts on screen, to show what could have been tapped.
			throw new AssertionError("nothing shows " + text + " in " + texts());
		}
		view.performClick();
		return this;
	}

	String dialed() {
		// The last started intent must be ACTION_DIAL; any other action fails the assertion.
		Intent dial = Device.started();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getDataString();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	Screen search(String keyword) {
		// Only a key-down Enter is sent after typing.
		type("et_search", keyword).view("et_search").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return this;
	}

	Screen type(String id, String text) {
		Device.type(view(id), text);
		return this;
	}

	/** The titles of the list rows (the list of the screen, whether or not scrolled into view). */
	List<String> rows() {
		return Device.rows(Device.fragment(tab).getView());
	}

	/** Taps the first list row with this title and waits for what it opens. */
	Screen open(String title) {
		// A title that is not in rows() gives position -1 to tapRow.
		Device.tapRow(Device.fragment(tab).getView(), rows().indexOf(title));
		return loaded();
	}

	PullListView list() {
		return Device.list(Device.fragment(tab).getView());
	}
}
