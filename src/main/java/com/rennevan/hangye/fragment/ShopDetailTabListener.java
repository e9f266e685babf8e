/*
 * Switches the fragment's visible tab when the tab bar reports a selection. It shows the chosen
 * tab's view in contentContainer and hides the current one. Selecting the tab that is already
 * current does nothing.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.widget.FrameLayout;

import com.rennevan.hangye.view.TabSelectListener;

final class ShopDetailTabListener implements TabSelectListener {
    private final FrameLayout.LayoutParams params;
    final ShopDetailFragment fragment;

    ShopDetailTabListener(ShopDetailFragment fragment, FrameLayout.LayoutParams params) {
        this.fragment = fragment;
        this.params = params;
    }

    @Override
    public final void onTabSelected(int index) {
        if (fragment.currentTab != index) {
            // Leaving tab 3 hides the soft keyboard for whichever view has focus.
            if (fragment.currentTab == 3 && fragment.getHostActivity().getCurrentFocus() != null) {
                fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
            }
            // A tab view is added to the container, with the shared params, only while tabViews
            // has no entry for that index.
            if (fragment.tabViews.get(index) == null) {
                fragment.contentContainer.addView(fragment.getTabView(index), params);
            }
            fragment.getTabView(fragment.currentTab).setVisibility(View.GONE);
            fragment.getTabView(index).setVisibility(View.VISIBLE);
            fragment.tabView.selectTab(index);
            // Updated last because hiding the outgoing view above reads the old currentTab.
            fragment.currentTab = index;
        }
    }
}
