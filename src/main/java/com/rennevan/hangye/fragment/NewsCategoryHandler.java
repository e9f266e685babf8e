/*
 * Applies the results of news-category list loads to NewsCategoryListFragment. A what 0 message
 * carries a ResponseInfo under info. The fragment's current pageState load type decides how the
 * loading UI is dismissed, whether the refresh time is recorded, whether the retry view is
 * updated, and which toast follows. A what 1 message reports a failed load-more. When a host
 * activity is present, both paths clear the pageState loading flag so the scroll listener can
 * start another load.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

final class NewsCategoryHandler extends Handler
{
    final NewsCategoryListFragment fragment;
    
    NewsCategoryHandler(final NewsCategoryListFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public final void handleMessage(final Message message)
    {
        super.handleMessage(message);
        
        // itemCount and hasNetwork are only filled in the what 0 branch.
        int itemCount = 0;
        boolean hasNetwork = false;
        switch (message.what)
        {
            case 0:
            {
                // Without a host activity the whole result is dropped, since the toasts and
                // resource lookups below need one.
                if (this.fragment.getHostActivity() != null)
                {
                    hasNetwork = NetworkUtil.isNetworkAvailable(this.fragment.getHostActivity());
                    final int state = this.fragment.pageState.getLoadType();
                    switch (state)
                    {
                        // Load types 0, 1 and 4 hide the full-screen loading layout and show the
                        // list. Type 2 instead ends the pull-to-refresh gesture, and type 3 leaves
                        // both unchanged.
                        case 0:
                        case 1:
                        case 4:
                        {
                            this.fragment.loadingIcon.clearAnimation();
                            this.fragment.loadingLayout.setVisibility(View.GONE);
                            this.fragment.pullRefreshList.setVisibility(View.VISIBLE);

                            break;
                        }
                        case 2:
                        {
                            this.fragment.pullRefreshList.onRefreshComplete();
                            break;
                        }
                    }
                    final ResponseInfo info = message.getData().getParcelable("info");
                    
                    Log.i("XFMain", "category->content->" + info.getContent());
                    if (!TextUtils.isEmpty(info.getContent()))
                    {
                        // The refresh time is recorded only for type 0 or 2 loads with status 1. A
                        // CacheRecord with 2, 0 and the current millis is saved, and the same
                        // millis is kept as a decimal string, so 1234 becomes "1234".
                        if ((state == 0 || state == 2) && info.getStatus() == 1)
                        {
                            final long now = System.currentTimeMillis();
                            this.fragment.refreshDateDao.saveRefreshDate(new CacheRecord(2, 0, now));
                            this.fragment.pageState.setRefreshTime(new StringBuilder(String.valueOf(now)).toString());
                        }
                        
                        // handleListResponse applies the content for this load type; its int
                        // result, kept as itemCount, is what showRetryView receives.
                        itemCount = NewsCategoryListFragment.handleListResponse(this.fragment, info, state);
                        // The retry view is updated after every type except 3, and after type 1
                        // only when offline; with network, type 1 is followed by the delayed
                        // callback below.
                        if (state == 0 || state == 2 || state == 4 || (state == 1 && !hasNetwork))
                        {
                            NewsCategoryListFragment.showRetryView(this.fragment, itemCount);
                        }
                    }
                    else if (state == 3)
                    {
                        if (this.fragment.getHostActivity() == null)
                        {
                            return;
                        }
                        this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getHostActivity(), "list_more_error", "string"));
                    }
                    else if (state == 0 || state == 2 || state == 4 || (state == 1 && !hasNetwork))
                    {
                        NewsCategoryListFragment.showRetryView(this.fragment, 0);
                    }

                    // Cleared here so the scroll listener does not reject the next load-more as
                    // already loading.
                    this.fragment.pageState.setLoading(false);
                    if (this.fragment.getHostActivity() != null)
                    {
                        if (state == 1)
                        {
                            // With network, type 1 schedules a CategoryLoadCallback holding this
                            // handler to run after 200 through DelayedCallback. Offline, type 1
                            // shows error_1 instead of a status toast.
                            if (hasNetwork)
                            {
                                DelayedCallback callback = new DelayedCallback();
                                callback.schedule(new CategoryLoadCallback(this), 200);
                            }
                            else if (this.fragment.getHostActivity() != null)
                            {
                                this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1", "string")));
                            }
                        }
                        else
                        {
                            // Every type other than 1 reports info's status through
                            // HttpHelper.showErrorToast.
                            this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getHostActivity(), this.fragment.toast, info.getStatus());
                        }
                    }
                }
                break;
            }
            // A failed load-more sets the footer to list_more_error, clears the loading flag and
            // shows error_1.
            case 1:
            {
                if (this.fragment.getHostActivity() != null)
                {
                    this.fragment.setFooterText(ResourceUtil.getResId(this.fragment.getHostActivity(), "list_more_error", "string"));
                    this.fragment.pageState.setLoading(false);
                    if (this.fragment.getHostActivity() != null)
                    {
                        this.fragment.toast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.toast, this.fragment.getResources().getString(ResourceUtil.getResId(this.fragment.getHostActivity(), "error_1", "string")));
                        return;
                    }
                }
                break;
            }
        }
        return;
    }
}
