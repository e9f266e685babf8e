/*
 * Wraps a click listener for a list that has header views, so the delegate sees positions counted
 * from the first row after the headers.
 */
package com.rennevan.hangye.view;

import android.view.View;
import android.widget.AdapterView;

// Shifts item positions past the list's header views before delegating
final class HeaderOffsetItemClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    final PullListView listView;
    private final android.widget.AdapterView.OnItemClickListener delegate;

    HeaderOffsetItemClickListener(PullListView view, android.widget.AdapterView.OnItemClickListener onitemclicklistener)
    {
        listView = view;
        delegate = onitemclicklistener;
    }

    public final void onItemClick(AdapterView adapterview, View view, int i, long l)
    {
        // The header count is read at click time. With two headers, a click at position 2 arrives
        // as 0, and a header click arrives negative. The row id passes through unchanged.
        int j = i - listView.headerViews.size();
        delegate.onItemClick(adapterview, view, j, l);
    }
}
