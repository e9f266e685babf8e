/*
 * Submits an online message from the shop detail page's message tab and, on success, resets that
 * tab's form. The caller passes four execute arguments: URL, name, phone and content. onPreExecute
 * sets selectedIndex to 2 and shows progress, and doInBackground posts the form. onPostExecute
 * closes the dialog and toasts the outcome; when checkPostResult returns 1, it also increments
 * messageCount, clears the inputs, restores the male button and refreshes the tab through
 * bindMessageTip. Form state is shared with ShopDetailFragment through pageNumber, sent as sex,
 * and through tabViews.
 */
package com.rennevan.hangye.fragment;

import android.graphics.Color;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;

/**
 * 在线留言
 */
final class MessageSubmitTask extends AsyncTask {
    final ShopDetailFragment fragment;

    public MessageSubmitTask(ShopDetailFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    protected final Object doInBackground(Object... objects) {
        // Parameters are built before the activity check, so objects must hold at least four
        // entries even when nothing is posted.
        List postParams = getFavoriteParams(objects);
        if (fragment.getHostActivity() == null) {
            return null;
        }
        String url = (String) objects[0];
        fragment.getHostActivity();
        return HttpHelper.post(url, postParams);
    }

    /**
     * message parameters
     *
     * @param objects url, name, phone and content
     * @return the request parameters
     */
    private List getFavoriteParams(Object[] objects) {
        List<BasicNameValuePair> postParams = new ArrayList<BasicNameValuePair>();
        // The shop id is sent under the user_id key, and sex is taken from fragment.pageNumber,
        // which is 1 after the form reset below.
        postParams.add(new BasicNameValuePair("user_id", fragment.shopId + ""));
        postParams.add(new BasicNameValuePair("name", (String) objects[1]));
        postParams.add(new BasicNameValuePair("sex", fragment.pageNumber + ""));
        postParams.add(new BasicNameValuePair("call", (String) objects[2]));
        postParams.add(new BasicNameValuePair("content", (String) objects[3]));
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
        if (responseInfo == null) {
            if (fragment.getHostActivity() != null) {
                fragment.errorToast = ResourceUtil.showMessageToast(fragment.getHostActivity(), fragment.errorToast,
                        "留言失败");
            }
        } else {
            // resultCode stays 0 when the response has no content, so neither the success toast
            // nor the form reset happens.
            int resultCode = 0;
            if (!TextUtils.isEmpty(responseInfo.getContent())) {
                resultCode = ShopDetailFragment.checkPostResult(fragment, responseInfo);
            }
            // 留言成功时特殊处理
            if (resultCode == 1) {
                // Returning here when the activity is gone also skips the status toast at the end
                // of this method.
                if (fragment.getHostActivity() == null){
                    return;
                }
                fragment.errorToast = ResourceUtil.showMessageToast(fragment.getHostActivity(), fragment.errorToast,
                        "留言成功");
                // messageCount is raised before the form is reset; the message tab is tabViews
                // entry 3, and its inputs are looked up by resource name.
                fragment.messageCount++;
                // 清空数据
                ViewGroup messageTab = (ViewGroup) fragment.tabViews.get(3);
                EditText usernameEt = (EditText) messageTab.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
                        "et_username", "id"));
                EditText telephoneEt = (EditText) messageTab.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
                        "et_tel", "id"));
                EditText contentEt = (EditText) messageTab.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
                        "et_content", "id"));
                usernameEt.setText("");
                telephoneEt.setText("");
                contentEt.setText("");
                // A pageNumber of 2 is reset: the male button gets the selected drawable, the
                // female button the unselected one, and pageNumber goes back to 1, the value sent
                // as sex next time.
                if (fragment.pageNumber == 2) {
                    Button maleButton = (Button) messageTab.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
                            "btn_male", "id"));
                    // 先设置背景，再设置文字颜色
                    maleButton.setBackgroundResource(ResourceUtil.getResourceId(fragment.getHostActivity(),
                            "male_seleted", "drawable"));
                    maleButton.setTextColor(Color.parseColor("#ffffffff"));
                    Button femaleButton = (Button) messageTab.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
                            "btn_female", "id"));
                    // 先设置背景，再设置文字颜色
                    femaleButton.setBackgroundResource(ResourceUtil.getResourceId(fragment.getHostActivity(),
                            "female_unseleted", "drawable"));
                    femaleButton.setTextColor(Color.parseColor("#ff4e555e"));
                    fragment.pageNumber = 1;
                }
                // bindMessageTip runs last, after the count change and the form reset.
                fragment.bindMessageTip(messageTab);
            }
            // Reached on failure too, so the server status is always reported while the activity
            // exists.
            if (fragment.getHostActivity() != null) {
                fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast,
                        responseInfo.getStatus());
            }
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // selectedIndex 2 makes ShopDetailCancelListener cancel fragment.pageListener rather than
        // dataLoader if the progress dialog is cancelled.
        fragment.selectedIndex = 2;
        ShopDetailFragment.showProgress(fragment, "正在提交...");
    }
}
