/*
 * Click handler for one tab: it reports its index to the tab view's listener unless that tab is
 * already selected and has sort state 0.
 */
package com.rennevan.hangye.view;

import android.view.View;

import com.rennevan.hangye.entity.ChannelInfo;

final class TabClickListener
    implements android.view.View.OnClickListener
{

    final SelectedTabView tabView;
    private final int index;
    private final ChannelInfo tab;

    TabClickListener(SelectedTabView view, int i, ChannelInfo tab1)
    {
        tabView = view;
        index = i;
        tab = tab1;
    }

    public final void onClick(View view)
    {
        // The condition reduces to "another tab is selected, or sort state is not 0". Clicking
        // selected tab 2 with sort state 0 does nothing, while with a non-zero sort state it
        // reports 2 again.
        if(tabView.selectedIndex != index || tabView.selectedIndex == index && tab.getSortState() != 0)
            if(tabView.tabSelectListener != null)
                tabView.tabSelectListener.onTabSelected(index);
    }
}
