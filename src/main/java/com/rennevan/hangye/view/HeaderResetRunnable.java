/*
 * Puts a pull-to-refresh list back at rest by clearing the header's top margin and scrolling to
 * the top. It then queues a task that fires the refresh callback.
 */
package com.rennevan.hangye.view;

import android.widget.FrameLayout;

final class HeaderResetRunnable
    implements Runnable
{

    final PullRefreshListView listView;

    private HeaderResetRunnable(PullRefreshListView view)
    {
        listView = view;
    }

    HeaderResetRunnable(PullRefreshListView view, byte byte0)
    {
        this(view);
    }

    public final void run()
    {
        // The header's layout params must be FrameLayout.LayoutParams, or this cast throws.
        FrameLayout.LayoutParams layoutparams = (FrameLayout.LayoutParams)listView.headerView.getLayoutParams();
        layoutparams.topMargin = 0;
        listView.headerView.requestLayout();
        listView.scrollTo(0, 0);
        // Posting runs the refresh callback on a later turn of the message loop instead of inside
        // this reset.
        listView.post(new RefreshCallbackRunnable(this));
    }
}
