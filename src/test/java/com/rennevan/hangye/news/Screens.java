package com.rennevan.hangye.news;

import android.view.View;
import android.widget.ListAdapter;
import android.widget.TextView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;

/** The news tab at its start, and the "more" row under a list. */
final class Screens {
	/** The text of the "more" row under a list. */
	static String footer(View root) {
		// The last adapter position is the footer row. A null convert view makes the adapter build
		// it afresh.
		ListAdapter adapter = Device.list(root).getAdapter();
		return ((TextView) adapter.getView(adapter.getCount() - 1, null, Device.list(root))).getText().toString();
	}

	/** The news tab from the app's start, once its headlines are there. */
	static TabBaseActivity newsTab() {
		TabBaseActivity tab = Device.launch();
		// Waits for at least one headline so callers can tap rows at once.
		Device.idleUntil(() -> Device.rows(Device.fragment(tab).getView()).size() > 0);
		return tab;
	}
}
