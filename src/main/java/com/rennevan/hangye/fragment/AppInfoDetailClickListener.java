/*
 * Closes the app-info detail screen by popping the host activity's fragment back stack, but only
 * when the clicked view is the "btn_left" button.
 */
package com.rennevan.hangye.fragment;

import android.view.View;

import com.rennevan.hangye.util.ResourceUtil;

final class AppInfoDetailClickListener implements View.OnClickListener
{
    final AppInfoDetailFragment fragment;

    AppInfoDetailClickListener(final AppInfoDetailFragment fragment)
    {
        this.fragment = fragment;
    }

    public final void onClick(final View v)
    {
        // The id is looked up by resource name on every click, not compared with a generated
        // constant.
        if (v.getId() == ResourceUtil.getResId(this.fragment.getHostActivity(), "btn_left", "id"))
        {
            this.fragment.getHostActivity().getSupportFragmentManager().popBackStack();
        }
    }
}
