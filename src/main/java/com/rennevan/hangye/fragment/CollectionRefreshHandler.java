/*
 * Finishes a tab's load from messages whose data carry the tab index, plus a ResponseInfo under
 * "info" when what is 0. For what 0, it reveals the list or closes the header according to the
 * tab's state and records the refresh time. It then passes the response to
 * MyCollectionListFragment.setResultData, clears the tab's loading flag and shows the matching
 * toast. For what 1, it marks the footer with list_more_error, clears the loading flag and shows
 * the error_1 toast. Until setLoading(false) runs, the isLoading checks in the refresh and delete
 * listeners keep refusing those actions.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullRefreshListView;

/**
 * Class CollectionRefreshHandler.
 */
final class CollectionRefreshHandler extends Handler {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * CollectionRefreshHandler 构造方法
     */
    CollectionRefreshHandler(final MyCollectionListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(final Message message) {
        super.handleMessage(message);
        // index is read before the switch, so a message without it gets the Bundle default of 0,
        // the first tab.
        final int index = message.getData().getInt("index");

        switch (message.what) {
        case 0:

            // 页面存活时才进行操作
            if (fragment.getHostActivity() != null) {

                // 网络状态检测
                final boolean isAvailable = NetworkUtil.isNetworkAvailable(
                        fragment.getHostActivity());

                // 获取根View
                final ViewGroup tabView = fragment.getTabView(index);

                // 获取状态
                final int state = fragment.tabStates.get(index).getState();

                // The list sits inside the tab's root view under ptrlv_container; the same
                // instance is later handed to CollectionRefreshDoneCallback.
                final PullRefreshListView ptrView = (PullRefreshListView) tabView
                        .findViewById(ResourceUtil.getResourceId(
                                fragment.getHostActivity(), "ptrlv_container",
                                "id"));

                // States 0, 1 and 4 swap the loading placeholder for the list. State 2, set by a
                // pull refresh, only closes the refresh header, and state 3 leaves both as they
                // are.
                if ((state == 0)
                        || (state == 4)
                        || (state == 1)) {
                        // 结束载入动画，显示内容
                    if (fragment.getHostActivity() != null) {
                        tabView.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "iv_loading", "id"))
                            .clearAnimation();

                        tabView.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "il_loading", "id"))
                            .setVisibility(View.GONE);

                        ptrView.setVisibility(View.VISIBLE);
                    } else {
                        // This break leaves the whole switch, so the response is not applied and
                        // setLoading(false) is not reached.
                        break;
                    }
                } else if (state == 2) {
                    ptrView.finishRefresh();
                }

                // 获取返回数据
                final ResponseInfo resp = message.getData().getParcelable(
                        "info");

                // A non-empty message is taken as a response to display; an empty one goes to the
                // error path below.
                if (!TextUtils.isEmpty(resp.getMessage())) {

                    // 记录上次刷新时间
                    if (((state == 0) || (state == 2))
                            && (resp.getStatus() == 1)) {
                        final long now = System.currentTimeMillis();
                        fragment.localStore.save(new CacheRecord(
                                (index == 0) ? 15
                                        : 16, fragment.userInfo
                                        .getUserId(), now));

                        fragment.tabStates.get(index).
                            setLastRefreshTime(
                                    new StringBuilder(String.valueOf(now)).toString());
                    }

                    // 同步显示数据
                    final int pageNumber = MyCollectionListFragment
                            .setResultData(fragment, index, resp, state);

                    // 加载动画完成
                    if ((state == 0)
                            || (state == 2) || (state == 4)
                            || ((state == 1) && !isAvailable)) {
                        // setResultData returns a page number that showLoadFailed uses. State 1
                        // reaches this call only when the network was down as the message was
                        // handled, and state 3 never reaches it.
                        MyCollectionListFragment.showLoadFailed(fragment, index,
                                pageNumber);
                    }
                } else {

                    // 加载更多出错，显示错误消息
                    if (state == 3) {
                        // A failed load in state 3 marks the footer with list_more_error instead
                        // of replacing the list.
                        if (fragment.getHostActivity() != null) {
                            fragment.updateFooter(index,
                                    ResourceUtil.getResourceId(fragment.getHostActivity(),
                                            "list_more_error", "string"));
                        } else {
                            break;
                        }
                    } else if ((state == 0)
                            || (state == 2) || (state == 4)
                            || ((state == 1) && !isAvailable)) {

                        // The other failing states call showLoadFailed with page number 0.
                        MyCollectionListFragment.showLoadFailed(fragment, index, 0);
                    }
                }

                // 恢复加载完成状态
                fragment.tabStates.get(index).setLoading(false);

                // 顶部刷新异常，提示信息
                if (state == 1) {
                    // For state 1 with network available, CollectionRefreshDoneCallback closes the
                    // header after a 200 ms delay rather than at once.
                    if (isAvailable) {
                        // 延迟隐藏刷新状态，模拟刷新
                        new DelayedCallback().schedule(
                                new CollectionRefreshDoneCallback(this, ptrView),
                                200L);
                    } else {
                        if (fragment.getHostActivity() != null) {
                            fragment.loadingToast = ResourceUtil.showToast(
                                fragment.getHostActivity(),
                                fragment.loadingToast, fragment.getResources()
                                        .getString(ResourceUtil.getResourceId(fragment.getHostActivity(),
                                                "error_1", "string")));
                        } else {
                            break;
                        }
                    }
                } else {

                    // Every state other than 1 ends with HttpHelper.showErrorToast on the response
                    // status, on success as well as on failure; which text it shows is decided
                    // inside HttpHelper.
                    if (fragment.getHostActivity() != null) {
                        // 显示错误消息
                        fragment.loadingToast = HttpHelper.showErrorToast(
                                fragment.getHostActivity(), fragment.loadingToast,
                                resp.getStatus());
                    }
                }
            }

            break;

        case 1:

            // 加载失败，更新底部提示
            if (fragment.getHostActivity() != null) {
                // A what 1 message carries no response. The footer shows list_more_error, the
                // loading flag is cleared and the error_1 toast is shown.
                fragment.updateFooter(index,
                        ResourceUtil.getResourceId(fragment.getHostActivity(),
                                "list_more_error", "string"));

                fragment.tabStates.get(index).setLoading(false);

                // 显示错误消息
                fragment.loadingToast = ResourceUtil.showToast(
                        fragment.getHostActivity(),
                        fragment.loadingToast,
                        fragment.getResources().getString(
                                ResourceUtil.getResourceId(fragment.getHostActivity(),
                                        "error_1", "string")));
            } else {
                break;
            }

            break;

        default:
            // 不处理
            break;
        }
    }

}
