/*
 * Wraps a selection listener and subtracts the list's header count from the selected position
 * before passing it on.
 */
package com.rennevan.hangye.view;

import android.view.View;
import android.widget.AdapterView;

final class HeaderOffsetItemSelectedListener
    implements android.widget.AdapterView.OnItemSelectedListener
{

    final PullListView listView;
    private final android.widget.AdapterView.OnItemSelectedListener delegate;

    HeaderOffsetItemSelectedListener(PullListView view, android.widget.AdapterView.OnItemSelectedListener onitemselectedlistener)
    {
        listView = view;
        delegate = onitemselectedlistener;
    }

    public final void onItemSelected(AdapterView adapterview, View view, int i, long l)
    {
        // The count is read on each call, so headers added later are still accounted for. With one
        // header, position 1 becomes 0.
        int j = i - listView.headerViews.size();
        delegate.onItemSelected(adapterview, view, j, l);
    }

    public final void onNothingSelected(AdapterView adapterview)
    {
        // There is no position here, so the call passes through as is.
        delegate.onNothingSelected(adapterview);
    }
}
