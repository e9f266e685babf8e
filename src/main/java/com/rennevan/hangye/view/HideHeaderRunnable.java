/*
 * Queued task that calls the list's static status setter with status 0 and flag false.
 */
package com.rennevan.hangye.view;

final class HideHeaderRunnable
    implements Runnable
{

    final PullRefreshListView listView;

    private HideHeaderRunnable(PullRefreshListView view)
    {
        listView = view;
    }

    HideHeaderRunnable(PullRefreshListView view, byte byte0)
    {
        this(view);
    }

    public final void run()
    {
        PullRefreshListView.setRefreshStatus(listView, 0, false);
    }
}
