/*
 * Builds a horizontal row of equal-width tabs from a list of ChannelInfo and keeps one of them
 * marked as selected. setTabs supplies the list, buildTabs creates one FrameLayout per entry with
 * a centered TextView inside, and selectTab then restyles those children by index, so the list and
 * the child views must stay in the same order. A tab's sort state sets its label: 1 adds an up
 * arrow, -1 a down arrow, and 0 leaves the plain title.
 */
package com.rennevan.hangye.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.entity.ChannelInfo;
import com.rennevan.hangye.entity.PicInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

/**
 * Horizontal tab bar; selecting the current tab again flips its sort direction.
 */
public class SelectedTabView extends LinearLayout {

	private Context context;
	
	/**
	 * Index into tabs of the highlighted tab; it starts at 0, so the first buildTabs draws the
	 * first entry as selected.
	 */
	int selectedIndex;

	/**
	 * Raw list of ChannelInfo; it must be set through setTabs before buildTabs, selectTab or
	 * getSelectedTab is called.
	 */
	private List tabs;

	TabSelectListener tabSelectListener;
	private PicInfo tabManager;

	public SelectedTabView(Context context) {
		super(context);
		selectedIndex = 0;

		init(context);
	}

	public SelectedTabView(Context context, AttributeSet attrs) {
		super(context, attrs);
		selectedIndex = 0;

		init(context);
	}

	private void init(Context context) {
		this.context = context;
		setOrientation(HORIZONTAL);
		setGravity(Gravity.CENTER_VERTICAL);
		tabManager = ((MainApp) context.getApplicationContext()).getUserInfo();
		int lr = (int) context.getResources().getDimension(
				ResourceUtil.getResourceId(context, "top_bar_lr", "dimen"));
		int tb = (int) context.getResources().getDimension(
				ResourceUtil.getResourceId(context, "top_bar_tb", "dimen"));
		setPadding(lr, tb, lr, tb);
	}

	public final ChannelInfo getSelectedTab() {
		return (ChannelInfo) tabs.get(selectedIndex);
	}

	public final void selectTab(int index) {
		if (index < 0 || index >= tabs.size())
			return;
		ChannelInfo tab = (ChannelInfo) tabs.get(index);
		// Picking the current tab again does nothing when its sort state is 0, because the
		// condition reduces to selectedIndex == index && sortState == 0.
		if (selectedIndex == index
				&& (selectedIndex != index || tab.getSortState() == 0))
			return;
		// A repeat pick that gets this far is a sortable tab and goes to the else branch.
		// Otherwise the backgrounds swap between the new and old child, and the new label shows
		// the arrow for its unchanged state.
		if (selectedIndex != index || tab.getSortState() == 0) {
			ChannelInfo lastTab = (ChannelInfo) tabs.get(selectedIndex);
			ViewGroup v = (ViewGroup) getChildAt(index);
			v.setBackgroundResource(tab.getSelectedBackground());
			ViewGroup lastView = (ViewGroup) getChildAt(selectedIndex);
			lastView.setBackgroundResource(lastTab.getUnselectedBackground());
			if (tab.getSortState() == 1) {
				StringBuilder builder = new StringBuilder();
				builder.append(tab.getTitle());
				builder.append(" ");
				builder.append("↑");
				((TextView) v.getChildAt(0)).setText(builder.toString());
			} else if (tab.getSortState() == -1) {
				StringBuilder builder = new StringBuilder();
				builder.append(tab.getTitle());
				builder.append(" ");
				builder.append("↓");
				((TextView) v.getChildAt(0)).setText(builder.toString());
			}
			// Only a sortable previous tab can carry an arrow in its label, so only then is its
			// label reset to the plain title.
			if (lastTab.getSortState() != 0)
				((TextView) lastView.getChildAt(0)).setText(lastTab.getTitle());
			selectedIndex = index;
		} else {
			// the selected sortable tab was picked again: flip its sort direction
			if (tab.getSortState() == 1) {
				StringBuilder builder = new StringBuilder();
				builder.append(tab.getTitle());
				builder.append(" ");
				builder.append("↓");
				((TextView) ((ViewGroup) getChildAt(selectedIndex)).getChildAt(0)).setText(builder.toString());
				// Example: a tab in state 1 shows "Title ↑"; picking it again writes "Title ↓" and
				// stores -1, and the next pick restores ↑ and 1.
				tab.setSortState(-1);
			} else if (tab.getSortState() == -1) {
				StringBuilder builder = new StringBuilder();
				builder.append(tab.getTitle());
				builder.append(" ");
				builder.append("↑");
				((TextView) ((ViewGroup) getChildAt(selectedIndex)).getChildAt(0)).setText(builder.toString());
				tab.setSortState(1);
			}
		}
	}

	public final void setTabSelectListener(TabSelectListener listener) {
		tabSelectListener = listener;
	}

	public final void setTabs(List tabs) {
		this.tabs = tabs;
	}

	public final List getTabs() {
		return tabs;
	}

	public final int getSelectedIndex() {
		return selectedIndex;
	}

	public final void buildTabs() {
		// Old children are cleared first so that repeated calls rebuild the row instead of
		// appending a second one.
		removeAllViews();
		int size = tabs.size();
		if (size == 0)
			return;
		tabManager.refresh();
		context.getResources().getDimension(
				ResourceUtil.getResourceId(context, "top_bar_lr", "dimen"));
		// A width of 0 with weight 1 and a height of MATCH_PARENT (-1) gives each tab an equal
		// share of the bar's width.
		android.widget.LinearLayout.LayoutParams layoutparams = new android.widget.LinearLayout.LayoutParams(
				0, -1);
		layoutparams.weight = 1.0F;
		android.widget.FrameLayout.LayoutParams frameparams = new android.widget.FrameLayout.LayoutParams(
				-1, -1);
		// 17 is Gravity.CENTER, which centers each TextView inside its frame.
		frameparams.gravity = 17;
		for (int i = 0; i < size; i++) {
			ChannelInfo tab = (ChannelInfo) tabs.get(i);
			FrameLayout frame = new FrameLayout(context);
			String title = tab.getTitle();
			if (selectedIndex == i) {
				frame.setBackgroundResource(tab.getSelectedBackground());
				if (tab.getSortState() == 1) {
					StringBuilder builder = new StringBuilder();
					builder.append(tab.getTitle());
					builder.append(" ");
					builder.append("↑");
					title = builder.toString();
				} else if (tab.getSortState() == -1) {
					StringBuilder builder1 = new StringBuilder();
					builder1.append(tab.getTitle());
					builder1.append(" ");
					builder1.append("↓");
					title = builder1.toString();
				}
			} else {
				frame.setBackgroundResource(tab.getUnselectedBackground());
			}
			TextView tv = new TextView(context);
			tv.setText(title);
			tv.setTextAppearance(context, ResourceUtil.getResourceId(context,
					"top_bar_title", "style"));
			tv.setGravity(Gravity.CENTER);
			tv.setBackgroundColor(0);
			// Each label gets a listener that holds this view, its index and its tab.
			tv.setOnClickListener(new TabClickListener(this, i, tab));
			frame.addView(tv, frameparams);
			addView(frame, layoutparams);
		}

	}
}
