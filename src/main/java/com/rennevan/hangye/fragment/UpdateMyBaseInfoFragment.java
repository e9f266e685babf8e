/*
 * Edits a shop's basic information: a title, two link fields, an area and two category levels.
 * initViews binds the views and calls showLoading, which hides the form, spins the loading image
 * and starts a background request. handleUserInfo parses that response into data, fills the text
 * fields and calls loadCategories, which shows a progress dialog and starts a second request;
 * handleCategoryData turns that response into spinner contents. The static helpers take the
 * fragment and return 1, 0 or -1, and the matching show*Error method turns that code into a
 * message. data must be set before handleCategoryData runs, because its selection loops read the
 * stored area and category ids.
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
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ShopInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

import java.util.List;

public class UpdateMyBaseInfoFragment extends BaseFragment {
	UserPrefs dataService;
	Toast toast;
	Toast errorToast;
	EditText titleEdit;
	EditText androidUrlEdit;
	EditText iosUrlEdit;
	Spinner areaSpinner;
	Spinner pCatalogSpinner;
	Spinner sCatalogSpinner;
	Button rightButton;
	int userId;
	ShopInfo data;
	InputMethodManager inputMethodManager;
	/**
	 * One listener instance handles both the back button and the save button, as wired in
	 * initViews.
	 */
	private View.OnClickListener clickListener = new UpdateMyBaseInfoClickListener(this);
	Handler handler = new UpdateMyBaseInfoHandler(this);
	String type;
	UpdateMyBaseInfoSaveTask resultListener;
	/**
	 * the parent container
	 */
	LinearLayout containerLayout;
	/**
	 * containerLayout, loadingLayout and retryLayout are switched so that one of them is visible
	 * at a time: showLoading shows the loading layout, and showLoadError shows the retry layout.
	 */
	ViewGroup loadingLayout;
	ViewGroup retryLayout;
	/**
	 * the rotating loading icon
	 */
	ImageView loadingImage;
	/**
	 * shown while the modifications are being submitted
	 */
	ProgressDialog submitDialog;
	/**
	 * Created by the first loadCategories call and reused afterwards; its message is set again on
	 * every call.
	 */
	ProgressDialog loadingDialog;
	private AlertDialog retryDialog;
	/**
	 * Raw lists filled by handleCategoryData; area entries are read as ListItem and both category
	 * lists as Catalog.
	 */
	List areaList;
	List parentCategoryList;
	List childCategoryList;
	
	/**
	 * Returns 1 on success, -1 if the server reported an error, 0 if the
	 * response could not be parsed.
	 */
	static int handleUserInfo(UpdateMyBaseInfoFragment fragment, ResponseInfo info) {
		// Stays 0 when the body cannot be parsed or carries no status.
		int result = 0;
		Object[] parsed = JsonUtil.parseShopInfo(info.getBody());
		if (parsed != null && parsed[0] != null) {
			if (((StatusInfo) parsed[0]).getCode() == 0) {
				// With a success status but no shop object, the result is still 1, but the fields
				// stay unchanged and categories are not loaded.
				if (parsed[1] != null) {
					fragment.data = (ShopInfo) parsed[1];
					fragment.titleEdit.setText(fragment.data.getTitle());
					fragment.androidUrlEdit.setText(fragment.data.getAndroidUrl());
					fragment.iosUrlEdit.setText(fragment.data.getIosUrl());
					// Categories are requested only after data is assigned, because
					// handleCategoryData compares each entry against data's area and catalog ids.
					fragment.loadCategories();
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
	 * switches to the retry layout with a message matching the load result
	 */
	static void showLoadError(UpdateMyBaseInfoFragment fragment, int result) {
		// Without a host activity nothing changes on screen.
		if (fragment.getHostActivity() != null) {
			int messageId;
			if (result == 0) {
				messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_error", "string");
			} else {
				// A result of 1, or any value other than 0 and -1, returns here and leaves the
				// current layout as it is.
				if (result != -1) {
					return;
				}
				messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_nodata", "string");
			}
			// The form and the save button are hidden so that only the retry layout, which reloads
			// when tapped, is left to act on.
			fragment.containerLayout.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			fragment.rightButton.setVisibility(View.GONE);
			// The message text is set only when the string resource resolved to an id other than
			// -1.
			if (messageId != -1 && fragment.getHostActivity() != null) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
						"tv_loading_retry_title", "id"))).setText(fragment.getString(messageId));
			}
		}
	}
	
	/**
	 * to show and rotate the loading image
	 */
	final void showLoading() {
		// Everything except the loading layout is hidden, including the save button, so nothing
		// can be submitted before data arrives.
		containerLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		// The animation and the request start only while attached; otherwise the loading layout
		// stays visible and no request is made.
		if (getHostActivity() != null) {
			loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
			new Thread(new UpdateMyBaseInfoRequestRunnable(this)).start();
		}
	}
	
	final void loadCategories() {
		// The dialog is built lazily the first time and only if a host activity exists.
		if (loadingDialog == null && getHostActivity() != null) {
			loadingDialog = new ProgressDialog(getHostActivity());
			loadingDialog.setCanceledOnTouchOutside(false);
			loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			loadingDialog.setOnCancelListener(new UpdateMyBaseInfoCancelDialogListener(this));
		}
		if (loadingDialog != null) {
			loadingDialog.setMessage("正在加载分类...");
			loadingDialog.show();
		}
		// The category request thread starts even when no dialog could be created.
		new Thread(new UpdateMyBaseInfoCategoryRequestRunnable(this)).start();
	}
	
	/**
	 * if something occurs we need a dialog to retry or cancel
	 */
	private void showRetryDialog(String message) {
		// Built once with setCancelable(false), so the user must pick retry or cancel; later calls
		// only replace the message and show the same dialog again.
		if (retryDialog == null) {
			if (getHostActivity() == null) {
				return;
			}
			retryDialog = new AlertDialog.Builder(getHostActivity())
			.setTitle("操作")
			.setCancelable(false)
			.setPositiveButton("重试",
					new UpdateMyBaseInfoDialogConfirmListener(this))
					.setNegativeButton("取消",
							new UpdateMyBaseInfoExitConfirmListener(this))
							.create();
		}
		if (retryDialog != null) {
			retryDialog.setMessage(message);
			retryDialog.show();
		}
	}
	
	/**
	 * Fills the area and main category spinners. Returns 1 on success, -1 if
	 * the server reported an error, 0 if the response could not be parsed.
	 */
	static int handleCategoryData(UpdateMyBaseInfoFragment fragment, ResponseInfo info) {
		// Uses the same result codes as handleUserInfo, so showCategoryError can map them.
		int result = 0;
		Object[] parsed = JsonUtil.parseAreaUser(info.getBody());
		if (parsed != null && parsed[0] != null) {
			if (((StatusInfo) parsed[0]).getCode() == 0) {
				// If any of the three lists is missing, this returns 1 without touching the
				// spinners.
				if (parsed[1] != null && parsed[2] != null && parsed[3] != null) {
					fragment.areaList = (List) parsed[1];
					fragment.parentCategoryList = (List) parsed[2];
					fragment.childCategoryList = (List) parsed[3];
					Log.i("XFMain",
							"area_data->" + fragment.areaList.size() + ",p_categoryInfos->"
							+ fragment.parentCategoryList.size() + ",c_categoryInfos->"
							+ fragment.childCategoryList.size());
					// the first entry of each spinner means "none"
					String[] areaNames = new String[fragment.areaList.size() + 1];
					areaNames[0] = "无";
					int areaSelection = 0;
					// Selections are offset by one for the leading entry: with areas [A id 5, B id
					// 7] and a stored area id of 7, the names become [无, A, B] and the selection
					// is 2. With no match the selection stays 0, and if two entries share the id
					// the later one wins.
					for (int index = 0; index < fragment.areaList.size(); index++) {
						areaNames[index + 1] = ((ListItem) fragment.areaList.get(index)).getName();
						// fragment.data must be non-null here, which holds when this follows
						// handleUserInfo's success path.
						if (fragment.data.getAreaId() == ((ListItem) fragment.areaList.get(index)).getId()) {
							areaSelection = index + 1;
						}
					}
					ArrayAdapter<String> areaAdapter = new ArrayAdapter<String>(fragment.getHostActivity(),
							android.R.layout.simple_spinner_item, areaNames);
					areaAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					fragment.areaSpinner.setAdapter(areaAdapter);
					fragment.areaSpinner.setSelection(areaSelection);
					String[] categoryNames = new String[fragment.parentCategoryList.size() + 1];
					categoryNames[0] = "无";
					Log.i("XFMain",
							"mData.getP_catalog_id()->" + fragment.data.getPCatalogId()
							+ ",mData.getS_catalog_id()->" + fragment.data.getSCatalogId());
					int categorySelection = 0;
					// Same offset-by-one rule as the area loop, matched against the stored parent
					// catalog id; sCatalogSpinner is not filled here.
					for (int index = 0; index < fragment.parentCategoryList.size(); index++) {
						categoryNames[index + 1] = ((Catalog) fragment.parentCategoryList.get(index)).getName();
						categorySelection = fragment.data.getPCatalogId() == ((Catalog) fragment.parentCategoryList
								.get(index)).getId() ? index + 1 : categorySelection;
					}
					ArrayAdapter<String> categoryAdapter = new ArrayAdapter<String>(fragment.getHostActivity(),
							android.R.layout.simple_spinner_item, categoryNames);
					categoryAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					fragment.pCatalogSpinner.setAdapter(categoryAdapter);
					fragment.pCatalogSpinner.setSelection(categorySelection);
					// The listener is attached only after the adapter and the initial selection
					// are in place.
					fragment.pCatalogSpinner.setOnItemSelectedListener(
							new UpdateMyBaseInfoSpinnerListener(fragment));
					return 1;
				}
				result = 1;
			} else {
				result = -1;
			}
		}
		return result;
	}
	
	static void showCategoryError(UpdateMyBaseInfoFragment fragment, int result) {
		// Results other than 0 and -1 show no dialog.
		if (result == 0) {
			fragment.showRetryDialog("加载分类数据失败");
		} else if (result == -1) {
			fragment.showRetryDialog("分类数据数据为空");
		}
	}
	
	/**
	 * Returns 1 when the server accepted the modifications, otherwise shows
	 * the server's message and returns 0.
	 */
	static int handleSubmitResult(UpdateMyBaseInfoFragment fragment, ResponseInfo info) {
		int result = 0;
		// A body that cannot be parsed into a status yields 0 without any toast.
		StatusInfo status = JsonUtil.parseStatus(info.getBody());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				// The toast from an earlier call is passed back in, and whatever ResourceUtil
				// returns is stored for the next call.
				fragment.errorToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.errorToast,
						status.getMessage());
			}
		}
		return result;
	}
	
	static void showSubmitDialog(UpdateMyBaseInfoFragment fragment) {
		// Built once; later calls just show the existing dialog again.
		if (fragment.submitDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.submitDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.submitDialog.setMessage("正在提交...");
			fragment.submitDialog.setCanceledOnTouchOutside(false);
			fragment.submitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.submitDialog.setOnCancelListener(new UpdateMyBaseInfoCancelListener(fragment));
		}
		if (fragment.submitDialog != null) {
			fragment.submitDialog.show();
		}
	}
	
	@Override
	public final void initViews(ViewGroup convertView) {
		super.initViews(convertView);
		convertView.findViewById(
				ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id")).setOnClickListener(
								clickListener);
		// The right-hand header button serves as the save button and is labelled accordingly.
		rightButton = (Button) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"));
		rightButton.setOnClickListener(clickListener);
		rightButton.setText("保存");
		final TextView titleTextView = (TextView) convertView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "tv_title", "id"));
		titleTextView.setText("基本信息");
		retryLayout = (ViewGroup) convertView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading_retry", "id"));
		loadingLayout = (ViewGroup) convertView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading", "id"));
		loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "iv_loading", "id"));
		containerLayout = (LinearLayout) convertView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "ll_container", "id"));
		retryLayout.setOnClickListener(new UpdateMyBaseInfoReloadClickListener(this));
		// Loading and retry layouts start hidden; showLoading then switches to the loading state.
		loadingLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		titleEdit = (EditText) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_title", "id"));
		androidUrlEdit = (EditText) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_android_url", "id"));
		iosUrlEdit = (EditText) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_ios_url", "id"));
		areaSpinner = (Spinner) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "sp_areaid", "id"));
		pCatalogSpinner = (Spinner) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "sp_p_catalog_id", "id"));
		sCatalogSpinner = (Spinner) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "sp_s_catalog_id", "id"));
		// Must come last, since showLoading uses containerLayout, retryLayout, loadingLayout,
		// rightButton and loadingImage, which are assigned above.
		showLoading();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// An open menu is closed as soon as this screen's activity is created.
		if (isMenuOpen()) {
			closeMenu();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout is looked up by resource name at runtime rather than through a generated
		// constant.
		setTabContent(ResourceUtil.getResourceId(getHostActivity(),
				"update_mybaseinfo", "layout"));
		inputMethodManager = (InputMethodManager) getHostActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		dataService = getHostActivity().getApp()
				.getUserPrefs();
		// userId is read once from the stored user when the fragment is created.
		userId = dataService.loadUser().getUserId();
		type = ApiUrls.userInfo2Url;
	}
	
}
