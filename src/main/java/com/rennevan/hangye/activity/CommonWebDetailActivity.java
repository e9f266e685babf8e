/*
 * Shows one web page whose title and address come from the launching intent's extras, inside a
 * WebView under a top bar. Both the top-bar left button and the hardware back key lead to
 * returnToMain, which finishes this screen and starts the main activity rather than stepping back
 * through web history. CommonWebViewClient watches page loads and toggles progressBar, so webView
 * and progressBar are package-visible for it.
 */
package com.rennevan.hangye.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevan.hangye.BaseActivity;
import com.rennevan.hangye.MainActivity;
import com.rennevan.hangye.util.ResourceUtil;

public class CommonWebDetailActivity extends BaseActivity{
	private String title;
	private String url;
	private TextView titleView;
	WebView webView;
	ProgressBar progressBar;
	private View.OnClickListener backClickListener = new BackButtonListener(this);

	final void returnToMain() {
		finish();
		startActivity(new Intent(this, MainActivity.class));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceUtil.getResourceId(this, "detail_web_common", "layout"));
		// Without extras there is no address to load, so the screen closes at once; a bundle that
		// lacks only the "title" or "url" key yields null for that value instead.
		Bundle bundle = this.getIntent().getExtras();
		if (bundle == null) {
			finish();
			return;
		}
		title = bundle.getString("title");
		url = bundle.getString("url");
		ViewGroup topBar = (ViewGroup) this.findViewById(ResourceUtil
				.getResourceId(this, "il_topbar", "id"));
		topBar.findViewById(
				ResourceUtil.getResourceId(this, "btn_right", "id"))
				.setVisibility(View.GONE);
		topBar.findViewById(
				ResourceUtil.getResourceId(this, "btn_left", "id"))
				.setOnClickListener(backClickListener);
		titleView = (TextView) topBar.findViewById(ResourceUtil
				.getResourceId(this, "tv_title", "id"));
		titleView.setText(title);
		webView = (WebView) findViewById(ResourceUtil.getResourceId(this,
				"wv_content", "id"));
		progressBar = (ProgressBar) findViewById(ResourceUtil.getResourceId(
				this, "pb_progress", "id"));
		
		WebSettings settings = webView.getSettings();
		settings.setJavaScriptEnabled(true);
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// LOAD_CACHE_ELSE_NETWORK serves a cached copy even when it has expired, and goes to the
		// network only when nothing is cached.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(true);
		settings.setPluginsEnabled(true);
		settings.setPluginState(WebSettings.PluginState.ON);
		
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new CommonWebViewClient(this));
		webView.setWebChromeClient(new CommonWebChromeClient(this));
		webView.loadUrl(url);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is consumed here, so web history is never walked; every back press leaves for the
		// main screen.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			returnToMain();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
