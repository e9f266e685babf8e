/*
 * Handles two row actions in the collection list: deleting a collection item through a
 * DeleteCollectionTask, and dialing a phone number shown on a row. Both actions report problems
 * through the fragment's shared loadingToast. The delete path stores its task in pageCallback so
 * that the dialog cancel listener can stop it.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;

import com.rennevan.hangye.adapter.SupplyListener;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.util.CallUtil;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * Class CollectionItemDialListener.
 */
final class CollectionItemDialListener implements SupplyListener {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * The position.
     */
    private final int position;

    /**
     * CollectionItemDialListener 构造方法
     */
    CollectionItemDialListener(final MyCollectionListFragment fragment,
            final int position) {
        super();
        this.fragment = fragment;
        this.position = position;
    }

    @Override
    public final void onItemSelected(final ListItem item) {
        if (NetworkUtil.isNetworkAvailable(fragment.getHostActivity())) {
            // Delete is gated first on the network and then on this tab's loading flag. If the tab
            // is loading, the error_11 string is shown and nothing is sent.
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
                // The task is given likeDeleteUrl and the item's collection id.
                fragment.pageCallback.execute(ApiUrls.likeDeleteUrl,
                        item.getCollectionId());
            }
        } else {
            fragment.loadingToast = ResourceUtil.showToast(fragment.getHostActivity(),
                    fragment.loadingToast, fragment.getResources().getString(
                                    ResourceUtil.getResourceId(
                                            fragment.getHostActivity(),
                                            "error_1", "string")));
        }
    }

    @Override
    public void onValueSelected(String phone) {
        // The checks run in order: first an empty or null number, then the phone-number format.
        // Only a number that passes both reaches CallUtil.dial.
        if (!TextUtils.isEmpty(phone)) {
            if (!ResourceUtil.isPhoneNumber(phone)) {
                // ResourceUtil.isPhoneNumber decides validity, and a non-empty string that fails
                // it gets the format warning.
                fragment.loadingToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.loadingToast,
                        "手机号格式不正确");
            } else {
                fragment.loadingToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.loadingToast,
                        "正在拨打电话...");
                CallUtil.dial(fragment.getHostActivity(), phone);
            }
        } else {
            fragment.loadingToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.loadingToast,
                    "电话号码无效");
        }
    }

}
