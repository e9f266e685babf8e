/*
 * Drives a repeating tick: each run advances the page view one step, then queues itself again on
 * the page's content view after the fixed interval, so the loop has no stop condition of its own.
 */
package com.rennevan.hangye.view;

final class FlingTickRunnable
    implements Runnable
{

    final FlingPageView pageView;
    private final long tickIntervalMillis;

    FlingTickRunnable(FlingPageView view, long intervalMillis)
    {
        pageView = view;
        tickIntervalMillis = intervalMillis;
    }

    public final void run()
    {
        pageView.tick();
        pageView.contentView.postDelayed(this, tickIntervalMillis);
    }
}
