package com.rennevan.hangye.supply;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.util.QuickHttpClient;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.robolectric.RuntimeEnvironment;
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
		Fragment screen = Device.fragment(tab);
		Device.idleUntil(() -> screen.getView() != null && (view("il_loading") == null || !view("il_loading").isShown()));
		shown = screen;
		return this;
	}

	Screen back() {
		tab.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		return loaded();
	}

	View view(String id) {
		return Device.fragment(tab).getView().findViewById(tab.getResources().getIdentifier(id, "id", tab.getPackageName()));
	}

	List<String> texts() {
		return Device.texts(shown.getView());
	}

	Screen tap(String text) {
		View view = find(shown.getView(), text);
		if (view == null) {
			throw new AssertionError("nothing shows " + text + " in " + texts());
		}
		view.performClick();
		return this;
	}

	String dialed() {
		Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		return dial.getDataString();
	}

	String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	void waitFor(String toast) {
		Device.idleUntil(() -> toast.equals(toast()));
	}

	Screen search(String keyword) {
		type("et_search", keyword).view("et_search").dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		return this;
	}

	Screen type(String id, String text) {
		((TextView) view(id)).setText(text);
		return this;
	}

	/** The titles of the list rows (the list of the screen, whether or not scrolled into view). */
	List<String> rows() {
		ListAdapter adapter = list().getListAdapter();
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < adapter.getCount(); i++) {
			Object item = adapter.getItem(i);
			titles.add(item instanceof Catalog ? ((Catalog) item).getName() : ((ListItem) item).getTitle());
		}
		return titles;
	}

	/** Taps the first list row with this title and waits for what it opens. */
	Screen open(String title) {
		int position = rows().indexOf(title);
		list().performItemClick(null, position + 1, position);
		return loaded();
	}

	PullListView list() {
		return ((PullRefreshListView) view("ptrlv_container")).getListView();
	}

	private static View find(View view, String text) {
		if (view.isShown() && view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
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
}
