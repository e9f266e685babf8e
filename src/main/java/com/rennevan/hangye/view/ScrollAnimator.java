/*
 * Animates the list's vertical scroll by reposting itself on the list once per frame. Each frame
 * turns the Scroller's absolute position into a delta for scrollByDelta. Only one animation runs
 * at a time, because starting a new one cancels the old one without running its end action.
 */
package com.rennevan.hangye.view;

import android.widget.Scroller;

final class ScrollAnimator
    implements Runnable
{

    Scroller scroller;
    private int lastScrollY;
    private Runnable endAction;
    final PullRefreshListView listView;

    public ScrollAnimator(PullRefreshListView view)
    {
        listView = view;
        scroller = new Scroller(view.getContext());
    }

    /**
     * With flag true the end action is posted, and with false it is dropped. It is cleared either
     * way, so it runs at most once.
     */
    private void finishScroll(boolean flag)
    {
        scroller.forceFinished(true);
        if(flag && endAction != null)
            listView.post(endAction);
        endAction = null;
    }

    public final void animateBy(int i)
    {
        animateBy(i, null);
    }

    public final void animateBy(int i, Runnable runnable)
    {
        // Cancels any running animation first, so its end action is lost.
        finishScroll(false);
        endAction = runnable;
        if(i != 0)
        {
            // Drops a frame already queued, so two frame loops never run together.
            listView.removeCallbacks(this);
            lastScrollY = 0;
            // The scroller moves from 0 to -i over the list's scroll duration.
            scroller.startScroll(0, 0, 0, -i, listView.scrollDuration);
            listView.post(this);
        } else
        {
            // A zero distance needs no frames, so the end action is posted right away.
            finishScroll(true);
        }
    }

    public final void run()
    {
        Scroller scroller1 = scroller;
        boolean flag = scroller1.computeScrollOffset();
        int i = scroller1.getCurrY();
        // The delta is the previous position minus the current one. For i = -50 the scroller runs
        // 0→50, and frames at 20 and then 35 give -20 and then -15. All the deltas add up to i.
        int j = lastScrollY - i;
        listView.scrollByDelta(j);
        int k;
        // Reaching scrollY 0 ends the animation even if the scroller has not finished.
        if(listView.getScrollY() == 0)
            k = 1;
        else
            k = 0;
        if(flag && k == 0)
        {
            lastScrollY = i;
            listView.post(this);
            return;
        } else
        {
            finishScroll(true);
            return;
        }
    }
}
