/*
 * Queued task that calls the list's status setter with status 3 and flag true.
 */
package com.rennevan.hangye.view;

final class RefreshFinishRunnable
    implements Runnable
{

    final PullRefreshListView listView;

    RefreshFinishRunnable(PullRefreshListView view)
    {
        listView = view;
    }

    public final void run()
    {
        PullRefreshListView.setRefreshStatus(listView, 3, true);
    }
}
