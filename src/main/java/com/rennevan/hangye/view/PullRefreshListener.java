package com.rennevan.hangye.view;

import android.view.View;

/**
 * Callback from a pull-to-refresh list: one method signals a refresh, the other passes a view and
 * two ints.
 */
public interface PullRefreshListener
{

    public abstract void onRefresh();

    public abstract void onScroll(View view, int i, int j);
}
