/*
 * Runs an OAuth authorization-code login for one of two platforms inside a WebView. onCreate reads
 * the "flag" argument and builds the account config that initViews uses to set the page title and
 * the authorize address it loads. The WebView client and chrome client are separate classes bound
 * to this fragment. handleRedirect recognises the redirect carrying "code=", stores the parsed
 * parameters on the account, and starts OauthShareLoginTask with the platform's token endpoint.
 * showLoginDialog and clearTokenTask manage the progress dialog and the running task that this
 * flow shares through package-private fields.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.AuthPrefs;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.AuthAccount;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.Map;

public class OauthShareFragment extends BaseFragment {

	/**
	 * Stays null when the flag is neither 1 nor 2, and then initViews loads nothing.
	 */
	private String authUrl = null;
	private View.OnClickListener backClickListener = new OauthShareBackClickListener(this);
	WebView webView;
	ProgressBar progressBar;
	InputMethodManager inputMethodManager;
	Toast toast;
	AuthPrefs oauthManager;
	AuthAccount authConfig;
	/**
	 * Selects the platform: 1 and 2 are the only values with a login flow here.
	 */
	int platformFlag;
	ProgressDialog loginDialog;
	OauthShareLoginTask tokenTask;

	// Returns 1 when the url is the redirect carrying the authorization code, otherwise 0.
	static int handleRedirect(OauthShareFragment fragment, String url) {
		// Logs only the part before the query string.
		Log.i("XFMain", "urlsss->" + url.split("\\?")[0]);
		if (url.startsWith(fragment.authConfig.getRedirectUri())
				&& url.indexOf("code=") != -1) {
			// Parsing starts at "code=", and keys carry the platform suffix, so flag 1 reads
			// "code_1".
			Map params = ResourceUtil.parseUrlParams(
					url.substring(url.indexOf("code=")), fragment.platformFlag);
			// 1: Tencent Weibo, 2: Sina Weibo
			if (fragment.platformFlag == 1) {
				// For flag 1, the code, client id, secret and redirect are placed in the token
				// request's query string.
				String tokenUrl = "https://open.t.qq.com/cgi-bin/oauth2/access_token?client_id="
						+ fragment.authConfig.getClientId()
						+ "&client_secret="
						+ fragment.authConfig.getClientSecret()
						+ "&grant_type=authorization_code&code="
						+ (String) params.get("code_" + fragment.platformFlag)
						+ "&redirect_uri="
						+ fragment.authConfig.getRedirectUri();
				fragment.authConfig.setAuthParams(params);
				if (null == fragment.getHostActivity()) {
					return 0;
				}
				// Without a connection, a toast from the error_1 string is shown and no task
				// starts. The toast is kept in the field so ResourceUtil can reuse it.
				if (!NetworkUtil.isConnected(fragment.getHostActivity())) {
					fragment.toast = ResourceUtil.showToast(
							fragment.getHostActivity(), fragment.toast,
							fragment.getString(ResourceUtil.getResourceId(
									fragment.getHostActivity(), "error_1",
									"string")));
					return 0;
				}
				fragment.tokenTask = new OauthShareLoginTask(fragment);
				fragment.tokenTask.execute(new String[] { tokenUrl });
			} else if (fragment.platformFlag == 2) {
				fragment.authConfig.setAuthParams(params);
				if (null == fragment.getHostActivity()) {
					return 0;
				}
				if (!NetworkUtil.isConnected(fragment.getHostActivity())) {
					fragment.toast = ResourceUtil.showToast(
							fragment.getHostActivity(), fragment.toast,
							fragment.getString(ResourceUtil.getResourceId(
									fragment.getHostActivity(), "error_1",
									"string")));
					return 0;
				}
				fragment.tokenTask = new OauthShareLoginTask(fragment);
				// For flag 2, a fixed endpoint is passed and the code reaches the task only
				// through the params stored by setAuthParams.
				fragment.tokenTask
						.execute(new String[] { "https://api.weibo.com/oauth2/access_token" });
			}
			return 1;
		}
		return 0;
	}

	/**
	 * Creates the spinner dialog once, not dismissable by touching outside, with its own cancel
	 * listener. Each call shows that same dialog.
	 */
	static void showLoginDialog(OauthShareFragment fragment) {
		if (null == fragment.loginDialog) {
			fragment.loginDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.loginDialog.setMessage("正在验证登录...");
			fragment.loginDialog.setCanceledOnTouchOutside(false);
			fragment.loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.loginDialog
					.setOnCancelListener(new OauthShareCancelListener(fragment));
		}
		fragment.loginDialog.show();
	}

	/**
	 * Drops the reference to the finished or cancelled token task; handleRedirect replaces it
	 * whenever a new exchange starts.
	 */
	static void clearTokenTask(OauthShareFragment fragment) {
		fragment.tokenTask = null;
	}

	@Override
	public final void initViews(ViewGroup parentView) {
		super.initViews(parentView);
		((Button) parentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "btn_left", "id")))
				.setOnClickListener(backClickListener);
		((TextView) parentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "tv_title", "id"))).setText("登录"
				+ authConfig.getPlatformName());
		parentView.findViewById(
				ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"))
				.setVisibility(View.GONE);
		webView = (WebView) parentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "wv_content", "id"));
		progressBar = (ProgressBar) parentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "pb_progress", "id"));
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setSupportZoom(true);
		webView.requestFocus();
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		// -1 is WebSettings.LOAD_DEFAULT, the normal cache behaviour.
		webSettings.setCacheMode(-1);
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		// The WebView client receives navigation events from the login page, and the chrome client
		// is bound to this fragment too.
		webView.setWebViewClient(new OauthShareWebViewClient(this));
		webView.setWebChromeClient(new OauthShareWebChromeClient(this));
		if (platformFlag == 1) {
			authUrl = "https://open.t.qq.com/cgi-bin/oauth2/authorize?response_type=code&client_id="
					+ authConfig.getClientId()
					+ "&redirect_uri="
					+ authConfig.getRedirectUri();
		} else if (platformFlag == 2) {
			authUrl = "https://api.weibo.com/oauth2/authorize?response_type=code&display=mobile&client_id="
					+ authConfig.getClientId()
					+ "&redirect_uri="
					+ authConfig.getRedirectUri();
		}
		if (null != authUrl) {
			webView.loadUrl(authUrl);
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// No data is fetched here; creating the views loads the authorize page.
		if (this.needsInit()) {
			this.createContentView();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "detail_web_common",
				"layout"));
		inputMethodManager = (InputMethodManager) getHostActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		Bundle bundle = this.getArguments();
		oauthManager = getHostActivity().getApp().getNetworkManager();
		// The arguments must carry "flag". A missing value reads as 0, which leaves authUrl null.
		platformFlag = bundle.getInt("flag");
		authConfig = oauthManager.buildAccount(platformFlag,
				oauthManager);
	}

}
