/*
 * Handles the result message of the need-detail load. For what 0 it hides the loading indicator,
 * shows the scroll view, fills or resets the NeedDetailFragment from the ResponseInfo in the
 * message's info extra, and reports the response status as an error toast.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;

final class NeedDetailHandler extends Handler
{
    final NeedDetailFragment fragment;
    
    NeedDetailHandler(final NeedDetailFragment fragment)
    {
        this.fragment = fragment;
    }
    
    public final void handleMessage(final Message message)
    {
        super.handleMessage(message);

        switch (message.what)
        {
            case 0:
            {
                this.fragment.loadingIcon.clearAnimation();
                this.fragment.loadingLayout.setVisibility(View.GONE);
                this.fragment.scrollView.setVisibility(View.VISIBLE);

                final ResponseInfo info = message.getData().getParcelable("info");
                if (!TextUtils.isEmpty(info.getContent()))
                {
                    // setResultData applies the response, and its int result is passed to
                    // showRetryView; when the content string is empty, 0 is passed instead.
                    NeedDetailFragment.showRetryView(this.fragment, NeedDetailFragment.setResultData(this.fragment, info));
                }
                else
                {
                    NeedDetailFragment.showRetryView(this.fragment, 0);
                }
                
                // The status toast needs a host activity, so it is skipped once the fragment has
                // none.
                if (this.fragment.getHostActivity() != null)
                {
                    this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getHostActivity(), this.fragment.toast, info.getStatus());
                }
                break;
            }
        }
        return;
    }
}
