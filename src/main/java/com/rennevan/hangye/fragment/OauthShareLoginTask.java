/*
 * Trades an OAuth authorization result for an access token in the background, for the OAuth share
 * fragment. onPreExecute shows the fragment's login dialog. doInBackground either sends a GET
 * (platformFlag 1) or posts an authorization_code form (platformFlag 2) to the URL given as the
 * first argument. onPostExecute dismisses the dialog, turns the reply into a parameter map with an
 * absolute expiry time, saves that map through the fragment's oauthManager and pops back. Replies
 * it cannot use lead to showLoginFailure, which toasts and also pops back.
 */
package com.rennevan.hangye.fragment;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 登陆
 */
final class OauthShareLoginTask extends AsyncTask {
    /** 该监听器所属的Fragment */
    private final OauthShareFragment fragment;

    /**
     * 构造函数
     * @param fragment OauthShareFragment Fragment
     */
    public OauthShareLoginTask(OauthShareFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * 登录出错时提示并返回上一界面
     */
    private void showLoginFailure() {
        // A null activity means the fragment is detached, so no toast is shown and no navigation
        // happens.
        if (fragment.getMainActivity() != null) {
            if (fragment.getMainActivity().getCurrentFocus() != null) {
                fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getMainActivity().getCurrentFocus()
                        .getWindowToken(), 0);
            }
            fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "登录时发生错误!");
            fragment.getMainActivity().getSupportFragmentManager().popBackStack();
        }
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();
        // onPostExecute dismisses fragment.loginDialog without a null check, so this call is
        // relied on to have set it.
        OauthShareFragment.showLoginDialog(fragment);
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final Object doInBackground(Object... arg0) {
        String[] arg = (String[]) arg0;

        // When the fragment is detached, or platformFlag is neither 1 nor 2, null is returned and
        // onPostExecute shows the "登录失败" toast.
        if (fragment.getMainActivity() != null) {
            if (fragment.platformFlag == 1) {
                String url = arg[0];
                fragment.getMainActivity();
                return HttpHelper.get(url);
            } else if (fragment.platformFlag == 2) {
                List<NameValuePair> params = new ArrayList<>();
                params.add(new BasicNameValuePair("client_id", fragment.authConfig.getClientId()));
                params.add(new BasicNameValuePair("client_secret", fragment.authConfig.getClientSecret()));
                params.add(new BasicNameValuePair("grant_type", "authorization_code"));
                // The authorization code is looked up in the config params under "code_" plus
                // platformFlag, which here is "code_2".
                params.add(new BasicNameValuePair("code", (String) fragment.authConfig.getParams().get("code"
                        + "_" + fragment.platformFlag)));
                params.add(new BasicNameValuePair("redirect_uri", fragment.authConfig.getRedirectUri()));

                String url = arg[0];
                fragment.getMainActivity();
                return HttpHelper.post(url, params);
            }
        }
        return null;
    }

