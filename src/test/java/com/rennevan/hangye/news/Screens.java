package com.rennevan.hangye.news;

import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/** Finding the views of the news and exhibition screens the way the app names them. */
final class Screens {
	static View view(View root, String id) {
		return root.findViewById(root.getResources().getIdentifier(id, "id", "com.rennevan.hangye"));
	}

	static View view(Fragment screen, String id) {
		return view(screen.getView(), id);
	}

	static PullListView list(View root) {
		return ((PullRefreshListView) view(root, "ptrlv_container")).getListView();
	}

	/** The titles of all rows of a list screen, scrolled into view or not. */
	static List<String> rows(View root) {
		List<String> titles = new ArrayList<String>();
		ListAdapter adapter = list(root).getListAdapter();
		for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
			titles.add(((ListItem) adapter.getItem(i)).getTitle());
		}
		return titles;
	}

	/** The text of the "more" row under a list. */
	static String footer(View root) {
		ListAdapter adapter = list(root).getAdapter();
		return ((TextView) adapter.getView(adapter.getCount() - 1, null, list(root))).getText().toString();
	}

	/** The news tab from the app's start, once its headlines are there. */
	static TabBaseActivity newsTab() {
		TabBaseActivity tab = Device.launch();
		Device.idleUntil(() -> rows(Device.fragment(tab).getView()).size() > 0);
		return tab;
	}

	/** Taps a row of a list as the user would (row 0 is the first data row). */
	static void tapRow(View root, int row) {
		PullListView list = list(root);
		int position = row + list.getHeaderViewsCount() + 1;
		list.performItemClick(null, position, list.getItemIdAtPosition(position));
		Device.idle();
	}

	static void scrollToEnd(View root) {
		PullListView list = list(root);
		shadowOf(list).getOnScrollListener().onScroll(list, 0, list.getCount(), list.getCount());
		shadowOf(list).getOnScrollListener().onScrollStateChanged(list, 0);
	}
}
