/*
 * Handles the two title bar buttons of the base info edit screen. The left button hides the
 * keyboard and pops the back stack. The right button first checks the network, then runs the form
 * checks in a fixed order and stops at the first failure with a toast. Only when every check
 * passes does it start an UpdateMyBaseInfoSaveTask. That task is kept in the fragment's
 * resultListener, so the cancel listener can stop it.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

final class UpdateMyBaseInfoClickListener implements
        View.OnClickListener {

    UpdateMyBaseInfoClickListener(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        // Button ids are looked up by resource name on each click, so the layout must define ids
        // named btn_left and btn_right.
        if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_left", "id"))
        {
            if(fragment.getHostActivity().getCurrentFocus() != null)
                fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
            fragment.getHostActivity().getSupportFragmentManager().popBackStack();
        } else
        if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_right", "id"))
            if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity()))
            {
                // The name check uses the raw text, so a name made only of spaces passes here.
                if(TextUtils.isEmpty(fragment.titleEdit.getText().toString()))
                    fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8BF7\u8F93\u5165\u5546\u5BB6\u540D\u79F0");
                else
                if(fragment.areaSpinner.getSelectedItemPosition() == 0)
                    fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8BF7\u9009\u62E9\u6240\u5C5E\u5730\u533A");
                else
                if(fragment.pCatalogSpinner.getSelectedItemPosition() == 0)
                    fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8BF7\u9009\u62E9\u4E00\u7EA7\u6240\u5C5E\u884C\u4E1A");
                else
                if(fragment.sCatalogSpinner.getCount() != 1 && fragment.sCatalogSpinner.getSelectedItemPosition() == 0)
                    fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8BF7\u9009\u62E9\u4E8C\u7EA7\u6240\u5C5E\u884C\u4E1A");
                else
                if(!TextUtils.isEmpty(fragment.androidUrlEdit.getText().toString()) && !fragment.androidUrlEdit.getText().toString().trim().toLowerCase().startsWith("http://") && !fragment.androidUrlEdit.getText().toString().trim().toLowerCase().startsWith("https://"))
                    fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u4E0B\u8F7D\u5730\u5740\u8BF7\u4EE5http://\u6216\u8005https://\u5F00\u5934");
                else
                if(!TextUtils.isEmpty(fragment.iosUrlEdit.getText().toString()) && !fragment.iosUrlEdit.getText().toString().trim().toLowerCase().startsWith("http://") && !fragment.iosUrlEdit.getText().toString().trim().toLowerCase().startsWith("https://"))
                    fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u4E0B\u8F7D\u5730\u5740\u8BF7\u4EE5http://\u6216\u8005https://\u5F00\u5934");
                else
                {
                    if(fragment.getHostActivity().getCurrentFocus() != null)
                        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
                    // The task is stored before execute so the cancel listener can reach it while
                    // it runs.
                    fragment.resultListener = new UpdateMyBaseInfoSaveTask(fragment);
                    fragment.resultListener.execute(new String[] {
                        ApiUrls.userInfoEditUrl
                    });
                }
            } else
            {
                // With no network, the toast shows the string resource named error_1 and no task
                // starts.
                fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
            }
    }

    final UpdateMyBaseInfoFragment fragment;
}
