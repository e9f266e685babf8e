/*
 * Drives the pull-to-refresh header of one tab's list. onRefresh either closes the header at once,
 * or gives the tab state 2 and calls loadTab; in that case CollectionRefreshHandler calls
 * finishRefresh when the result arrives. onScroll redraws the header's title, arrow, spinner and
 * last-refresh text. It uses the tab's PageState, the network state and the two state codes the
 * list view passes in. Both methods do nothing once getHostActivity returns null.
 */
package com.rennevan.hangye.fragment;

import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.PullRefreshListener;

/**
 * Class CollectionPullRefreshListener.
 */
final class CollectionPullRefreshListener implements PullRefreshListener {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * The position.
     */
    private final int position;

    /**
     * The list view.
     */
    private final PullRefreshListView listView;

    /**
     * CollectionPullRefreshListener 构造方法
     */
    CollectionPullRefreshListener(final MyCollectionListFragment fragment,
            final int position, final PullRefreshListView listView) {
        super();
        this.fragment = fragment;
        this.position = position;
        // listView is the list whose header is closed with finishRefresh when a refresh is
        // refused.
        this.listView = listView;
    }

    @Override
    public final void onRefresh() {
        // Without a host activity there is no context for the network check or the resource
        // lookups, so the call is ignored.
        if (fragment.getHostActivity() != null) {
            // 网络状态检测
            final boolean isAvailable = NetworkUtil.isNetworkAvailable(
                    fragment.getHostActivity());

            // 如果正在加载或者网络无效，直接关闭刷新面板
            if (!isAvailable
                    || fragment.tabStates.get(position).isLoading()) {
                // Refusing a refresh while the tab is loading keeps a second load of the same tab
                // from starting. The panel is closed here because no load was started, so no
                // result will come back to close it.
                listView.finishRefresh();
            } else {
                // State 2 marks the load as a pull refresh. CollectionRefreshHandler then closes
                // the panel and, on status 1, records the refresh time.
                fragment.tabStates.get(position).setState(2);

                fragment.loadTab(position);
            }
        }
    }

    @Override
    public void onScroll(View view, int expandState, int barState) {
        // Each scroll callback looks up the header views again by resource name, so the ids must
        // match indicator_text, indicator_arraw and refreshing_pb exactly as spelled.
        if (fragment.getHostActivity() != null) {
        // 获取刷新面板文字显示标题
        final TextView titleView = (TextView) view.findViewById(
                ResourceUtil.getResourceId(fragment.getHostActivity(),
                        "indicator_text", "id"));

        // 获取刷新面板图标
        final View arrowView = view.findViewById(
                ResourceUtil.getResourceId(fragment.getHostActivity(), "indicator_arraw",
                        "id"));

        // 获取刷新面板滚动图标
        final View loadingView = view.findViewById(
                ResourceUtil.getResourceId(fragment.getHostActivity(),
                        "refreshing_pb", "id"));

            if (fragment.getHostActivity() != null) {

        // 如果网络出错，显示顶部网络连接错误
        if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
            // Without network, the title shows error_1 and the time line keeps the stored last
            // refresh time; the arrow and spinner are left as they were.
            titleView.setText(fragment.getResources().getString(
                    ResourceUtil.getResourceId(fragment.getHostActivity(),
                            "error_1", "string")));

            // 延续上次刷新时间
            ((TextView) view.findViewById(ResourceUtil
                            .getResourceId(fragment.getHostActivity(),
                            "refresh_time", "id"))).
                            setText(
                            ResourceUtil.formatRefreshTime(
                                    Long.parseLong(fragment
                                            .tabStates.get(position).getLastRefreshTime()),
                                    System.currentTimeMillis()));
        } else {

            // 如果正在加载，显示统一加载状态
            if (fragment.tabStates.get(position).isLoading()) {
                // A tab that is already loading shows error_5 whatever barState is. The stored
                // refresh time is a millisecond count kept as a decimal string, so it is parsed
                // with Long.parseLong and formatted against the current time.
                titleView.setText(fragment.getResources().getString(
                        ResourceUtil.getResourceId(fragment.getHostActivity(),
                                "error_5", "string")));

                ((TextView) view.findViewById(
                        ResourceUtil.getResourceId(fragment.getHostActivity(),
                        "refresh_time", "id")))
                        .setText(
                            ResourceUtil.formatRefreshTime(
                                    Long.parseLong(this.fragment.tabStates
                                            .get(this.position).getLastRefreshTime()),
                                    System.currentTimeMillis()));
            } else {

                // The time line is refreshed only when expandState is 0; in the other expand
                // states its text stays as it was.
                if (expandState == 0) {
                    ((TextView)
                            view.findViewById(
                                    ResourceUtil.getResourceId(
                                            fragment.getHostActivity(),
                            "refresh_time", "id")))
                            .setText(
                                    ResourceUtil.formatRefreshTime(
                                    Long.parseLong(this.fragment.tabStates
                                            .get(this.position)
                                            .getLastRefreshTime()),
                            System.currentTimeMillis()));
                }

                // barState picks the header layout. Value 1 shows the arrow enabled with
                // pull_down_title; 2 shows the arrow disabled with pull_up_title; 3 hides the
                // arrow and shows the spinner with loading_title. Any other value changes nothing.
                switch (barState) {
                // 下拉指示状态，菜单向下
                case 1:

                    arrowView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    arrowView.setEnabled(true);

                    // 状态切换时播放箭头动画
                    if (expandState == 2) {
                        // The arrow animation plays only on the move from expandState 2 into
                        // barState 1, not on every scroll event. If the host is gone at this
                        // point, break also skips the title update.
                        if (fragment.getHostActivity() == null) {
                            break;
                        }
                        arrowView.startAnimation(AnimationUtils
                            .loadAnimation(fragment.getHostActivity(),
                                    ResourceUtil.getResourceId(fragment.getHostActivity(),
                                            "pull_indicator_arrow", "anim")));
                    }

                    // setText gets an int here, which TextView treats as a string resource id.
                    titleView.setText(ResourceUtil.getResourceId(
                            fragment.getHostActivity(),
                            "pull_down_title", "string"));

                    break;

                // 上拉指示状态，菜单向上
                case 2:

                    arrowView.setVisibility(View.VISIBLE);
                    loadingView.setVisibility(View.INVISIBLE);
                    arrowView.setEnabled(false);

                    // 状态切换时播放箭头动画
                    if (expandState == 1) {
                        // This mirrors the case above: the animation plays only when expandState
                        // is 1 while barState is 2.
                        if (fragment.getHostActivity() == null) {
                            break;
                        }
                        arrowView.startAnimation(AnimationUtils
                                .loadAnimation(fragment.getHostActivity(),
                                        ResourceUtil.getResourceId(fragment.getHostActivity(),
                                                "pull_indicator_arrow", "anim")));
                    }

                    titleView.setText(ResourceUtil.getResourceId(
                            fragment.getHostActivity(),
                            "pull_up_title", "string"));

                    break;

                // 开始刷新状态，菜单直接显示载入动画
                case 3:

                    arrowView.setVisibility(View.INVISIBLE);
                    loadingView.setVisibility(View.VISIBLE);
                    // clearAnimation stops any arrow animation still running when loading begins.
                    arrowView.clearAnimation();

                    titleView.setText(ResourceUtil.getResourceId
                            (fragment.getHostActivity(),
                            "loading_title", "string"));

                    break;
                default:
                    break;
                }
            }
        }
            }
        }
    }
}
