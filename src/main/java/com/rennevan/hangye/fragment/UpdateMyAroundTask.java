/*
 * Background task that posts the fragment's edited text to the URL passed as the first execute
 * argument and reports the outcome. onPreExecute shows the fragment's progress dialog.
 * doInBackground builds three form pairs and posts them off the main thread. onPostExecute then
 * cancels the dialog and shows toasts. The task reads fields of the fragment it holds while it
 * runs, so contentEdit must be set before execute is called.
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

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

final class UpdateMyAroundTask extends
        AsyncTask<String, Void, ResponseInfo> {

    public UpdateMyAroundTask(UpdateMyAroundFragment fragment) {
        this.fragment = fragment;
    }

    protected final ResponseInfo doInBackground(String as[]) {
        List<NameValuePair> list = new ArrayList<NameValuePair>();
        // The fragment's regionId goes into the user_id pair as its decimal string, so 42 becomes
        // "42".
        list.add(new BasicNameValuePair("user_id", (new StringBuilder(String.valueOf(fragment.regionId)))
                .toString()));
        list.add(new BasicNameValuePair("around", fragment.contentEdit.getText().toString().trim()));
        // Both the key and the value of this third pair come from MainApp, so the request carries
        // whatever those calls return.
        list.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
        ResponseInfo responseinfo;
        // With no host activity the task skips the network call and returns null, which
        // onPostExecute treats as a failed save.
        if(fragment.getHostActivity() == null)
            responseinfo = null;
        else
        {
            fragment.getHostActivity();
            responseinfo = HttpHelper.post(as[0], list);
        }
        return responseinfo;
    }

    protected final void onCancelled()
    {
        super.onCancelled();
    }

    protected final void onPostExecute(ResponseInfo responseinfo)
    {
        int flag = 0;
        super.onPostExecute(responseinfo);
        // The dialog is cancelled before any branch runs, so it closes on both success and
        // failure.
        fragment.progressDialog.cancel();
        if(responseinfo == null)
        {
            if(fragment.getHostActivity() != null)
                fragment.errorToast = ResourceUtil.showResultToast(fragment.getHostActivity(), fragment.errorToast, "\u4FDD\u5B58\u5931\u8D25");
        } else
        {
            // flag stays 0 when the content is empty, so only a non-empty body that parses to 1
            // counts as saved.
            if(!TextUtils.isEmpty(responseinfo.getContent()))
                flag = UpdateMyAroundFragment.parseSubmitResult(fragment, responseinfo);
            if(flag == 1)
            {
                // If the activity is gone after a successful parse, the method returns without
                // showing any toast.
                if(fragment.getHostActivity() == null)
                    return;
                fragment.errorToast = ResourceUtil.showResultToast(fragment.getHostActivity(), fragment.errorToast, "\u4FDD\u5B58\u6210\u529F");
                fragment.getHostActivity().getSupportFragmentManager().popBackStack();
            }
            // This toast, chosen by the response code, also runs after the success branch whenever
            // the activity is still attached.
            if(fragment.getHostActivity() != null)
                fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, responseinfo.getCode());
        }
    }

    protected final void onPreExecute()
    {
        super.onPreExecute();
        UpdateMyAroundFragment.showProgressDialog(fragment);
    }

    final UpdateMyAroundFragment fragment;
}
