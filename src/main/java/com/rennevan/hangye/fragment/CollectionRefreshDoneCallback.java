/*
 * Ends a list's pull-to-refresh state when a timeout fires, by calling onRefreshComplete on the
 * list view given at construction.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;
import com.rennevan.hangye.view.PullRefreshListView;

/**
 * Class CollectionRefreshDoneCallback.
 */
final class CollectionRefreshDoneCallback implements TimeoutCallback {

    /**
     * The handler.
     */
    final CollectionRefreshHandler handler;

    /**
     * The list view.
     */
    private final PullRefreshListView listView;

    /**
     * CollectionRefreshDoneCallback 构造方法
     */
    CollectionRefreshDoneCallback(final CollectionRefreshHandler handler,
            final PullRefreshListView listView) {
        super();
        this.handler = handler;
        this.listView = listView;
    }

    @Override
    public final void onTimeout() {
        // No result of the refresh is checked here, so the indicator stops whatever the refresh
        // produced.
        listView.onRefreshComplete();
    }

}
