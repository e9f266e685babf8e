/*
 * Main-thread handler for UpdateMyBaseInfoFragment that receives the responses posted by its
 * request runnables: what 0 carries the user base info and what 1 the category data, each as a
 * ResponseInfo under the key "info". For each message, non-empty content is parsed by a fragment
 * helper whose int result picks the error display, and empty content reports 0. The response code
 * then goes to an error toast. Any other what value is ignored.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

final class UpdateMyBaseInfoHandler extends
        Handler {

    UpdateMyBaseInfoHandler(UpdateMyBaseInfoFragment fragment) {
        this.fragment = fragment;
    }

    public final void handleMessage(Message message) {
        super.handleMessage(message);
        if(message.what == 0)
        {
            // Views are touched only while the fragment has a host activity; a message arriving
            // after that is dropped.
            if(fragment.getHostActivity() != null)
            {
                // The loading indicator is hidden and the form and right button are shown before
                // parsing, so they appear even when the content is empty.
                fragment.loadingImage.clearAnimation();
                fragment.loadingLayout.setVisibility(View.GONE);
                fragment.containerLayout.setVisibility(View.VISIBLE);
                fragment.rightButton.setVisibility(View.VISIBLE);
                ResponseInfo responseinfo = message.getData().getParcelable("info");
                Log.i("XFMain", (new StringBuilder("base-user-info->")).append(responseinfo.getContent()).toString());
                if(!TextUtils.isEmpty(responseinfo.getContent()))
                {
                    int i = UpdateMyBaseInfoFragment.handleUserInfo(fragment, responseinfo);
                    UpdateMyBaseInfoFragment.showLoadError(fragment, i);
                }
                else
                    UpdateMyBaseInfoFragment.showLoadError(fragment, 0);
                // Rechecked because the parsing helpers run in between. The toast is chosen by
                // response code, for example -2 from an offline cached result.
                if(fragment.getHostActivity() != null)
                    fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, responseinfo.getCode());
            }
        } else
        if(message.what == 1)
        {
            // The loading dialog is dismissed before the host-activity check, so this happens even
            // when the fragment has no host.
            if(fragment.loadingDialog != null && fragment.loadingDialog.isShowing())
                fragment.loadingDialog.dismiss();
            if(fragment.getHostActivity() != null)
            {
                ResponseInfo responseinfo1 = message.getData().getParcelable("info");
                Log.i("XFMain", (new StringBuilder("categorys->")).append(responseinfo1.getContent()).toString());
                if(!TextUtils.isEmpty(responseinfo1.getContent()))
                {
                    int j = UpdateMyBaseInfoFragment.handleCategoryData(fragment, responseinfo1);
                    UpdateMyBaseInfoFragment.showCategoryError(fragment, j);
                }
                else
                    UpdateMyBaseInfoFragment.showCategoryError(fragment, 0);
                if(fragment.getHostActivity() != null)
                    fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, responseinfo1.getCode());
            }
        }
    }

    final UpdateMyBaseInfoFragment fragment;
}
