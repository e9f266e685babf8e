/*
 * Switches the visible tab page in the fragment's container when the tab bar reports a selection,
 * adding each tab's view to the container the first time it is needed.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.rennevan.hangye.view.TabSelectListener;

/**
 * Class CollectionTabSelectListener.
 */
final class CollectionTabSelectListener implements TabSelectListener {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * The params.
     */
    private final FrameLayout.LayoutParams params;

    /**
     * CollectionTabSelectListener 构造方法
     */
    CollectionTabSelectListener(final MyCollectionListFragment fragment,
            final FrameLayout.LayoutParams params) {
        super();
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public final void onTabSelected(final int position) {
        // A null entry in tabViewGroups is taken to mean the page is not yet in the container, so
        // it is added with the shared layout params.
        if (fragment.tabViewGroups.get(position) == null) {
            fragment.container.addView(fragment.getTabView(position), params);
        }
        // The old page is hidden using selectedTab before that field is overwritten. Selecting the
        // current tab again hides and then re-shows it, leaving it visible.
        fragment.getTabView(fragment.selectedTab)
            .setVisibility(View.GONE);

        fragment.getTabView(position)
            .setVisibility(View.VISIBLE);

        fragment.tabView.selectTab(position);

        fragment.selectedTab = position;
    }

}
