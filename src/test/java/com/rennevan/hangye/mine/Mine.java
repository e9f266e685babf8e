package com.rennevan.hangye.mine;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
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

	Mine(int menu) throws Exception {
		this();
		open(menu);
	}

	Mine() throws Exception {
		server = Device.start();
		Device.signIn(server, "13800000001");
		tab = Device.tapTab(Device.launch(), 3);
		click("btn_right");
	}

	void open(int menu) {
		AdapterView<?> list = (AdapterView<?>) view("lv_container");
		list.performItemClick(list.getAdapter().getView(menu, null, list), menu, menu);
		loaded();
	}

	Fragment screen() {
		return Device.fragment(tab);
	}

	int id(String name) {
		return tab.getResources().getIdentifier(name, "id", tab.getPackageName());
	}

	/** Looked for first in the tab page shown now. */
	View view(String id) {
		ViewGroup pages = (ViewGroup) screen().getView().findViewById(id("fl_container"));
		for (int i = 0; pages != null && i < pages.getChildCount(); i++) {
			View view = pages.getChildAt(i).findViewById(id(id));
			if (pages.getChildAt(i).getVisibility() == View.VISIBLE && view != null) {
				return view;
			}
		}
		return screen().getView().findViewById(id(id));
	}

	void loaded() {
		Device.idleUntil(() -> screen().getView() != null && (view("il_loading") == null || view("il_loading").getVisibility() != View.VISIBLE));
	}

	void click(String id) {
		view(id).performClick();
		Device.idle();
	}

	void type(String id, String text) {
		((EditText) view(id)).setText(text);
	}

	Spinner spinner(String id) {
		return (Spinner) view(id);
	}

	void pick(String id, String name) {
		for (int i = 0; i < spinner(id).getCount(); i++) {
			if (name.equals(spinner(id).getItemAtPosition(i))) {
				spinner(id).setSelection(i);
			}
		}
		Device.idle();
	}

	String text(String id) {
		return ((EditText) view(id)).getText().toString();
	}

	List<String> shown() {
		View list = view("ptrlv_container");
		return Device.texts(list.getVisibility() == View.VISIBLE ? list : view("il_loading_retry"));
	}

	void tabTo(int index) {
		((ViewGroup) ((ViewGroup) view("siv_tab")).getChildAt(index)).getChildAt(0).performClick();
		loaded();
	}

	ListView list() {
		return ((PullRefreshListView) view("ptrlv_container")).getListView();
	}

	/** The list item with this title, or -1 (the seed holds other areas' rows too). */
	int item(String title) {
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
		if (item + 1 > list().getLastVisiblePosition()) {
			list().setSelection(item + 1);
			Device.idle();
		}
		return list().getChildAt(item + 1 - list().getFirstVisiblePosition());
	}

	void tapItem(int item) {
		list().performItemClick(row(item), item + 1, item);
		Device.idle();
	}

	View inRow(int item, String id) {
		return row(item).findViewById(id(id));
	}

	/** Swipes the item to the left, which shows its delete button, and taps that. */
	void delete(String title) {
		int item = item(title);
		float y = row(item).getTop() + row(item).getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, y, 0));
		Device.idle();
		clickInRow(item, "btn_delete");
	}

	void shows(Class<?> screen) {
		Device.idleUntil(() -> screen.isInstance(screen()));
	}

	void clickInRow(int item, String id) {
		inRow(item, id).performClick();
		Device.idle();
	}

	/** Stores a row ("field=value | ...") as another area's job would. */
	void add(String table, String idField, String row) {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		for (String field : row.split(" \\| ")) {
			fields.put(field.substring(0, field.indexOf('=')), field.substring(field.indexOf('=') + 1));
		}
		server.store().insert(table, idField, fields);
	}

	Map<String, String> row(String table, String field, String value) {
		return server.store().find(table, field, value);
	}
}
