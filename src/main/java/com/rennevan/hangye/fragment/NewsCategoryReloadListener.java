/*
 * Reload button for the category list: each click sets load type 4 and calls refreshData. Unlike
 * the pull listener, it makes no network or busy check of its own.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class NewsCategoryReloadListener implements View.OnClickListener
{
    final NewsCategoryListFragment fragment;
    
    NewsCategoryReloadListener(final NewsCategoryListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public final void onClick(final View v)
    {
        this.fragment.pageState.setLoadType(4);
        this.fragment.refreshData();
    }
}
