/*
 * Opens the detail screen for a tapped collection row, choosing the screen by the fragment's
 * selected tab. Tab 0 opens InfoDetailFragment with the whole item; tabs 1 and 2 open
 * NeedDetailFragment and GoodsDetailFragment with id and url; tab 3 opens ShopDetailFragment with
 * id and title. If the tab's adapter has a selected row, set by CollectionSwipeTouchListener on a
 * leftward swipe, the tap only clears that selection. Any other selectedTab value does nothing.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.AdapterView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.entity.ListItem;

import java.io.Serializable;

/**
 * Class CollectionItemClickListener.
 */
final class CollectionItemClickListener implements AdapterView.OnItemClickListener {

    /**
     * The fragment.
     */
    final MyCollectionListFragment fragment;

    /**
     * CollectionItemClickListener 构造方法
     */
    CollectionItemClickListener(final MyCollectionListFragment fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(final AdapterView<?> parent, final View view,
            final int position, final long id) {
        // The tap position indexes the tab's item list directly. Positions at or past the list
        // size are ignored, so get never runs out of range.
        if (fragment.selectedTab == 0) {
            if (position < fragment.tab0Items.size()) {
                // A selected index other than -1 means a row is in its swiped state. The first tap
                // resets it to -1, and a second tap is needed to open the detail.
                if (fragment.tab0Adapter.getSelectedIndex() != -1) {
                    fragment.tab0Adapter.setSelectedIndex(-1);
                } else {
                    InfoDetailFragment detailFragment = new InfoDetailFragment();
                    Bundle bundle = new Bundle();
                    // The item is cast to Serializable and passed whole under "info", with flagid
                    // 1 alongside it; the other tabs pass only single fields.
                    bundle.putSerializable("info", (Serializable) fragment.tab0Items.get(position));
                    bundle.putInt("flagid", 1);
                    detailFragment.setArguments(bundle);
                    fragment.getHostActivity()
                        .addFragment((Fragment) detailFragment);
                }
            }
        } else if (fragment.selectedTab == 1) {
            if (position < fragment.tab1Items.size()) {
                if (fragment.tab1Adapter.getSelectedIndex() != -1) {
                    fragment.tab1Adapter.setSelectedIndex(-1);
                } else {
                    final ListItem item = fragment.tab1Items.get(position);
                    BaseFragment detailFragment = new NeedDetailFragment();
                    Bundle bundle = new Bundle();
                    // The detail screen gets the item's id and url as separate arguments rather
                    // than the item itself.
                    bundle.putInt("id", item.getId());
                    bundle.putString("url", item.getUrl());
                    detailFragment.setArguments(bundle);
                    fragment.getHostActivity()
                        .addFragment((Fragment) detailFragment);
                }
            }
        } else if (fragment.selectedTab == 2) {
            if (position < fragment.tab2Items.size()) {
                if (fragment.tab2Adapter.getSelectedIndex() != -1) {
                    fragment.tab2Adapter.setSelectedIndex(-1);
                } else {
                    final ListItem item = fragment.tab2Items.get(position);
                    BaseFragment detailFragment = new GoodsDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    bundle.putString("url", item.getUrl());
                    detailFragment.setArguments(bundle);
                    fragment.getHostActivity()
                        .addFragment((Fragment) detailFragment);
                }
            }
        } else if (fragment.selectedTab == 3) {
            if (position < fragment.tab3Items.size()) {
                if (fragment.tab3Adapter.getSelectedIndex() != -1) {
                    fragment.tab3Adapter.setSelectedIndex(-1);
                } else {
                    final ListItem item = fragment.tab3Items.get(position);
                    ShopDetailFragment detailFragment = new ShopDetailFragment();
                    Bundle bundle = new Bundle();
                    bundle.putInt("id", item.getId());
                    // This tab sends the item's title instead of its url.
                    bundle.putString("title", item.getTitle());
                    detailFragment.setArguments(bundle);
                    fragment.getHostActivity()
                        .addFragment((Fragment) detailFragment);
                }
            }
        }
    }
}
