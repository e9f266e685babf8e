package com.rennevan.hangye.mine;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.Spinner;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** A signed-in company in its user centre (shop tab, btn_right), one of whose menu items it opens. */
final class Mine {
	final StubServer server;
	final TabBaseActivity tab;

	/**
	 * Signs in, then opens this menu item once it has loaded.
	 */
	Mine(int menu) throws Exception {
		this();
		open(menu);
	}

	Mine() throws Exception {
		server = Device.start();
		tab = Device.userCentre(server);
	}

	void open(int menu) {
		Device.tapItem((AdapterView<?>) view("lv_container"), menu);
		loaded();
	}

	Fragment screen() {
		return Device.fragment(tab);
	}

	/** Looked for first in the tab page shown now. */
	View view(String id) {
		// Tab pages sit in fl_container and may hold views with the same id, so only the visible
		// page is searched first; without a match the whole screen is searched.
		ViewGroup pages = (ViewGroup) Device.view(screen(), "fl_container");
		for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
			View view = Device.view(pages.getChildAt(i), id);
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE && view != null) {
				return view;
			}
		}
		return Device.view(screen(), id);
	}

	void loaded() {
		Device.loaded(tab);
	}

	void click(String id) {
		Device.click(view(id));
	}

	void type(String id, String text) {
		Device.type(view(id), text);
	}

	Spinner spinner(String id) {
		return (Spinner) view(id);
	}

	void pick(String id, String name) {
		for (int i = 0; i < spinner(id).getCount(); i++) {
			// Items are compared to the name with equals; if several match, the last one stays
			// selected.
			if (name.equals(spinner(id).getItemAtPosition(i))) {
				spinner(id).setSelection(i);
			}
		}
		Device.idle();
	}

	String text(String id) {
		return Device.text(view(id));
	}

	List<String> shown() {
		View list = view("ptrlv_container");
		// While the list is hidden, the texts of the retry view are returned instead.
		return Device.texts(list.getVisibility() == View.VISIBLE ? list : view("il_loading_retry"));
	}

	void tabTo(int index) {
		Device.selectTab(view("siv_tab"), index);
		loaded();
	}

	ListView list() {
		return ((PullRefreshListView) view("ptrlv_container")).getListView();
	}

	/** The list item with this title, or -1 (the seed holds other areas' rows too). */
	int item(String title) {
		// Starts at 1 to skip the header and returns i - 1, so list position 3 is item 2.
		for (int i = 1; i < list().getCount(); i++) {
			Object item = list().getItemAtPosition(i);
			if (item instanceof ListItem && title.equals(((ListItem) item).getTitle())) {
				return i - 1;
			}
		}
		return -1;
	}

	/** List row 0 is the pull header; the row is scrolled into view. */
	View row(int item) {
		// Scrolls only when the row is below the last visible one; child indexes count from the
		// first visible row, so item 4 with row 2 first visible is child 3.
		if (item + 1 > list().getLastVisiblePosition()) {
			list().setSelection(item + 1);
			Device.idle();
		}
		return list().getChildAt(item + 1 - list().getFirstVisiblePosition());
	}

	void tapItem(int item) {
		Device.tapItem(list(), item + 1);
	}

	View inRow(int item, String id) {
		return Device.view(row(item), id);
	}

	/** Swipes the item to the left, which shows its delete button, and taps that. */
	void delete(String title) {
		// Positions are read only after the list has settled, so the swipe hits the right row.
		Device.settle();
		int item = item(title);
		Device.swipeLeft(list(), row(item));
		clickInRow(item, "btn_delete");
	}

	void shows(Class<?> screen) {
		Device.waitFor(tab, screen);
	}

	void clickInRow(int item, String id) {
		Device.click(inRow(item, id));
	}

	/** Stores a row ("field=value | ...") as another area's job would. */
	void add(String table, String idField, String row) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		// "id=5 | title=a" gives id→5 and title→a; fields are split on " | " with its spaces, and
		// each value is everything after the first '='.
		for (String field : row.split(" \\| ")) {
			fields.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
		}
		server.store().insert(table, idField, fields);
	}

	Map<String, String> row(String table, String field, String value) {
		return server.store().find(table, field, value);
	}
}
