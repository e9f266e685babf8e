/*
 * Continues or retries a tab's load when its footer is clicked, by giving the tab's PageState
 * state 4 and calling loadTab.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

/**
 * Class CollectionLoadMoreClickListener.
 */
final class CollectionLoadMoreClickListener implements View.OnClickListener {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * The position.
     */
    private final int position;

    /**
     * CollectionLoadMoreClickListener 构造方法
     */
    CollectionLoadMoreClickListener(final MyCollectionListFragment fragment,
            final int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onClick(final View view) {
        // The state is set before loadTab because CollectionRefreshHandler reads it when the
        // result arrives. There, state 4 hides the loading placeholder and leads to
        // showLoadFailed.
        fragment
                .tabStates.get(position).setState(4);

        fragment.loadTab(position);
    }
}
