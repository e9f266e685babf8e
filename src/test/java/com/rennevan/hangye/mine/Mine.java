package com.rennevan.hangye.mine;

import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.view.PullRefreshListView;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.Set;

import stubserver.StubServer;

/** The way a signed-in company reaches its user centre (shop tab, btn_right) and one of its menu items. */
final class Mine {
	final StubServer server;
	final TabBaseActivity tab;

	Mine(int menu) throws Exception {
		// the lists' "refreshing" marks are static: a refresh an earlier test left running would block this one's
		Field refreshing = RefreshTimeUtil.class.getDeclaredField("refreshing");
		refreshing.setAccessible(true);
		((Set<?>) refreshing.get(null)).clear();
		server = Device.start();
		Device.signIn(server, "13800000001");
		tab = Device.tapTab(Device.launch(), 3);
		click("btn_right");
		AdapterView<?> list = (AdapterView<?>) view("lv_container");
		list.performItemClick(list.getAdapter().getView(menu, null, list), menu, menu);
		loaded();
	}

	Fragment screen() {
		return Device.fragment(tab);
	}

	/** The view with this id in the screen, inside the tab page shown now where the screen has tabs. */
	View view(String id) {
		View root = screen().getView();
		View pages = root.findViewById(tab.getResources().getIdentifier("fl_container", "id", tab.getPackageName()));
		if (pages instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) pages).getChildCount(); i++) {
				if (((ViewGroup) pages).getChildAt(i).getVisibility() == View.VISIBLE) {
					root = ((ViewGroup) pages).getChildAt(i);
				}
			}
		}
		View view = root.findViewById(tab.getResources().getIdentifier(id, "id", tab.getPackageName()));
		return view != null ? view : screen().getView().findViewById(tab.getResources().getIdentifier(id, "id", tab.getPackageName()));
	}

	/** Waits until the screen (or its tab page) has its data. */
	void loaded() {
		Device.idleUntil(() -> screen().getView() != null && (view("il_loading") == null || view("il_loading").getVisibility() != View.VISIBLE));
		Device.idle();
	}

	void click(String id) {
		view(id).performClick();
		Device.idle();
	}

	void type(String id, String text) {
		((EditText) view(id)).setText(text);
	}

	String text(String id) {
		return ((EditText) view(id)).getText().toString();
	}

	/** The texts the list or the retry view shows now. */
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

	/** The row view of a list item (list row 0 is the pull header). */
	View row(int item) {
		ListView list = list();
		return list.getChildAt(item + 1 - list.getFirstVisiblePosition());
	}

	/** A finger swiping a list item to the left, which shows its delete button. */
	void swipe(int item) {
		View row = row(item);
		float y = row.getTop() + row.getHeight() / 2f;
		long now = SystemClock.uptimeMillis();
		list().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 200, y, 0));
		list().dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 100, y, 0));
		Device.idle();
	}

	void tapItem(int item) {
		list().performItemClick(row(item), item + 1, item);
		Device.idle();
	}

	/** Taps the button with this id in a list item's row. */
	void clickInRow(int item, String id) {
		row(item).findViewById(tab.getResources().getIdentifier(id, "id", tab.getPackageName())).performClick();
		Device.idle();
	}

	Map<String, String> row(String table, String field, String value) {
		return server.store().find(table, field, value);
	}
}
