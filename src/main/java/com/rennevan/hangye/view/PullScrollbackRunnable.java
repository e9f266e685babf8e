/*
 * Queued task that animates the list's scroll offset back to 0, then runs the list's end action.
 */
package com.rennevan.hangye.view;

final class PullScrollbackRunnable
    implements Runnable
{

    final PullRefreshListView listView;

    PullScrollbackRunnable(PullRefreshListView view)
    {
        listView = view;
    }

    public final void run()
    {
        // Negating the current scrollY makes the move exactly as long as the distance to 0.
        listView.scrollAnimator.animateBy(-listView.getScrollY(), listView.scrollEndAction);
    }
}
