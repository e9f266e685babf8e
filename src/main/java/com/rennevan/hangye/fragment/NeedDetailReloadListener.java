/*
 * Click handler for the need-detail reload button: a click only calls the fragment's showLoading.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

final class NeedDetailReloadListener implements View.OnClickListener
{
    final NeedDetailFragment fragment;
    
    NeedDetailReloadListener(final NeedDetailFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public final void onClick(final View v)
    {
        this.fragment.showLoading();
    }
}
