/*
 * Drives paging for one tab of MyCollectionListFragment as its list scrolls. onScroll records in
 * the tab's PageState an index for the last visible row with header and footer views left out.
 * When scrolling stops, onScrollStateChanged compares that index with the loaded item count,
 * updates the footer, and asks the fragment for the next page. The tab's PageState loading flag
 * keeps a second request from starting while one is running.
 */
package com.rennevan.hangye.fragment;

import android.widget.AbsListView;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullListView;

/**
 * Class CollectionScrollListener.
 */
final class CollectionScrollListener implements AbsListView.OnScrollListener {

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
    private final PullListView listView;

    /**
     * CollectionScrollListener 构造方法
     */
    CollectionScrollListener(final MyCollectionListFragment fragment,
            final int position, final PullListView listView) {
        super();
        this.fragment = fragment;
        this.position = position;
        this.listView = listView;
    }

    @Override
    public final void onScroll(final AbsListView view,
                                final int firstVisibleItem,
                                final int visibleItemCount,
                                final int totalItemCount) {
        // Example with one header and one footer: firstVisibleItem 6 and 6 visible views give 6 +
        // 6 - 1 - 1 - 1 = 9, the zero-based index of the last data row when the footer is on
        // screen.
        fragment
                .tabStates
                .get(position)
            .setLastVisibleItem(
                firstVisibleItem + visibleItemCount
                    - listView.getHeaderViewsCount()
                    - listView.getFooterViewsCount() - 1);
    }

    @Override
    public final void onScrollStateChanged(final AbsListView view,
                                            final int scrollState) {
        // listLength is read from the fragment's selected tab, not from this listener's position;
        // a selectedTab outside 0 to 3 leaves it at 0.
        int listLength = 0;
        if(fragment.selectedTab == 0) {
            listLength = fragment.tab0Items.size();
        } else if(fragment.selectedTab == 1) {
            listLength = fragment.tab1Items.size();
        } else if(fragment.selectedTab == 2) {
            listLength = fragment.tab2Items.size();
        } else if(fragment.selectedTab == 3) {
            listLength = fragment.tab3Items.size();
        }
        // 滑动停止状态，并且当前显示内容小于总内容，显示加载更多面板，同时触发加载数据
        if ((fragment.tabStates.get(position).
                getLastVisibleItem() == listLength)
                && (scrollState == AbsListView.OnScrollListener.SCROLL_STATE_IDLE)
                && (listLength < fragment.tabStates.get(position).getTotalCount())
                && (fragment.tabStates.get(position)
                        .getTotalCount() > fragment
                        .tabStates.get(position).getPageSize())) {
            // 网络是否已连接
            if (!NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
                // When offline, the state is left unchanged, so a later idle scroll can try again.
                fragment.loadingToast = ResourceUtil.showToast(
                        fragment.getHostActivity(),
                        fragment.loadingToast,
                        fragment.getResources().getString(
                                ResourceUtil.getResourceId(
                                        fragment.getHostActivity(),
                                        "error_1", "string")));

                fragment.updateFooter(position,
                        ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_error",
                                "string"));
            } else {

                final PageState state = fragment.tabStates.get(position);

                // 在加载状态中，显示加载中内容
                if (state.isLoading()) {
                    // While a request is in flight, only the footer text changes and no second
                    // request is sent.
                    fragment.updateFooter(position,
                            ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_invalid",
                                    "string"));
                } else {
                    // 正常加载状态，显示加载更多，并触发加载更多请求
                    fragment.updateFooter(position,
                            ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_loading",
                                    "string"));

                    state.setState(3);

                    // The footer already shows list_more_loading by the time loadTab requests the
                    // next page for this tab position.
                    fragment.loadTab(position);
                }
            }
        }
    }
}
