/*
 * Posts a request that adds the shop to the current user's favourites, and reports progress and
 * outcome through the owning ShopDetailFragment. onPreExecute sets selectedIndex to 1 and shows
 * the progress dialog. doInBackground builds the form and posts it to the URL given as the first
 * execute argument. onPostExecute closes the dialog and shows toasts based on the ResponseInfo.
 * All state it reads or writes (shopId, userInfo, toasts, progressDialog) lives on the fragment.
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

/**
 * 商家收藏
 */
final class FavoriteTask extends AsyncTask {
    final ShopDetailFragment fragment;

    public FavoriteTask(ShopDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        // Parameters are built before the activity check, so fragment.userInfo must already hold a
        // user even when the post is then skipped.
        List postParams = getFavoriteParams();
        if (fragment.getHostActivity() == null) {
            return null;
        }
        String url = (String) objects[0];
        fragment.getHostActivity();
        return HttpHelper.post(url, postParams);
    }

    /**
     * favorite parameters
     *
     * @return the request parameters
     */
    private List getFavoriteParams() {
        List postParams = new ArrayList();
        postParams.add(new BasicNameValuePair("user_id", fragment.userInfo.getUser().getUserId() + ""));
        // type_id is fixed at 4 for every request from this task; object_id carries the shop being
        // favourited.
        postParams.add(new BasicNameValuePair("type_id", 4 + ""));
        postParams.add(new BasicNameValuePair("object_id", fragment.shopId + ""));
        postParams.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
        return postParams;
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }

    @Override
    protected final void onPostExecute(Object result) {
        ResponseInfo responseInfo = (ResponseInfo) result;
        super.onPostExecute(result);
        fragment.progressDialog.cancel();
        // A null result, including the one returned when the host activity was gone, only shows
        // the failure toast.
        if (responseInfo == null) {
            if (fragment.getHostActivity() != null) {
                fragment.errorToast = ResourceUtil.showMessageToast(fragment.getHostActivity(), fragment.errorToast, "收藏失败");
            }
        } else {
            int resultCode = 0;
            // The result is checked only when content is non-empty; otherwise resultCode stays 0
            // and no success toast appears.
            if (!TextUtils.isEmpty(responseInfo.getContent())) {
                resultCode = ShopDetailFragment.checkSubmitResult(fragment, responseInfo);
            }
            if (resultCode == 1 && fragment.getHostActivity() != null) {
                fragment.errorToast = ResourceUtil.showMessageToast(fragment.getHostActivity(), fragment.errorToast, "收藏成功");
            }
            // The status toast is shown after success as well as failure; it is stored in
            // fragment.toast, apart from the message toast held in errorToast.
            if (fragment.getHostActivity() != null) {
                fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, responseInfo.getStatus());
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // selectedIndex 1 makes ShopDetailCancelListener cancel fragment.dataLoader if the
        // progress dialog is cancelled.
        fragment.selectedIndex = 1;
        ShopDetailFragment.showProgress(fragment, "正在收藏...");
    }
}
