/*
 * Deletes a collection item on request from a shop row, following the same steps as the other
 * delete listeners. No network gives the error_1 toast, and a loading tab gives the error_11
 * toast. Otherwise a DeleteCollectionTask is started with likeDeleteUrl and the item's collection
 * id. The task is kept in the fragment's pageCallback, replacing any earlier reference, and toasts
 * go through the shared loadingToast.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.adapter.ShopDeleteListener;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * Class CollectionItemDownloadListener.
 */
final class CollectionItemDownloadListener implements ShopDeleteListener {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * The position.
     */
    private final int position;

    /**
     * CollectionItemDownloadListener 构造方法
     */
    CollectionItemDownloadListener(final MyCollectionListFragment fragment,
            final int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onDelete(final ListItem item) {
        if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
            // position picks this tab's PageState, so a load in this tab blocks the delete while
            // loads in other tabs do not.
            final PageState state = fragment.tabStates.get(position);
            if (state.isLoading()) {
                fragment.loadingToast = ResourceUtil.showToast(
                        fragment.getHostActivity(), fragment.loadingToast,
                        fragment.getString(ResourceUtil.getResourceId(
                                fragment.getHostActivity(), "error_11",
                                "string")));
            } else {
                // 删除收藏项
                fragment.pageCallback = new DeleteCollectionTask(fragment,
                        position);
                fragment.pageCallback.execute(ApiUrls.likeDeleteUrl,
                        item.getCollectionId());
            }
        } else {
            // The message comes from getResources().getString, which yields the same text as
            // fragment.getString for the same resource id.
            fragment.loadingToast = ResourceUtil.showToast(fragment.getHostActivity(),
                    fragment.loadingToast, fragment.getResources().getString(
                                    ResourceUtil.getResourceId(
                                            fragment.getHostActivity(),
                                            "error_1", "string")));
        }
    }

}
