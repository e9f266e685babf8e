/*
 * Edits a company description held in one text field. initViews binds the views and calls
 * showLoading, which hides the form, spins the loading image and starts a background thread.
 * handleUserInfo stores the parsed ShopInfo in data and copies its description into the text
 * field, and showLoadError maps that method's 0 or -1 result to a retry message. For saving,
 * showSubmitDialog shows a progress dialog that is built once, and handleSubmitResult returns 1 on
 * success or shows the server's message.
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

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ShopInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

public class UpdateMyCompanydescFragment extends BaseFragment {
	private UserPrefs dataService;
	Toast toast;
	Toast errorToast;
	EditText contentEdit;
	Button rightButton;
	int userId;
	ShopInfo data;
	InputMethodManager inputMethodManager;
	/**
	 * One listener instance serves both the back button and the save button, as wired in
	 * initViews.
	 */
	private View.OnClickListener clickListener = new UpdateMyCompanydescClickListener(this);
	Handler handler = new CompanydescUpdateHandler(this);
	String type;
	CompanydescSaveTask resultListener;
	LinearLayout containerLayout;
	ViewGroup loadingLayout;
	ViewGroup retryLayout;
	ImageView loadingImage;
	/**
	 * Created by the first showSubmitDialog call and reused afterwards.
	 */
	ProgressDialog submitDialog;
	
	/**
	 * Returns 1 on success, -1 if the server reported an error, 0 if the
	 * response could not be parsed.
	 */
	static int handleUserInfo(UpdateMyCompanydescFragment fragment, ResponseInfo info) {
		// Stays 0 when the body cannot be parsed or carries no status.
		int result = 0;
		Object[] parsed = JsonUtil.parseShopInfo(info.getBody());
		if (parsed != null && parsed[0] != null) {
			if (((StatusInfo) parsed[0]).getCode() == 0) {
				// With a success status but no shop object the result is still 1, and the text
				// field keeps its current content.
				if (parsed[1] != null) {
					fragment.data = (ShopInfo) parsed[1];
					fragment.contentEdit.setText(fragment.data.getCompanyDesc());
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
	static void showLoadError(UpdateMyCompanydescFragment fragment, int result) {
		// Without a host activity nothing changes on screen.
		if (fragment.getHostActivity() != null) {
			int messageId;
			if (result == 0) {
				messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_error", "string");
			} else {
				// A result of 1, or any value other than 0 and -1, returns here and leaves the
				// layout as it is.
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
			if (messageId != -1 && fragment.getHostActivity() != null) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
						"tv_loading_retry_title", "id"))).setText(fragment.getString(messageId));
			}
		}
	}
	
	/**
	 * Returns 1 when the server accepted the modifications, otherwise shows
	 * the server's message and returns 0.
	 */
	static int handleSubmitResult(UpdateMyCompanydescFragment fragment, ResponseInfo info) {
		int result = 0;
		// A body that cannot be parsed into a status yields 0 without any toast.
		StatusInfo status = JsonUtil.parseStatus(info.getBody());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				// The previous toast is passed back in, and the returned one is kept for the next
				// call.
				fragment.errorToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.errorToast,
						status.getMessage());
			}
		}
		return result;
	}
	
	final void showLoading() {
		// Everything except the loading layout is hidden, including the save button, while data
		// loads.
		containerLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		rightButton.setVisibility(View.GONE);
		// The animation and the background thread start only while attached; otherwise the loading
		// layout stays visible with no request.
		if (getHostActivity() != null) {
			loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
			new Thread(new CompanydescSubmitRunnable(this)).start();
		}
	}
	
	static void showSubmitDialog(UpdateMyCompanydescFragment fragment) {
		// Built once and only when a host activity exists; later calls just show it again.
		if (fragment.submitDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.submitDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.submitDialog.setMessage("正在提交...");
			fragment.submitDialog.setCanceledOnTouchOutside(false);
			fragment.submitDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.submitDialog.setOnCancelListener(new CompanydescSubmitCancelListener(fragment));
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
		rightButton = (Button) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"));
		rightButton.setOnClickListener(clickListener);
		rightButton.setText("保存");
		final TextView titleTextView = (TextView) convertView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "tv_title", "id"));
		titleTextView.setText("企业简介");
		retryLayout = (ViewGroup) convertView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading_retry", "id"));
		loadingLayout = (ViewGroup) convertView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading", "id"));
		loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "iv_loading", "id"));
		containerLayout = (LinearLayout) convertView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "ll_container", "id"));
		retryLayout.setOnClickListener(new CompanydescClickListener(this));
		loadingLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		contentEdit = (EditText) convertView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_content", "id"));
		// Must come last, since showLoading uses the layouts, rightButton and loadingImage
		// assigned above.
		showLoading();
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isMenuOpen()) {
			closeMenu();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setTabContent(ResourceUtil.getResourceId(getHostActivity(),
				"update_mycompanydesc", "layout"));
		inputMethodManager = (InputMethodManager) getHostActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		dataService = getHostActivity().getApp()
				.getUserPrefs();
		// userId is read once from the stored user when the fragment is created.
		userId = dataService.loadUser().getUserId();
		type = ApiUrls.userInfoUrl;
	}
	
}
