/*
 * Detail screen for one info item fetched from the server. onCreate builds the request URL from
 * the infotype and infoid arguments and prepares an image loader with a default bitmap. initViews
 * binds and configures the views, then calls loadData, which shows a spinner and starts
 * AppInfoLoadRunnable on a new thread. The static parseResponse, showRetry and showPicture take
 * the fragment explicitly, so other classes in this package can apply a reply to the views, switch
 * to the retry layout or open the picture viewer.
 */
package com.rennevan.hangye.fragment;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.activity.ShowPicActivity;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ImageMode;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class AppInfoDetailFragment extends BaseFragment {

    private String title;
    WebView contentWebView;
    private LinearLayout picLayout;
    private ImageView iconView;
    Toast toast;
    ViewGroup retryLayout;
    ViewGroup loadingLayout;
    ImageView loadingIcon;
    ScrollView scrollContainer;
    private TextView titleView;
    private int infoType;
    private int infoId;
    String url;
    private ImageLoader imageLoader;
    private View.OnClickListener retryClickListener = new AppInfoDetailClickListener(this);
    Handler handler = new AppInfoDetailHandler(this);


    /**
     * Writes straight into the title, WebView and picture views, so it must run on the main
     * thread. It expects root.showdydinfo with infoname, infointro (HTML) and showpic.
     */
    private int parseInfo(ResponseInfo responseInfo) {
        int parseType = 0;
        try {
            JSONObject root = new JSONObject(responseInfo.getContent());
            JSONObject infoJson = root.getJSONObject("showdydinfo");
            titleView.setText(infoJson.getString("infoname"));
            contentWebView.loadDataWithBaseURL(null, infoJson.getString("infointro"), "text/html", "UTF-8", null);
            String piclink = infoJson.getString("showpic");
            // A picture is shown only when showpic is non-empty and is not the text "null" in any
            // letter case. For example, "NULL" keeps the picture layout hidden, as loadData left
            // it.
            if (!TextUtils.isEmpty(piclink) && !piclink.toLowerCase().equals("null")) {
                picLayout.setVisibility(View.VISIBLE);
                imageLoader.setThread(Thread.currentThread());
                if (!TextUtils.isEmpty(piclink)) {
                    imageLoader.display(piclink, iconView);
                } else {
                    iconView.setImageBitmap(imageLoader.getDefaultBitmap());
                }
                // Tapping the image hands its link to AppInfoClickListener.
                iconView.setOnClickListener(new AppInfoClickListener(this, piclink));
            }
            parseType = 1;


        } catch (JSONException e) {
            // A missing key or malformed JSON is logged and gives 0. Views set before the failing
            // key, such as the title, keep their new values.
            Log.i("XFMain", "app_info-e>" + e.getMessage());
            parseType = 0;


        } catch (Throwable e) {
            // any other failure is ignored and the result so far is returned
        }
        // parseType becomes 1 only as the last step of the try, so any thrown failure returns 0.
        return parseType;
    }

    /**
     * Static entry point so classes in this package can run the private parser.
     */
    static int parseResponse(AppInfoDetailFragment fragment, ResponseInfo responseInfo) {
        return fragment.parseInfo(responseInfo);
    }

    // Shows the retry layout with an error (0) or no-data (-1) message; other results are ignored.
    static void showRetry(AppInfoDetailFragment fragment, int result) {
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
            // The content scroll view is hidden so only the retry layout shows.
            fragment.scrollContainer.setVisibility(View.GONE);
            fragment.retryLayout.setVisibility(View.VISIBLE);
            // The message text is set only when the id lookup did not give -1 and the fragment is
            // still attached.
            if (messageId != -1 && fragment.getBaseActivity() != null) {
                ((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResourceId(fragment.getBaseActivity(),
                        "tv_loading_retry_title", "id"))).setText(fragment.getString(messageId));
            }
        }
    }

    static void showPicture(AppInfoDetailFragment fragment, String src) {
        // Starts ShowPicActivity with the link in the "src" extra; nothing happens once the
        // fragment is detached.
        if (fragment.getBaseActivity() != null) {
            fragment.startActivity(new Intent(fragment.getBaseActivity(), ShowPicActivity.class).putExtra("src", src));
        }
    }


    /**
     * Resets to the loading state, with content, retry layout and picture hidden and the spinner
     * animating. It then fetches on a new background thread through AppInfoLoadRunnable, so each
     * call, including each retry, starts another thread.
     */
    final void loadData() {
        scrollContainer.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        picLayout.setVisibility(View.GONE);
        loadingIcon.startAnimation(UpdateUtils.createSpinAnimation(getBaseActivity()));
        new Thread(new AppInfoLoadRunnable(this)).start();
    }

    @Override
    public final void initViews(ViewGroup container) {
        super.initViews(container);
        picLayout = (LinearLayout) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "ll_pic", "id"));
        iconView = (ImageView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "iv_icon", "id"));
        container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_left", "id")).setOnClickListener(retryClickListener);
        container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id")).setVisibility(View.GONE);
        titleView = (TextView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "tv_title", "id"));
        // Shows the title from the arguments until parseInfo replaces it with infoname.
        titleView.setText(title);
        contentWebView = (WebView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "wv_content", "id"));
        WebSettings settings = contentWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        // Cached pages are served when present; otherwise the network is used.
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        settings.setAllowFileAccess(true);
        settings.setPluginsEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        contentWebView.setScrollBarStyle(View.SCROLLBARS_INSIDE_OVERLAY);
        contentWebView.setWebViewClient(new AppInfoWebViewClient(this));
        contentWebView.setWebChromeClient(new AlertWebChromeClient(this));
        retryLayout = (ViewGroup) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "il_loading_retry", "id"));
        loadingLayout = (ViewGroup) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "il_loading", "id"));
        loadingIcon = (ImageView) loadingLayout.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "iv_loading", "id"));
        scrollContainer = (ScrollView) container.findViewById(ResourceUtil.getResourceId(getBaseActivity(), "sv_container", "id"));
        // Taps on the retry layout are handled by AppInfoDetailClickListener2.
        retryLayout.setOnClickListener(new AppInfoDetailClickListener2(this));
        loadingLayout.setVisibility(View.GONE);
        retryLayout.setVisibility(View.GONE);
        // Loading starts only after every view that loadData toggles has been found, since it uses
        // each of them.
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
        setContentLayout(ResourceUtil.getResourceId(getBaseActivity(), "detail_app_info", "layout"));
        title = getArguments().getString("title");
        // Bundle.getInt gives 0 for a missing key, so absent values go into the URL as 0.
        infoType = getArguments().getInt("infotype");
        infoId = getArguments().getInt("infoid");
        // For example, infotype 2 and infoid 15 give openUrl +
        // "/app/getDydInfo.do?systype=android&infotype=2&infoid=15".
        url = ApiUrls.openUrl + "/app/getDydInfo.do?systype=android&infotype=" + infoType + "&infoid=" + infoId;
        imageLoader = new ImageLoader(getBaseActivity());
        imageLoader.setImageMode(ImageMode.CORRECT);
        // Decodes the big_default_img drawable and gives it to the loader as its default bitmap.
        imageLoader.setDefaultBitmap(BitmapFactory.decodeResource(getResources(),
                ResourceUtil.getResourceId(getBaseActivity(), "big_default_img", "drawable")));
    }

}
