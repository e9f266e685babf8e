/*
 * Drives the pull-to-refresh header for one tab of ShopDetailFragment. onRefresh decides whether a
 * pull starts a reload, and onScroll updates the header's text, arrow and progress bar as the
 * gesture changes. Both methods read the tab's PageState from fragment.tabStates at the stored
 * index. Neither does anything while the fragment has no host activity. A reload is started by
 * setting the PageState to state 2 and calling fragment.startLoading; when no reload starts, the
 * header is closed at once.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.PullRefreshListener;

final class ShopDetailRefreshListener implements PullRefreshListener {
    /**
     * Selects both the PageState in fragment.tabStates and the tab passed to startLoading.
     */
    private final int index;
    private final PullRefreshListView refreshListView;
    final ShopDetailFragment fragment;

    ShopDetailRefreshListener(ShopDetailFragment fragment, int index, PullRefreshListView refreshListView) {
        this.fragment = fragment;
        this.index = index;
        this.refreshListView = refreshListView;
    }

    @Override
    public final void onRefresh() {
        if (fragment.getHostActivity() != null) {
            // A reload starts only with a network connection and while the tab is not already
            // loading, so a second pull cannot start an overlapping load for the same tab.
            if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity()) && !((PageState) fragment.tabStates.get(this.index)).isLoading()) {
                ((PageState) fragment.tabStates.get(this.index)).setState(2);
                fragment.startLoading(this.index);
            } else {
                // Ends the refresh at once when there is no network or a load is already running,
                // so the header does not stay open waiting for a load that was never started.
                this.refreshListView.onRefreshComplete();
            }
        }
    }

    @Override
    public final void onScroll(View view, int moveY, int direction) {
        if (fragment.getHostActivity() != null) {
            // The three header views are looked up by resource name on each call, inside the
            // header view passed in.
            TextView indicatorTextView = (TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "indicator_text", "id"));
            View indicatorImageView = view.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "indicator_arraw", "id"));
            View progressBar = view.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "refreshing_pb", "id"));
            if (fragment.getHostActivity() != null) {
                // No network and an active load take precedence over the gesture: each shows its
                // own message and the last refresh time, and the direction switch is skipped.
                if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
                    indicatorTextView.setText(fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
                    ((TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "refresh_time", "id")))
                            .setText(ResourceUtil.formatTime(Long.parseLong(((PageState) fragment.tabStates.get(this.index))
                            .getRefreshTime()), System.currentTimeMillis()));
                } else if (((PageState) fragment.tabStates.get(this.index)).isLoading()) {
                    indicatorTextView.setText(fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_5", "string")));
                    ((TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "refresh_time", "id")))
                            .setText(ResourceUtil.formatTime(Long.parseLong(((PageState) fragment.tabStates.get(this.index))
                            .getRefreshTime()), System.currentTimeMillis()));
                } else {
                    // A moveY of 0 only refreshes the time label, and the switch below still runs.
                    // In every branch the stored refresh time goes through Long.parseLong, so a
                    // value that is not a decimal number throws NumberFormatException.
                    if (moveY == 0) {
                        ((TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "refresh_time", "id")))
                                .setText(ResourceUtil.formatTime(Long.parseLong(((PageState) fragment.tabStates.get(this.index))
                                .getRefreshTime()), System.currentTimeMillis()));
                    }
                    // Directions 1 and 2 show the arrow with their own title and enabled state,
                    // and 3 swaps the arrow for the progress bar. Any other value leaves the views
                    // unchanged.
                    switch (direction) {
                        case 1:
                            indicatorImageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            indicatorImageView.setEnabled(true);
                            // The arrow animates only for this moveY. For example, direction 1
                            // with moveY 2 starts the animation, while direction 1 with moveY 1
                            // only sets the visibility and the title.
                            if (moveY == 2) {
                                if (fragment.getHostActivity() == null) {
                                    return;
                                }
                                indicatorImageView.startAnimation(AnimationUtils.loadAnimation(fragment.getHostActivity(), ResourceUtil.getResourceId(fragment.getHostActivity(), "pull_indicator_arrow", "anim")));
                            }
                            // setText is given a resource id here, so TextView looks up the string
                            // itself.
                            indicatorTextView.setText(ResourceUtil.getResourceId(fragment.getHostActivity(), "pull_down_title", "string"));
                            return;
                        case 2:
                            indicatorImageView.setVisibility(View.VISIBLE);
                            progressBar.setVisibility(View.INVISIBLE);
                            indicatorImageView.setEnabled(false);
                            if (moveY == 1) {
                                if (fragment.getHostActivity() == null) {
                                    return;
                                }
                                indicatorImageView.startAnimation(AnimationUtils.loadAnimation(fragment.getHostActivity(), ResourceUtil.getResourceId(fragment.getHostActivity(), "pull_indicator_arrow", "anim")));
                            }
                            indicatorTextView.setText(ResourceUtil.getResourceId(fragment.getHostActivity(), "pull_up_title", "string"));
                            return;
                        case 3:
                            indicatorImageView.setVisibility(View.INVISIBLE);
                            progressBar.setVisibility(View.VISIBLE);
                            // Stops any arrow animation still running from direction 1 or 2 before
                            // the arrow is hidden.
                            indicatorImageView.clearAnimation();
                            indicatorTextView.setText(ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_title", "string"));
                            return;
                        default:
                            return;
                    }
                }
            }
        }
    }
}
