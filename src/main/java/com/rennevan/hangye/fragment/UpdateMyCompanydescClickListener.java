/*
 * Handles the title bar buttons of the company description edit screen. The left button hides the
 * keyboard and pops the back stack. The right button needs a network connection and non-empty
 * content. It then starts a CompanydescSaveTask against updateAboutUrl and keeps the task in the
 * fragment's resultListener.
 */
package com.rennevan.hangye.fragment;

import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.util.ResourceUtil;

final class UpdateMyCompanydescClickListener implements
        View.OnClickListener {

    UpdateMyCompanydescClickListener(UpdateMyCompanydescFragment fragment) {
        this.fragment = fragment;
    }

    public final void onClick(View view) {
        if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_left", "id"))
        {
            if(fragment.getHostActivity().getCurrentFocus() != null)
                fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
            fragment.getHostActivity().getSupportFragmentManager().popBackStack();
        } else
        if(view.getId() == ResourceUtil.getResourceId(fragment.getHostActivity(), "btn_right", "id"))
            if(NetworkUtil.isNetworkAvailable(fragment.getHostActivity()))
            {
                // The check uses the untrimmed text, so content made only of spaces is accepted
                // and sent.
                if(TextUtils.isEmpty(fragment.contentEdit.getText().toString()))
                    fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "\u8BF7\u586B\u5199\u5185\u5BB9");
                else
                {
                    // Hiding the keyboard needs the focused view's window token, so the null check
                    // guards screens where nothing has focus.
                    if(fragment.getHostActivity().getCurrentFocus() != null)
                        fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getHostActivity().getCurrentFocus().getWindowToken(), 0);
                    fragment.resultListener = new CompanydescSaveTask(fragment);
                    fragment.resultListener.execute(new String[] {
                        ApiUrls.updateAboutUrl
                    });
                }
            } else
            {
                // Without a network, the toast shows the error_1 string resource and no task is
                // created.
                fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, fragment.getResources().getString(ResourceUtil.getResourceId(fragment.getHostActivity(), "error_1", "string")));
            }
    }

    final UpdateMyCompanydescFragment fragment;
}
