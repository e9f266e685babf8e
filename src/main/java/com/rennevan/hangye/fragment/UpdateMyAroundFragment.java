/*
 * Loads the current shop's business-scope text into an edit box and lets the user save it.
 * initViews, run from onActivityCreated when needsInit allows it, wires the back and save buttons
 * and the retry and loading views, then calls loadData at once. loadData shows the spinner and
 * starts a background request. parseAroundResult fills the edit box and returns a code that
 * showLoadError maps to a retry message. parseSubmitResult reports a failed save with a toast
 * built from the server message.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.view.View;
import android.widget.TextView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.entity.ShopInfo;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 修改经营范围页面
 * 
 */
public class UpdateMyAroundFragment extends BaseFragment {

	/**
	 * Set only when the response carries a ShopInfo; otherwise it stays as before.
	 */
	ShopInfo aroundInfo;
	android.widget.EditText contentEdit;
	android.app.ProgressDialog progressDialog;
	android.view.inputmethod.InputMethodManager inputMethodManager;

	/**
	 * One listener handles both the back and the save button.
	 */
	private android.view.View.OnClickListener clickListener = new ButtonClickListener(this);

	String region;
	int regionId;

	android.widget.Toast toast, errorToast;
	android.os.Handler handler = new UpdateHandler(this);
	UpdateMyAroundTask updateCallback;

	android.widget.LinearLayout contentLayout;
	android.view.ViewGroup retryLayout, loadingLayout;
	android.widget.ImageView loadingImage;
	android.widget.Button saveButton;

	/**
	 * 解析经营范围数据
	 * @return 1 成功，0 解析失败，-1 服务端返回错误
	 */
	static int parseAroundResult(UpdateMyAroundFragment fragment, ResponseInfo info) {
		// Starts at 0, so a null parse result or a missing status reports a parse failure.
		int result = 0;
		Object[] parsed = JsonUtil.parseShopInfo(info.getData());
		if (parsed != null && parsed[0] != null) {
			if (((ResultStatus) parsed[0]).getCode() == 0) {
				// A success response without a ShopInfo still counts as success and leaves the
				// edit box unchanged.
				if (parsed[1] != null) {
					fragment.aroundInfo = (ShopInfo) parsed[1];
					fragment.contentEdit.setText(fragment.aroundInfo.getScope());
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
	 * 显示加载失败或无数据的重试视图
	 */
	static void showLoadError(UpdateMyAroundFragment fragment, int result) {
		// Besides showing the retry view, this hides the save button, so nothing can be submitted
		// until content has loaded.
		if (fragment.getBaseActivity() != null) {
			int titleId;
			if (result == 0) {
				titleId = ResourceUtil.getResourceId(fragment.getBaseActivity(), "loading_retry_error", "string");
			} else {
				if (result != -1) {
					return;
				}
				titleId = ResourceUtil.getResourceId(fragment.getBaseActivity(), "loading_retry_nodata", "string");
			}
			fragment.contentLayout.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			fragment.saveButton.setVisibility(View.GONE);
			if (titleId != -1 && fragment.getBaseActivity() != null) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResourceId(fragment.getBaseActivity(), "tv_loading_retry_title",
						"id"))).setText(fragment.getString(titleId));
			}
		}
	}

	/**
	 * 解析提交结果，失败时提示错误信息
	 * @return 1 成功，否则 0
	 */
	static int parseSubmitResult(UpdateMyAroundFragment fragment, ResponseInfo info) {
		// A null status returns 0 without a toast. A non-zero code shows the server message,
		// reusing errorToast.
		int result = 0;
		ResultStatus status = JsonUtil.parseStatus(info.getData());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getBaseActivity() != null) {
				fragment.errorToast = ResourceUtil.showToast(fragment.getBaseActivity(), fragment.errorToast, status.getMessage());
			}
		}
		return result;
	}

	final void loadData() {

		// Every call hides the content, retry view and save button and shows only the spinner.
		// Unlike the other screen, there is no check for a detached activity here.
		contentLayout.setVisibility(View.GONE);
		retryLayout.setVisibility(View.GONE);
		loadingLayout.setVisibility(View.VISIBLE);
		saveButton.setVisibility(View.GONE);
		loadingImage.startAnimation(com.rennevan.hangye.util.UpdateUtils
				.createSpinAnimation(getBaseActivity()));

		new Thread(new UpdateMyAroundRequestRunnable(this)).start();
	}

	/**
	 * 显示提交中的进度框
	 */
	static void showProgressDialog(UpdateMyAroundFragment fragment) {
		// The dialog is created once and reused. If the fragment is detached, no dialog is created
		// or shown.
		if (fragment.progressDialog == null) {
			if (fragment.getBaseActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getBaseActivity());
			fragment.progressDialog.setMessage("正在提交...");
			// Touching outside the dialog does not dismiss it; the cancel listener handles a
			// cancel through the back key.
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new CancelListener2(fragment));
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.show();
		}
	}

	@Override
	public final void initViews(android.view.ViewGroup view) {

		super.initViews(view);

		// 返回
		android.view.View backButton = view.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(),
				"btn_left", "id"));
		backButton.setOnClickListener(clickListener);

		// 更新
		saveButton = (android.widget.Button) view.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "btn_right", "id"));
		saveButton.setOnClickListener(clickListener);
		saveButton.setText("保存");

		// 设置顶标题
		android.widget.TextView topTitle = (android.widget.TextView) view.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "tv_title",
				"id"));
		topTitle.setText("经营范围");

		retryLayout = (android.view.ViewGroup) view
				.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "il_loading_retry", "id"));
		loadingLayout = (android.view.ViewGroup) view
				.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "il_loading", "id"));
		loadingImage = (android.widget.ImageView) loadingLayout
				.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "iv_loading", "id"));

		contentLayout = (android.widget.LinearLayout) view.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "ll_container",
				"id"));
		retryLayout.setOnClickListener(new UpdateMyAroundFragmentClickListener(this));
		// Both overlays start hidden, but the loadData call below shows the loading view right
		// away.
		loadingLayout.setVisibility(android.view.View.GONE);
		retryLayout.setVisibility(android.view.View.GONE);

		contentEdit = (android.widget.EditText) view.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "et_content", "id"));

		// The request starts as soon as the views are bound.
		loadData();
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (needsInit()) {
			initContentView();
		}
	}

	private UserPrefs userSession;

	@Override
	public void onCreate(android.os.Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "update_myaround", "layout"));
		inputMethodManager = (android.view.inputmethod.InputMethodManager) getBaseActivity().getSystemService(android.app.Activity.INPUT_METHOD_SERVICE);
		userSession = getBaseActivity().getApp().getUserPrefs();

		// regionId holds the logged-in user's id and region holds ApiUrls.userInfoUrl. Both are
		// set before initViews starts the request.
		regionId = userSession.loadUser().getUserId();
		region = com.rennevan.hangye.config2.ApiUrls.userInfoUrl;

	}

}
