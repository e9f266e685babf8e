/*
 * When its timeout fires, starts a pull-to-refresh on the category fragment's list, which it
 * reaches through the handler's fragment field.
 */
package com.rennevan.hangye.fragment;

import com.rennevan.hangye.common.TimeoutCallback;

final class CategoryLoadCallback implements TimeoutCallback
{
    final NewsCategoryHandler handler;
    
    CategoryLoadCallback(final NewsCategoryHandler handler)
    {
        this.handler = handler;
    }
    
    public final void onTimeout()
    {
        this.handler.fragment.pullRefreshList.startRefresh();
    }

}
