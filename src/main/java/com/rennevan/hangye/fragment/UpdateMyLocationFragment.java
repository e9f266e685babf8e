/*
 * Screen for editing a shop's address and coordinates. initViews wires the views and calls
 * showLoading, which hides the content and the Save button and starts a background
 * UpdateLocationRunnable thread. The static helpers take the fragment as their first argument and
 * work on its package-visible fields. They fill the three edit texts from a parsed ShopInfo,
 * switch to the retry view, show a progress dialog and turn a save response into 1 or 0.
 * showProgress and showSubmitProgress share the single progressDialog field.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.mapapi.BMapManager;
import com.baidu.mapapi.search.MKSearch;
import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.entity.ShopInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

/**
 * 商家地址修改
 */
public class UpdateMyLocationFragment extends BaseFragment {
	/**加载中视图*/
	ViewGroup loadingLayout;
	/**加载失败重试视图*/
	ViewGroup retryLayout;
	/**加载进度图片*/
	ImageView loadingImage;
	/**商家地址信息*/
	ShopInfo shopLocation;
	/**商家地址信息容器*/
	LinearLayout container;
	
	/**本地Toast*/
	Toast toast;
	String requestUrl;
	private UserPrefs session;
	int userId;
	/**
	 * Built when the fragment is constructed, before onCreate runs, with a reference to this
	 * fragment.
	 */
	Handler handler = new LocationUpdateHandler(this);
	Toast errorToast;
	UpdateLocationTask pendingTask;
	EditText locationEdit;
	EditText longitudeEdit;
	EditText latitudeEdit;
	
	ProgressDialog progressDialog;
	Button rightButton;
	InputMethodManager inputMethodManager;
	MKSearch search;
	String city;
	boolean isSearching;
	
	private View.OnClickListener clickListener = new LocationClickListener(this);
	
	BMapManager mapManager = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(ResourceUtil.getResId(getHostActivity(), "update_mylocation", "layout"));
		inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		// The map manager is created from the application and initialised with the key stored in
		// metadata under BAIDU_KEY.
		mapManager = new BMapManager(getHostActivity().getApp());
		mapManager.init(MainApp.getMetaData("BAIDU_KEY"), null);
        /*加载账户信息*/
        session = getHostActivity().getApp().getDataManager();
        // Assumes loadUser returns a user; a null user would throw here.
        userId = session.loadUser().getUserId();
        
