/*
 * Applies the results of search list network requests to SearchNewsListFragment on the main
 * thread. Message 0 carries a ResponseInfo under "info" in its data bundle and is handled
 * according to pageInfo's state: 0 and 4 go through the first-load view swap, 2 is a
 * pull-to-refresh, and 3 is a next-page load. Message 1 signals a failed request. Both messages
 * clear pageInfo's loading flag and end with an error toast when the fragment is still attached.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 具体网络请求类
 */
final class SearchNewsListHandler extends Handler {
    /** 该监听器所属的Fragment */
    private final SearchNewsListFragment fragment;

    /**
     * 构造函数
     * @param fragment SearchNewsListFragment Fragment
     */
    SearchNewsListHandler(SearchNewsListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // States 0 and 4 swap the loading view for the list, state 2 ends the refresh
                // indicator, and state 3 changes neither.
                int state = fragment.pageInfo.getState();
                if (state == 0 || state == 4) {
                    // 初始条目项加载完成后，消除ImageView中图片
                    fragment.loadingImage.clearAnimation();
                    // 隐藏加载中界面
                    fragment.loadingLayout.setVisibility(View.GONE);
                    // 将嵌入XML文件中的ListView设置为可见
                    fragment.refreshListView.setVisibility(View.VISIBLE);
                } else if (state == 2) {
                    // 关闭刷新状态
                    fragment.refreshListView.onRefreshComplete();
                }

                // 获取服务器响应结果
                ResponseInfo info = msg.getData().getParcelable("info");
                // info is used without a null check, so the sender must always put a ResponseInfo
                // under "info".
                Log.i("XFMain", "category->content->" + info.getContent());
                // 判断有信息返回
                if (!TextUtils.isEmpty(info.getContent())) {
                    // 首次加载或下拉刷新成功时，记录当前时间
                    if ((state == 0 || state == 2) && info.getCode() == 1) {
                        // The refresh timestamp is recorded only for a first load or a refresh
                        // whose code is 1. It is stored as epoch milliseconds in string form, on
                        // both the fragment and pageInfo.
                        long rightNow = System.currentTimeMillis();
                        fragment.initialPage = rightNow + "";
                        fragment.pageInfo.setInitialPage(rightNow + "");
                    }
                    Log.i("XFMain", "search->content->" + info.getContent());
                    // 解析返回的数据
                    int dataFlag = SearchNewsListFragment.handleResult(fragment, info, state);

                    // For a page load, the retry or empty view is not shown; the result of
                    // handleResult controls that view only in other states.
                    if (state != 3) {
                        // 处理数据
                        SearchNewsListFragment.showLoadingRetry(fragment, dataFlag);
                    }
                } else {
                    // 分页加载时的有关操作
                    if (state == 3) {
                        // Empty content during a page load sets the footer to "list_more_error".
                        // In any other state, the empty or retry view is shown with flag 0.
                        if (fragment.getMainActivity() == null) {
                            return;
                        }
                        fragment.setFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
                                "list_more_error", "string"));
                    } else {
                        // 数据为空
                        SearchNewsListFragment.showLoadingRetry(fragment, 0);
                    }
                }

                // 异步网络请求完成，状态恢复到初始状态
                fragment.pageInfo.setLoading(false);

                // The loading flag is already cleared before this early return, so later requests
                // are not blocked.
                if (fragment.getMainActivity() == null) {
                    return;
                }
                // 显示 网络操作 过程中的错误信息，如认证失败、账号冲突、参数错误等
                fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast,
                        info.getCode());
                break;
            case 1:
                if (fragment.getMainActivity() == null) {
                    return;
                }
                // A failure marks the footer whatever the state, then clears the loading flag and
                // shows the "error_1" string as a toast.
                fragment.setFooterText(ResourceUtil.getResourceId(fragment.getMainActivity(),
                        "list_more_error", "string"));
                // 异步网络请求失败，状态恢复到初始状态
                fragment.pageInfo.setLoading(false);

                if (fragment.getMainActivity() == null) {
                    return;
                }
                // 显示 获取服务器返回的数据时 错误信息
                fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
                        fragment.getResources().getString(
                                ResourceUtil.getResourceId(fragment.getMainActivity(), "error_1", "string")));
                break;
        }
    }
}
