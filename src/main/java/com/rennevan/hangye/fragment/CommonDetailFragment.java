/*
 * Detail screen that loads a server reply on a background thread and shows its HTML in a WebView.
 * onCreate reads flagid and title from the arguments. initViews binds the title bar, WebView,
 * loading and retry layouts and then calls loadData, which shows a spinner and runs DataLoadTask
 * on a new thread. The static parseResponse and showRetry take the fragment as a parameter, so
 * classes in this package can apply a reply or switch to the retry layout with an error or no-data
 * message.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

public class CommonDetailFragment extends BaseFragment {


    private String title;
    int flagId;
    WebView contentWebView;
    Toast toast;
    ViewGroup retryLayout;
    ViewGroup loadingLayout;
    ImageView loadingIcon;
    Handler handler = new CommonDetailHandler(this);
    private View.OnClickListener backClickListener = new CommonBackClickListener(this);

    // Returns 1 on success, -1 when the server reports no data, 0 when the response could not be parsed.
    static int parseResponse(CommonDetailFragment fragment, ResponseInfo info) {
        Object[] result;
        // Only flagId 1 has a parser; any other flag leaves result null, which ends as 0.
        if (fragment.flagId == 1) {
            result = JsonUtil.parseAppInfo(info.getContent());
        } else {
            result = null;
        }
        // Logs the raw reply under the XFMain tag before judging it.
        Log.i("XFMain", "info:->" + info.getContent());
        int state;
        // Trace for flagId 1: status code 0 with result[1] set loads result[2] as HTML and gives
        // 1. Code 0 with result[1] null, or any nonzero code, gives -1. A null array or a null
        // status gives 0.
        if (result != null && result[0] != null) {
            if (((StatusInfo) result[0]).getCode() == 0) {
                if (result[1] != null) {
                    if (fragment.flagId == 1) {
                        // result[2] must be non-null here, since toString() is called on it.
                        fragment.contentWebView.loadDataWithBaseURL(null, result[2].toString(), "text/html", "UTF-8", null);
                        state = 1;
                    } else {
                        state = 1;
                    }
                } else {
                    state = -1;
                }
            } else {
                state = -1;
            }
        } else {
            state = 0;
        }
        return state;
    }

    // Shows the retry layout with an error (0) or no-data (-1) message; other results are ignored.
    static void showRetry(CommonDetailFragment fragment, int result) {
        if (fragment.getBaseActivity() != null) {
            int messageId;
            if (result == 0) {
                messageId = ResourceUtil.getResourceId(fragment.getBaseActivity(), "loading_retry_error", "string");
            } else {
                if (result != -1) {
                    return;
                }
                messageId = ResourceUtil.getResourceId(fragment.getBaseActivity(), "loading_retry_nodata", "string");
            }
            // The WebView is hidden so only the retry layout shows.
            fragment.contentWebView.setVisibility(View.GONE);
            fragment.retryLayout.setVisibility(View.VISIBLE);
            // The message is written only when the string id lookup did not give -1 and an
            // activity is still attached.
            if (messageId != -1 && fragment.getBaseActivity() != null) {
                ((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResourceId(fragment.getBaseActivity(),
                        "tv_loading_retry_title", "id"))).setText(fragment.getString(messageId));
            }
        }
    }

    /**
     * Puts the screen into the loading state and runs DataLoadTask on a new thread; each call,
     * such as a retry, starts a fresh thread.
     */
    final void loadData() {
        contentWebView.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingIcon.startAnimation(UpdateUtils.createSpinAnimation(getBaseActivity()));
        new Thread(new DataLoadTask(this)).start();
    }

    @Override
    public final void initViews(ViewGroup container) {
        super.initViews(container);
        ViewGroup topBarLayout = (ViewGroup) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "il_topbar", "id"));
        topBarLayout.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_left", "id")).setOnClickListener(backClickListener);
        topBarLayout.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id")).setVisibility(View.GONE);
        ((TextView) topBarLayout.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_title", "id"))).setText(title);
        contentWebView = (WebView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "wv_content", "id"));
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // LOAD_NO_CACHE makes the WebView load from the network rather than its cache.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        contentWebView.setWebViewClient(new CommonWebViewClient(this));
        contentWebView.setWebChromeClient(new CommonChromeClient(this));
        retryLayout = (ViewGroup) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "il_loading_retry", "id"));
        loadingLayout = (ViewGroup) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "il_loading", "id"));
        loadingIcon = (ImageView) loadingLayout.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "iv_loading", "id"));
        // Taps on the retry layout go to CommonRefreshClickListener.
        retryLayout.setOnClickListener(new CommonRefreshClickListener(this));
        loadingLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        // loadData runs only after all the views it toggles are bound.
        loadData();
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
        setContentLayout(ResourceUtil.getResourceId(getBaseActivity(), "detail_common", "layout"));
        // A missing flagid reads as 0, which parseResponse maps to 0.
        flagId = getArguments().getInt("flagid");
        title = getArguments().getString("title");
    }
}
