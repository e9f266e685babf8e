/*
 * Handles a delete request on a collection row. It first checks the network, then the tab's
 * loading flag, and only if both pass does it start a DeleteCollectionTask; otherwise it shows a
 * toast. The started task is stored in the fragment's pageCallback, where
 * CollectionDownloadCancelListener can cancel it. Every toast reuses the fragment's single
 * loadingToast.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.adapter.TitleDescListener;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * Class CollectionDownloadRequestListener.
 */
final class CollectionDownloadRequestListener implements TitleDescListener {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * The position.
     */
    private final int position;

    /**
     * CollectionDownloadRequestListener 构造方法
     */
    CollectionDownloadRequestListener(final MyCollectionListFragment fragment,
            final int position) {
        super();
        this.fragment = fragment;
        // position indexes fragment.tabStates, which picks the tab whose loading flag gates the
        // request, and it is also handed to DeleteCollectionTask.
        this.position = position;
    }

    @Override
    public final void onDelete(final ListItem item) {
        // 网络检测
        if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
            // 获取分页状态
            final PageState state = fragment.tabStates.get(position);

            // 刷新中状态，拒绝请求,直接弹出错误信息
            if (state.isLoading()) {
                // While the tab is loading, the delete is refused. showToast receives the previous
                // toast and returns the one to keep, so its result is stored back into
                // loadingToast.
                fragment.loadingToast = ResourceUtil.showToast(
                        fragment.getHostActivity(), fragment.loadingToast,
                        fragment.getString(ResourceUtil.getResourceId(
                                fragment.getHostActivity(), "error_11",
                                "string")));
            } else {
                // 删除收藏项
                fragment.pageCallback = new DeleteCollectionTask(fragment,
                        position);
                // The delete URL is given the item's collection id, not its item id.
                fragment.pageCallback.execute(ApiUrls.likeDeleteUrl,
                        item.getCollectionId());
            }
        } else {
            fragment.loadingToast = ResourceUtil.showToast(fragment.getHostActivity(),
                    fragment.loadingToast, fragment.getResources()
                    .getString(
                            ResourceUtil.getResourceId(
                                    fragment.getHostActivity(),
                    "error_1", "string")));
        }
    }
}
