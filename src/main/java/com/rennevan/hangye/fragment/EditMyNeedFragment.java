/*
 * Provides the screen for editing a purchase request, with a two-level category choice. onCreate
 * reads an optional NeedInfo and loads the stored user. onActivityCreated fills the text fields
 * from the NeedInfo and calls loadCategories, which shows a loading dialog and starts
 * LoadCategoriesRunnable on a new thread. parseCategoryResult stores the parent and child category
 * lists and fills the parent spinner. showLoadError turns its failure codes into a retry/cancel
 * alert. Saving works as on the job screen: showSubmitDialog shows a reusable progress dialog, and
 * parseSubmitResult reads the server status.
 */
package com.rennevan.hangye.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.NeedInfo;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

public class EditMyNeedFragment extends BaseFragment {

	NeedInfo info;
	EditText titleText;
	EditText contentText;
	EditText numsText;
	EditText priceText;
	Spinner parentCatalogSpinner;
	Spinner subCatalogSpinner;
	Toast errorToast;
	ProgressDialog progressDialog;
	SaveNeedTask helper;
	Toast toast;
	UserPrefs session;
	UserInfo info2;
	ProgressDialog loadingDialog;
	List<Catalog> parentCategories;
	/**
	 * Filled together with parentCategories by parseCategoryResult.
	 */
	List<List<Catalog>> childCategories;
	InputMethodManager inputMethodManager;
	private AlertDialog retryDialog;

	private View.OnClickListener clickListener = new EditMyNeedClickListener(this);
	Handler handler = new EditMyNeedHandler(this);

	// 返回 1 成功，0 失败，-1 无数据
	static int parseCategoryResult(EditMyNeedFragment fragment, ResponseInfo response) {
		// Codes: a missing or unparseable status leaves 0, and a non-zero status code gives -1.
		// Status 0 gives 1 even when either list is missing; in that case the spinner is left
		// untouched.
		int result = 0;
		Object[] parsed = JsonUtil.parseGoodCatalogs(response.getContent());
		if (parsed != null && parsed[0] != null) {
			if (((StatusInfo) parsed[0]).getCode() == 0) {
				if (parsed[1] != null && parsed[2] != null) {
					fragment.parentCategories = (List) parsed[1];
					fragment.childCategories = (List) parsed[2];
					Log.i("XFMain", "p_categoryInfos->" + fragment.parentCategories.size() + ",c_categoryInfos->" + fragment.childCategories.size());
					// Slot 0 holds "无", so spinner position equals list index + 1. Example: with
					// three parents where the need's parent id matches index 1, selection becomes
					// 2. With no match or no NeedInfo, it stays 0.
					String[] names = new String[fragment.parentCategories.size() + 1];
					names[0] = "无";
					int selection = 0;
					for (int index = 0; index < fragment.parentCategories.size(); index++) {
						names[index + 1] = ((Catalog) fragment.parentCategories.get(index)).getName();
						if (fragment.info != null
								&& fragment.info.getParentCategoryId() == ((Catalog) fragment.parentCategories.get(index)).getId()) {
							selection = index + 1;
						}
					}
					ArrayAdapter<String> adapter = new ArrayAdapter<>(fragment.getHostActivity(), android.R.layout.simple_spinner_item, names);
					adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
					fragment.parentCatalogSpinner.setAdapter(adapter);
					fragment.parentCatalogSpinner.setSelection(selection);
					fragment.parentCatalogSpinner.setOnItemSelectedListener(new CategorySpinnerListener(fragment));
					return 1;
				}
				result = 1;
			} else {
				result = -1;
			}
		}
		return result;
	}

	static void showLoadError(EditMyNeedFragment fragment, int result) {
		// Result 1, or any other value, shows no alert.
		if (result == 0) {
			fragment.showAlert("加载分类数据失败");
		} else if (result == -1) {
			fragment.showAlert("分类数据数据为空");
		}
	}

	private void showAlert(String str) {
		// Built once and not cancelable, so the user has to choose retry or cancel; later calls
		// only replace the message.
		if (retryDialog == null) {
			if (getHostActivity() == null) {
				return;
			}
			retryDialog = new AlertDialog.Builder(getHostActivity()).setTitle("操作").setCancelable(false).setPositiveButton("重试", new EditMyNeedRetryDialogListener(this)).setNegativeButton("取消", new EditMyNeedExitDialogListener(this)).create();
		}
		if (retryDialog != null) {
			retryDialog.setMessage(str);
			retryDialog.show();
		}
	}

	// 返回 1 表示提交成功
	static int parseSubmitResult(EditMyNeedFragment fragment, ResponseInfo response) {
		int result = 0;
		StatusInfo status = JsonUtil.parseStatus(response.getContent());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				// Shows the server's failure message, reusing the stored toast.
				fragment.toast = ResourceUtil.showMessageToast(fragment.getHostActivity(), fragment.toast, status.getMessage());
			}
		}
		return result;
	}

	final void loadCategories() {
		// With no host activity no dialog is created, but the loading thread below still starts.
		if (loadingDialog == null) {
			if (getHostActivity() != null) {
				loadingDialog = new ProgressDialog(getHostActivity());
				loadingDialog.setCanceledOnTouchOutside(false);
				loadingDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				loadingDialog.setOnCancelListener(new EditMyNeedDialogCancelListener(this));
			}
		}
		if (loadingDialog != null) {
			loadingDialog.setMessage("正在加载分类...");
			loadingDialog.show();
		}
		// Each call starts a fresh thread, so every retry issues another load.
		new Thread(new LoadCategoriesRunnable(this)).start();
	}

	static void showSubmitDialog(EditMyNeedFragment fragment) {
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.progressDialog.setMessage("正在提交...");
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new EditMyNeedCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.show();
		}
	}

	@Override
	public final void initViews(ViewGroup parentView) {
		super.initViews(parentView);
		parentCatalogSpinner = (Spinner) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "sp_p_catalog_id", "id"));
		subCatalogSpinner = (Spinner) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "sp_s_catalog_id", "id"));
		titleText = (EditText) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_title", "id"));
		numsText = (EditText) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_nums", "id"));
		priceText = (EditText) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_price", "id"));
		contentText = (EditText) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_content", "id"));
		parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id")).setOnClickListener(clickListener);
		((Button) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"))).setText("保存");
		parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id")).setOnClickListener(clickListener);
		((TextView) parentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "tv_title", "id"))).setText("求购管理");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (isFirstCreate()) {
			initContentView();
			if (info != null) {
				titleText.setText(info.getTitle());
				// Count and price are turned into strings so setText gets text rather than a
				// number.
				numsText.setText(new StringBuilder(String.valueOf(info.getNums())).toString());
				contentText.setText(info.getDescription());
				priceText.setText(new StringBuilder(String.valueOf(info.getPrice())).toString());
			}
			// Categories load on first creation whether or not a NeedInfo was passed.
			loadCategories();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "edit_my_need", "layout"));
		inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		session = getHostActivity().getApp().getUserPrefs();
		// The user is read once here and kept in info2 for the fragment's lifetime.
		info2 = session.loadUser();
		if (getArguments() != null) {
			// info stays null when there are no arguments or no "info" entry; the fields and the
			// "无" default selection then apply.
			info = (NeedInfo) getArguments().getSerializable("info");
		}
	}
}
