/*
 * Second step of the header reset: it tells the list's refresh listener to refresh.
 */
package com.rennevan.hangye.view;

final class RefreshCallbackRunnable
    implements Runnable
{

    final HeaderResetRunnable resetRunnable;

    RefreshCallbackRunnable(HeaderResetRunnable runnable)
    {
        resetRunnable = runnable;
    }

    public final void run()
    {
        // Without a listener the reset just ends here.
        if(resetRunnable.listView.pullListener != null)
        {
            PullRefreshListener pullrefreshlistener = resetRunnable.listView.pullListener;
            String s = resetRunnable.listView.refreshTag;
            pullrefreshlistener.onRefresh();
        }
    }
}
