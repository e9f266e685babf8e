/*
 * Sends a collect request for the current need-detail item in the background. onPreExecute shows
 * the fragment's collect dialog. doInBackground posts the user id, type id 2, the object id and a
 * channel pair to the url given as the first argument. onPostExecute closes the dialog and shows
 * toasts for the outcome. The toast objects are passed to the helpers and stored back in the
 * fragment's retryToast and toast fields.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

final class NeedFavoriteTask extends AsyncTask
{
    final NeedDetailFragment fragment;
    
    public NeedFavoriteTask(final NeedDetailFragment fragment)
    {
        this.fragment = fragment;
    }
    
    protected final Object doInBackground(final Object... params)
    {
        // args[0] is used as the url the form is posted to.
        final String[] args = (String[])params;
        ResponseInfo info = null;
        
        List nameValuePairs = new ArrayList<BasicNameValuePair>();
        // Each value is sent as a string; the type id is fixed at 2, and the object id is the
        // fragment's id.
        nameValuePairs.add(new BasicNameValuePair("user_id", new StringBuilder(String.valueOf(this.fragment.detailService.getUser().getUserId())).toString()));
        nameValuePairs.add(new BasicNameValuePair("type_id", new StringBuilder(String.valueOf(2)).toString()));
        nameValuePairs.add(new BasicNameValuePair("object_id", new StringBuilder(String.valueOf(this.fragment.id)).toString()));
        nameValuePairs.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
        
        // Without a host activity no request is made and null is returned, which onPostExecute
        // treats as a failure.
        if (this.fragment.getHostActivity() != null)
        {
            this.fragment.getHostActivity();
            info = HttpHelper.post(args[0], nameValuePairs);
        }
        
        return info;
    }

    protected final void onCancelled()
    {
        super.onCancelled();
    }
    
    protected final void onPostExecute(final Object result)
    {
        ResponseInfo info = (ResponseInfo)result;
        super.onPostExecute(info);

        int result2 = 0;
        // The dialog is closed first, whatever the outcome.
        this.fragment.collectDialog.cancel();
        
        if (info == null)
        {
            if (this.fragment.getHostActivity() != null)
            {
                this.fragment.retryToast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.retryToast, "收藏失败");
            }
        }
        else
        {
            // Empty content leaves result2 at 0, so no success toast is shown.
            if (!TextUtils.isEmpty(info.getContent()))
            {
                result2 = NeedDetailFragment.parseCollectResult(this.fragment, info);
            }
            // If the activity is gone at this point, the method returns before the status toast as
            // well.
            if (result2 == 1)
            {
                if (this.fragment.getHostActivity() == null)
                {
                    return;
                }
                this.fragment.retryToast = ResourceUtil.showToast(this.fragment.getHostActivity(), this.fragment.retryToast, "收藏成功");
            }
            // The status toast is then shown for any non-null response, based on info.getStatus().
            if (this.fragment.getHostActivity() != null)
            {
                this.fragment.toast = HttpHelper.showErrorToast(this.fragment.getHostActivity(), this.fragment.toast, info.getStatus());
            }
        }
        return;
    }
    
    protected final void onPreExecute()
    {
        super.onPreExecute();
        // AsyncTask runs onPreExecute on the UI thread before doInBackground starts, so the dialog
        // is up before the request is made.
        NeedDetailFragment.showCollectDialog(this.fragment);
    }

}
