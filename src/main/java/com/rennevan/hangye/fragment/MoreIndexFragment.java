/*
 * Shows the "more" tab as a web page loaded from ApiUrls.aboutInfoUrl, titled from a tab string
 * resource. onCreate picks the layout, title and URL. onActivityCreated creates the content view
 * when shouldLoadData allows. initView hides both top-bar buttons, sets the title, configures the
 * WebView and loads the URL. The static helpers take the fragment as a parameter: one builds and
 * reuses a spinner dialog, and the other parses an update reply and passes it to UpdateUtils.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class MoreIndexFragment extends BaseFragment {
	private String url;
	private TextView titleView;
	private String title;
	WebView webView;
	ProgressBar progressBar;
	Toast toast;
	ProgressDialog progressDialog;
	MoreCallback moreCallback;
	
	Handler handler=new MoreIndexHandler(this);
	
	static void handleUpdateResponse(MoreIndexFragment fragment, ResponseInfo info){
		// Expects a JSON object with string fields title, memo, updateurl and forceupdate. A
		// missing field or bad JSON is only logged, and no dialog appears.
		try{
			JSONObject object=new JSONObject(info.getData());
			String updateTitle=object.getString("title");
			String memo=object.getString("memo");
			String updateUrl=object.getString("updateurl");
			// Only the text true, in any letter case, forces the update; for example, "TRUE" gives
			// true and "1" gives false.
			boolean forceUpdate=object.getString("forceupdate").toLowerCase().equals("true");
			// The array order is title, memo, then URL.
			UpdateUtils.showUpdateDialog(fragment.getMainActivity(), new String[]{updateTitle, memo, updateUrl}, forceUpdate);
		}catch(JSONException e){
			Log.i("XFMain", "update_version-e>" + e.getMessage());
		}
	}
	
	static void showProgressDialog(MoreIndexFragment fragment, String text){
		// Built only once. With no activity attached, nothing happens, and a later call builds the
		// dialog.
		if(fragment.progressDialog==null){
			if(fragment.getMainActivity()==null){
				return;
			}
			fragment.progressDialog=new ProgressDialog(fragment.getMainActivity());
			fragment.progressDialog.setIndeterminate(true);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			// Touches outside do not dismiss it, but back cancels it and reaches
			// MoreProgressCancelListener.
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setOnCancelListener(new MoreProgressCancelListener(fragment));
		}
		// The message is set on every call, so the one cached dialog can show different texts.
		if(fragment.getMainActivity()!=null){
			fragment.progressDialog.setMessage(text);
			fragment.progressDialog.show();
		}
	}
	
	@Override
	public final void initView(ViewGroup view) {
		super.initView(view);
		ViewGroup topBar=(ViewGroup)view.findViewById(ResourceUtil.getResId(getMainActivity(), "il_topbar", "id"));
		// Both top-bar buttons are hidden, leaving only the title in the bar.
		topBar.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_right", "id")).setVisibility(View.GONE);
		topBar.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_left", "id")).setVisibility(View.GONE);
		titleView=(TextView)topBar.findViewById(ResourceUtil.getResId(getMainActivity(), "tv_title", "id"));
		// title was set in onCreate, which must run first.
		titleView.setText(title);
		webView=(WebView)view.findViewById(ResourceUtil.getResId(getMainActivity(), "wv_content", "id"));
		progressBar=(ProgressBar)view.findViewById(ResourceUtil.getResId(getMainActivity(), "pb_progress", "id"));
		WebSettings settings   = webView.getSettings();
		settings.setJavaScriptEnabled(true);  
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// Unlike the detail page, cached content is used when present, and the network only
		// otherwise.
		settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
		settings.setAllowFileAccess(false);
		settings.setPluginsEnabled(true);  
		settings.setPluginState(WebSettings.PluginState.ON); 
		// Page script reaches MoreJsBridge under the global name more.
		webView.addJavascriptInterface(new MoreJsBridge(this) ,"more");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new MoreWebViewClient(this));
		webView.setWebChromeClient(new MoreWebChromeClient(this));
		Log.i("XFMain", "more->url->" + url);
		webView.loadUrl(url);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(shouldLoadData()){
			createContentView();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState){
		super.onCreate(savedInstanceState);
		setLayout(ResourceUtil.getResId(getMainActivity(), "more_index", "layout"));
		// The resource name is built from a property value; for example, "5" gives the string
		// tabHost5_text.
		title=getString(ResourceUtil.getResId(getMainActivity(), "tabHost"+MainApp.getPropertyUtf8("tabHost5","5")+"_text", "string"));
		url=ApiUrls.aboutInfoUrl;
	}
}