    @Override
    @SuppressWarnings("unchecked")
    protected final void onPostExecute(Object v) {
        // v is the ResponseInfo from HttpHelper, or null when no request was made.
        ResponseInfo info = (ResponseInfo) v;

        super.onPostExecute(info);
        // The dialog is dismissed before the activity check so that it closes even when the
        // fragment has detached.
        fragment.loginDialog.dismiss();

        if (fragment.getMainActivity() == null) {
            return;
        }

        // A null reply only shows a toast; unlike showLoginFailure, it does not pop the back
        // stack.
        if (info == null) {
            fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
                    "登录失败");
        } else {
            if (!TextUtils.isEmpty(info.getContent())) {
                if (fragment.platformFlag == 1) {
                    // For platform 1, a reply counts as success only if its body begins with
                    // "access_token="; any other text goes to showLoginFailure.
                    if (!info.getContent().startsWith("access_token=")) {
                        showLoginFailure();
                    } else {
                        // The lookup of "expires_in_" + getFlag() below expects parseUrlParams to
                        // add the config flag as a suffix to its keys. openid and openkey are
                        // copied in from the config params so that they are saved with the token.
                        Map<String, String> resultMap = ResourceUtil.parseUrlParams(info.getContent(),
                                fragment.authConfig.getFlag());
                        resultMap.put("openid_" + fragment.platformFlag,
                                (String) fragment.authConfig.getParams().get("openid_" + fragment.platformFlag));
                        resultMap.put("openkey_" + fragment.platformFlag,
                                (String) fragment.authConfig.getParams().get("openkey_" + fragment.platformFlag));

                        // 计算过期时间
                        long expiringTime = Long.parseLong(resultMap.get("expires_in" + "_"
                                + fragment.authConfig.getFlag()));
                        // expires_in is treated as seconds and stored as absolute epoch
                        // milliseconds in a string. For example, expires_in 3600 read at 1,000,000
                        // ms gives "4600000".
                        resultMap.put("expires_in_date_" + fragment.platformFlag,
                                (expiringTime * 1000 + System.currentTimeMillis()) + "");

                        // 保存认证信息
                        fragment.oauthManager.saveAuthParams(resultMap);

                        if (fragment.getMainActivity() == null) {
                            return;
                        }

                        fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, "绑定成功");

                        if (fragment.getMainActivity().getCurrentFocus() != null) {
                            fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getMainActivity()
                                    .getCurrentFocus().getWindowToken(), 0);
                        }
                        fragment.getMainActivity().getSupportFragmentManager().popBackStack();
                    }
                } else if (fragment.platformFlag == 2) {
                    try {
                        JSONObject jo = new JSONObject(info.getContent());
                        if (jo.has("access_token") && jo.has("expires_in")) {
                            // For platform 2 the reply is JSON. The config params are cleared
                            // first, so the saved map holds only the new "_2" token fields and the
                            // computed expiry, and the used code is gone.
                            fragment.authConfig.getParams().clear();
                            fragment.authConfig.getParams().put("access_token" + "_" + fragment.platformFlag,
                                    jo.getString("access_token"));
                            fragment.authConfig.getParams().put("expires_in" + "_" + fragment.platformFlag,
                                    jo.getString("expires_in"));
                            // Only access_token and expires_in are checked for presence. If
                            // remind_in or uid is missing, getString throws JSONException, which
                            // the catch below handles as a login failure.
                            fragment.authConfig.getParams().put("remind_in" + "_" + fragment.platformFlag,
                                    jo.getString("remind_in"));
                            fragment.authConfig.getParams().put("uid" + "_" + fragment.platformFlag,
                                    jo.getString("uid"));

                            // 计算过期时间
                            long expiringTime = Long.parseLong((String) fragment.authConfig.getParams()
                                    .get("expires_in" + "_" + fragment.platformFlag));
                            // Uses the same conversion as platform 1, from seconds to absolute
                            // milliseconds, stored as a decimal string.
                            fragment.authConfig.getParams().put("expires_in_date_" + fragment.platformFlag,
                                    (expiringTime * 1000 + System.currentTimeMillis()) + "");

                            // 保存认证信息
                            fragment.oauthManager.saveAuthParams(fragment.authConfig.getParams());

                            if (fragment.getMainActivity() == null) {
                                return;
                            }
                            fragment.toast = ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast,
                                    "绑定成功");

                            if (fragment.getMainActivity().getCurrentFocus() != null) {
                                fragment.inputMethodManager.hideSoftInputFromWindow(fragment.getMainActivity()
                                        .getCurrentFocus().getWindowToken(), 0);
                            }
                            fragment.getMainActivity().getSupportFragmentManager().popBackStack();
                        } else {
                            showLoginFailure();
                        }
                    } catch (JSONException e) {
                        showLoginFailure();
                    }
                }
            } else {
                showLoginFailure();
            }

            // This runs after both success and failure paths, and the toast that showErrorToast
            // returns for info's code replaces fragment.toast.
            if (fragment.getMainActivity() == null) {
                return;
            }
            fragment.toast = HttpHelper.showErrorToast(fragment.getMainActivity(), fragment.toast,
                    info.getCode());
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();
    }
}
