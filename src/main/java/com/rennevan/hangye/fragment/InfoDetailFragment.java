/*
 * Shows one list item's web page and lets the user share or collect it. onCreate reads the flag
 * and the ListItem from the arguments, then gets the preference stores and an IWXAPI object.
 * onActivityCreated creates the content view when shouldLoadData allows. initView wires the
 * buttons, sets the title from the flag, configures the WebView and loads the item's URL. The
 * static helpers take the fragment as a parameter and create its share and collect dialogs on
 * first use, keeping them in fields so later calls reuse them.
 */
package com.rennevan.hangye.fragment;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageButton;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.LauncherActivity;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.AuthPrefs;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultInfo;
import com.rennevan.hangye.util.ResourceUtil;

public class InfoDetailFragment extends BaseFragment{
	/**
	 * Comes from the "flagid" argument. Values 1 and 3 change the title, and 3 also hides buttons
	 * in initView; any other value leaves the layout's defaults.
	 */
	int flagId;
	
	InputMethodManager inputMethodManager;
	WebView webView;
	ListItem infoEntity;
	ProgressBar progressBar;
	UserPrefs userManager;
	Toast collectToast;
	Toast infoToast;
	ShareListener shareListener;
	AlertDialog shareDialog;
	IWXAPI wxApi;
	AuthPrefs settingsStore;
	
	private TextView titleView;
	
	Handler handler=new InfoDetailHandler(this);
	
	// 返回1表示收藏请求成功，否则提示错误信息并返回0
	static int handleCollectResponse(InfoDetailFragment fragment, ResponseInfo info){
		int result=0;
		ResultInfo resultInfo=JsonUtil.parseStatus(info.getData());
		// A null parse result gives 0 with no message. A non-zero code also gives 0, and shows a
		// toast only while an activity is attached.
		if(resultInfo!=null){
			if(resultInfo.getCode()==0){
				result=1;
			}else if(fragment.getMainActivity()!=null){
				// The field is replaced by whatever showToastMessage returns, so the next call
				// passes that object back in.
				fragment.collectToast=ResourceUtil.showToastMessage(fragment.getMainActivity(), fragment.collectToast, resultInfo.getMessage());
			}
		}
		return result;
	}
	
	static void showShareDialog(InfoDetailFragment fragment){
		// The dialog is built only once. With no activity attached, nothing is built or shown, and
		// a later call tries again.
		if(fragment.shareDialog==null){
			if(fragment.getMainActivity()==null){
				return;
			}
			// Each label's position in this array is the index the item listener receives when
			// that label is clicked.
			fragment.shareDialog=new AlertDialog.Builder(fragment.getMainActivity()).setTitle("分享到")
					.setItems(new String[]{"新浪微博", "腾讯微博", "微信"},
					new ShareItemClickListener(fragment)).setNegativeButton("取消", new ShareCancelListener(fragment)).create();
		}
		if(fragment.shareDialog!=null){
			fragment.shareDialog.show();
		}
	}
	
	static void showCollectDialog(InfoDetailFragment fragment){
		// This is built on first use like the share dialog; with no activity, the call returns
		// without showing anything.
		if(fragment.collectDialog==null){
			if(fragment.getMainActivity()==null){
				return;
			}
			fragment.collectDialog=new ProgressDialog(fragment.getMainActivity());
			fragment.collectDialog.setMessage("正在收藏...");
			// Touching outside does not dismiss the spinner, but back still cancels it and reaches
			// CollectCancelListener.
			fragment.collectDialog.setCanceledOnTouchOutside(false);
			fragment.collectDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.collectDialog.setOnCancelListener(new CollectCancelListener(fragment));
		}
		if(fragment.collectDialog!=null){
			fragment.collectDialog.show();
		}
	}
	
	@Override
	public final void initView(ViewGroup view) {
		super.initView(view);
		// Every view id is looked up by name, so the layout must define btn_left, tv_title,
		// ibtn_share, ibtn_collection, wv_content and pb_progress.
		view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_left", "id")).setOnClickListener(clickListener);
		titleView=(TextView)view.findViewById(ResourceUtil.getResId(getMainActivity(), "tv_title", "id"));
		ImageButton shareButton=(ImageButton)view.findViewById(ResourceUtil.getResId(getMainActivity(), "ibtn_share", "id"));
		shareButton.setOnClickListener(clickListener);
		ImageButton collectButton=(ImageButton)view.findViewById(ResourceUtil.getResId(getMainActivity(), "ibtn_collection", "id"));
		collectButton.setOnClickListener(clickListener);
		// The string resource name is built from a property value; for example, a value of "1"
		// gives tabHost1_text.
		if(flagId==1){
			titleView.setText(ResourceUtil.getResId(getMainActivity(), "tabHost"+MainApp.getPropertyUtf8("tabHost1", "1")+"_text", "string"));
		}else if(flagId==3){
			titleView.setText(ResourceUtil.getResId(getMainActivity(), "tabHost"+MainApp.getPropertyUtf8("tabHost2", "2")+"_text", "string"));
			collectButton.setVisibility(View.GONE);
			shareButton.setVisibility(View.GONE);
		}
		webView=(WebView)view.findViewById(ResourceUtil.getResId(getMainActivity(), "wv_content", "id"));
		progressBar=(ProgressBar)view.findViewById(ResourceUtil.getResId(getMainActivity(), "pb_progress", "id"));
		WebSettings settings   = webView.getSettings();     
		settings.setJavaScriptEnabled(true);  
		settings.setJavaScriptCanOpenWindowsAutomatically(true);
		// The cache is not used, so each load fetches the item page again.
		settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
		settings.setAllowFileAccess(false);
		settings.setPluginsEnabled(true);  
		settings.setPluginState(WebSettings.PluginState.ON); 
		// Page script reaches InfoJsBridge under the global name XfAndroid.
		webView.addJavascriptInterface(new InfoJsBridge(this),"XfAndroid");
		webView.setScrollBarStyle(WebView.SCROLLBARS_INSIDE_OVERLAY);
		webView.setWebViewClient(new InfoWebViewClient(this));
		webView.setWebChromeClient(new InfoWebChromeClient(this));
		// infoEntity is read in onCreate, which must have run before this point.
		Log.i("XFMain", "url->"+infoEntity.getUrl());
		webView.loadUrl(infoEntity.getUrl());
	}
	
	private View.OnClickListener clickListener=new InfoDetailClickListener(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// The content view is only created when shouldLoadData returns true.
		if(shouldLoadData()){
			createContentView();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout id must be set here, before onActivityCreated creates the content view.
		setLayout(ResourceUtil.getResId(getMainActivity(), "detail_info", "layout"));
		inputMethodManager=(InputMethodManager)getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The arguments must carry "flagid" and a Serializable ListItem under "info". getInt
		// returns 0 when the flag is missing.
		Bundle bundle=getArguments();
		flagId=bundle.getInt("flagid");
		infoEntity = (ListItem)bundle.getSerializable("info");
		userManager=getMainActivity().getMainApp().getDataManager();
		settingsStore= getMainActivity().getMainApp().getNetworkManager();
		// Created with the app id held in LauncherActivity.wxAppId.
		wxApi = WXAPIFactory.createWXAPI(getMainActivity(), LauncherActivity.wxAppId);
	}
	
	/**
	 * Built by showCollectDialog on first use and kept for later calls.
	 */
	ProgressDialog collectDialog;
}