        // requestUrl starts as the user info URL.
        requestUrl = ApiUrls.userInfoUrl;
	}

	/**
	 * 加载视图
	 * @param view 根视图
	 */
	@Override
	public final void initViews(ViewGroup view) {
		super.initViews(view);
		view.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_left", "id")).setOnClickListener(clickListener);
		rightButton = (Button) view.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_right", "id"));
		rightButton.setOnClickListener(clickListener);
		rightButton.setText("保存");
		((TextView) view.findViewById(ResourceUtil.getResId(getHostActivity(), "tv_title", "id"))).setText("商家地址");
		
		retryLayout = (ViewGroup) view.findViewById(ResourceUtil.getResId(getHostActivity(), "il_loading_retry", "id"));
		loadingLayout = (ViewGroup) view.findViewById(ResourceUtil.getResId(getHostActivity(), "il_loading", "id"));
		loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil.getResId(getHostActivity(), "iv_loading", "id"));
		container = (LinearLayout) view.findViewById(ResourceUtil.getResId(getHostActivity(), "ll_container", "id"));
		retryLayout.setOnClickListener(new LocationRetryClickListener(this));
		
		// Both views start hidden, and showLoading below then brings up the loading view.
		loadingLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		
		locationEdit = (EditText) view.findViewById(ResourceUtil.getResId(getHostActivity(), "et_location", "id"));
		longitudeEdit = (EditText) view.findViewById(ResourceUtil.getResId(getHostActivity(), "et_longitude", "id"));
		latitudeEdit = (EditText) view.findViewById(ResourceUtil.getResId(getHostActivity(), "et_latitude", "id"));
		locationEdit.setOnFocusChangeListener(new LocationFocusChangeListener(this));
		showLoading();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (needsInit()) {
			initContent();
		}
	}
	
	/**
	 * 显示加载状态
	 */
	final void showLoading() {
		// Content, retry and Save are hidden while loading, so Save can't be pressed before the
		// fields are filled.
		container.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		// Without a host activity, neither the animation nor the fetch thread starts, and the
		// loading view stays up.
		if (getHostActivity() != null) {
			loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
			
			// Each call starts a new thread, so every call to showLoading runs a fresh fetch.
			Thread thread = new Thread(new UpdateLocationRunnable(this));
			thread.start();
		}
	}
	
	/**
	 * 解析商家地址并填入输入框
	 * @return 1 成功，-1 失败，0 无结果
	 */
	static int parseLocationResult(UpdateMyLocationFragment fragment, ResponseInfo info) {
		// Returns 0 when parsing yields nothing or no status, and -1 when the status code is
		// non-zero. It returns 1 for code 0 even when no ShopInfo came back, and in that case the
		// fields keep their old text.
		int result = 0;
		Object[] parsed = JsonUtil.parseShopInfo(info.getContent());
		if (parsed != null && parsed[0] != null) {
			if (((ResultStatus) parsed[0]).getCode() == 0) {
				if (parsed[1] != null) {
					fragment.shopLocation = (ShopInfo) parsed[1];
					fragment.locationEdit.setText(fragment.shopLocation.getAddress());
					// Coordinates are shown through String.valueOf of whatever numeric type the
					// getters return.
					fragment.latitudeEdit.setText(new StringBuilder(String.valueOf(fragment.shopLocation.getLatitude())).toString());
					fragment.longitudeEdit.setText(new StringBuilder(String.valueOf(fragment.shopLocation.getLongitude())).toString());
					result = 1;
				} else {
					result = 1;
				}
			} else {
				result = -1;
			}
		}
		return result;
	}
	
	/**
	 * 取地址中“市”之前的部分作为城市名
	 */
	static String extractCity(String address) {
		// Returns the text before the first 市, or null if the address is empty or has none;
		// 上海市浦东新区 gives 上海. A null address throws at length().
		String cityName = null;
		if (address.length() > 0) {
			int index = address.indexOf("市");
			if (index != -1) {
				cityName = address.substring(0, index);
			}
		}
		return cityName;
	}
	
	/**
	 * 显示重试视图
	 * @param state 0 加载出错，-1 无数据
	 */
	static void showRetry(UpdateMyLocationFragment fragment, int state) {
		// State 0 selects the error message and -1 the no-data message. Any other state returns
		// without touching the views, and nothing happens once the fragment is detached.
		if (fragment.getHostActivity() != null) {
			int messageId;
			if (state == 0) {
				messageId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_error", "string");
			} else {
				if (state != -1) {
					return;
				}
				messageId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_nodata", "string");
			}
			fragment.container.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			fragment.rightButton.setVisibility(View.GONE);
			if (messageId != -1 && fragment.getHostActivity() != null) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "tv_loading_retry_title",
						"id"))).setText(fragment.getString(messageId));
			}
		}
	}
	
	/**
	 * 显示带提示文字的进度框
	 */
	static void showProgress(UpdateMyLocationFragment fragment, String message) {
		// The dialog is created once and reused, and its cancel listener is fixed at creation. If
		// showSubmitProgress built it first, its submit cancel listener stays attached here.
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new LocationProgressCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			// The message is reset on every call, unlike in showSubmitProgress.
			fragment.progressDialog.setMessage(message);
			fragment.progressDialog.show();
		}
	}
	
	/**
	 * 检查保存结果
	 * @return 1 成功，否则 0
	 */
	static int checkSaveResult(UpdateMyLocationFragment fragment, ResponseInfo info) {
		// Returns 1 only for a parsed status with code 0. A non-zero code shows the server message
		// in the reused errorToast when attached, and unparseable content returns 0 with no toast.
		int result = 0;
		ResultStatus status = JsonUtil.parseStatus(info.getContent());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				fragment.errorToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.errorToast, status.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * 显示提交中的进度框
	 */
	static void showSubmitProgress(UpdateMyLocationFragment fragment) {
		// The message is set only at creation, so a dialog first built by showProgress keeps the
		// last message given there.
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.progressDialog.setMessage("正在提交...");
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new LocationSubmitCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.show();
		}
	}
}
