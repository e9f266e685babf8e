/*
 * Shows a web page in a WebView. onCreate reads a title and URL from the arguments and selects the
 * detail_web_common layout. initViews then sets up the title bar, configures the WebView and loads
 * the URL directly. Page events go to CommonWebViewClient2 and CommonWebChromeClient, which
 * receive the fragment and can reach its package-visible webView and progressBar fields.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.util.ResourceUtil;

public class CommonWebDetailFragment extends BaseFragment {

    WebView webView;
    ProgressBar progressBar;
    private TextView titleView;
    private String url;
    private String title;
    private View.OnClickListener backClickListener = new BackButtonListener2(this);

    @Override
    public final void initViews(ViewGroup container) {
        super.initViews(container);
        ViewGroup titleBar = (ViewGroup) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "il_topbar", "id"));
        // Only the back button is active in the title bar; the right button is hidden.
        titleBar.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id")).setVisibility(View.GONE);
        titleBar.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_left", "id")).setOnClickListener(backClickListener);
        titleView = (TextView) titleBar.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_title", "id"));
        titleView.setText(title);
        webView = (WebView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "wv_content", "id"));
        progressBar = (ProgressBar) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "pb_progress", "id"));
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Cached content is used when present; otherwise the network is used.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setPluginsEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        webView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        webView.setWebViewClient(new CommonWebViewClient2(this));
        webView.setWebChromeClient(new CommonWebChromeClient(this));
        // Loading starts as soon as the views are bound, using the url that onCreate stored.
        webView.loadUrl(url);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (isReady()) {
            initData();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentLayout(ResourceUtil.getResourceId(getBaseActivity(), "detail_web_common", "layout"));
        Bundle bundle = getArguments();
        title = bundle.getString("title");
        // Both values come from the arguments Bundle, which must be present because it is used
        // without a null check.
        url = bundle.getString("url");
    }

}
