/*
 * Queued task doing the same call as the finish task: list status 3 with flag true.
 */
package com.rennevan.hangye.view;

final class RefreshStartRunnable
    implements Runnable
{

    final PullRefreshListView listView;

    RefreshStartRunnable(PullRefreshListView view)
    {
        listView = view;
    }

    public final void run()
    {
        PullRefreshListView.setRefreshStatus(listView, 3, true);
    }
}
