/*
 * Wraps a long-click listener so that positions reach it shifted past the list's header views.
 */
package com.rennevan.hangye.view;

import android.view.View;
import android.widget.AdapterView;

final class HeaderOffsetItemLongClickListener
    implements android.widget.AdapterView.OnItemLongClickListener
{

    final PullListView listView;
    private final android.widget.AdapterView.OnItemLongClickListener delegate;

    HeaderOffsetItemLongClickListener(PullListView view, android.widget.AdapterView.OnItemLongClickListener onitemlongclicklistener)
    {
        listView = view;
        delegate = onitemlongclicklistener;
    }

    public final boolean onItemLongClick(AdapterView adapterview, View view, int i, long l)
    {
        // Two headers turn position 5 into 3. The delegate's return value is passed back, so it
        // alone decides whether the long click is consumed.
        int j = i - listView.headerViews.size();
        return delegate.onItemLongClick(adapterview, view, j, l);
    }
}
