package com.rennevan.hangye.shop;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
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

import org.robolectric.util.ReflectionHelpers;

import stubserver.StubServer;

/** The company tab as a user reaches it (launch, tap 商家), and taps on the screen in front. */
final class Shop {
	final StubServer server = Device.start();
	final TabBaseActivity tab;

	Shop() throws Exception {
		this(true);
	}

	Shop(boolean online) throws Exception {
		// a fresh device: no HTTP cache left by a former test
		ReflectionHelpers.setStaticField(QuickHttpClient.class, "cache", null);
		TabBaseActivity first = Device.launch();
		if (!online) {
			server.stop();
		}
		tab = Device.tapTab(first, 3);
		loaded();
	}

	Fragment screen() {
		return Device.fragment(tab);
	}

	int id(String name) {
		return tab.getResources().getIdentifier(name, "id", tab.getPackageName());
	}

	View view(String id) {
		return screen().getView().findViewById(id(id));
	}

	Fragment loaded() {
		Device.idleUntil(() -> screen().getView() != null && (view("il_loading") == null || !view("il_loading").isShown()));
		return screen();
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

	List<String> texts() {
		return Device.texts(screen().getView());
	}

	PullListView list() {
		return ((PullRefreshListView) view("ptrlv_container")).getListView();
	}

	List<String> rows() {
		List<String> rows = new ArrayList<String>();
		ListAdapter adapter = list().getListAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			Object row = adapter.getItem(i);
			rows.add(row instanceof Catalog ? ((Catalog) row).getName() : ((ListItem) row).getTitle());
		}
		return rows;
	}

	String more() {
		return ((TextView) list().findViewWithTag("tv_more_0")).getText().toString();
	}

	/** Taps a row of the list (past the pull-down header) and waits for what it opens. */
	Fragment tapRow(int position) {
		list().performItemClick(null, position + list().getHeaderViewsCount() + 1, 0);
		Device.idle();
		return loaded();
	}

	/** Opens a company of 所有分类 (by time: 金桥, 华东, 新锐, 宏达). */
	Fragment company(int position) {
		tapRow(0);
		return tapRow(position);
	}

	void tapTab(int index) {
		((ViewGroup) ((ViewGroup) view("siv_tab")).getChildAt(index)).getChildAt(0).performClick();
		Device.idle();
		loaded();
	}

	/** Scrolls the list to its end, which asks for the next page. */
	void scrollToEnd() {
		PullListView list = list();
		shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
	}
}
