/*
 * Provides the screen for editing a job posting. onCreate sets the layout, gets the input method
 * service and the user prefs, and reads an optional serialized JobInfo from the arguments.
 * onActivityCreated then builds the content view and fills the title, count, content and pay
 * fields from that JobInfo. initViews binds those fields and gives both header buttons one shared
 * click listener. The static helpers take the fragment as an argument and update its
 * progressDialog and toast fields, so code outside the class can show the submit dialog and react
 * to the server reply.
 */
package com.rennevan.hangye.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.JobInfo;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.util.ResourceUtil;

public class EditMyJobFragment extends BaseFragment {

	JobInfo info;
	UserPrefs session;
	EditText titleText;
	EditText contentText;
	EditText numsText;
	EditText payText;
	EditMyJobSaveTask helper;
	ProgressDialog progressDialog;
	InputMethodManager inputMethodManager;
	Toast hintToast;
	Toast toast;

	private View.OnClickListener clickListener = new EditMyJobClickListener(this);

	// 返回 1 表示提交成功
	static int parseSubmitResult(EditMyJobFragment fragment, ResponseInfo response) {
		// Stays 0 when the status can't be parsed or its code is non-zero; only code 0 yields 1.
		int result = 0;
		StatusInfo status = JsonUtil.parseStatus(response.getContent());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				// The returned toast is kept so the next message can reuse it; if the host
				// activity is gone, no message is shown.
				fragment.toast = ResourceUtil.showMessageToast(fragment.getHostActivity(), fragment.toast, status.getMessage());
			}
		}
		return result;
	}

	static void showSubmitDialog(EditMyJobFragment fragment) {
		// The dialog is built once and reused; if there is no host activity yet, nothing is shown.
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.progressDialog.setMessage("正在提交...");
			// Touching outside won't close it; a back-key cancel goes to EditMyJobCancelListener.
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new EditMyJobCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.show();
		}
	}

	@Override
	public final void initViews(ViewGroup parent) {
		super.initViews(parent);
		// View ids are resolved by name at run time through ResourceUtil.
		titleText = (EditText) parent.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_title", "id"));
		numsText = (EditText) parent.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_nums", "id"));
		payText = (EditText) parent.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_pay", "id"));
		contentText = (EditText) parent.findViewById(ResourceUtil.getResourceId(getHostActivity(), "et_content", "id"));
		// Left and right buttons share clickListener, which has to tell them apart by the clicked
		// view.
		parent.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id")).setOnClickListener(clickListener);
		((Button) parent.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"))).setText("保存");
		parent.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id")).setOnClickListener(clickListener);
		((TextView) parent.findViewById(ResourceUtil.getResourceId(getHostActivity(), "tv_title", "id"))).setText("招聘信息");
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Guarded by isFirstCreate, so view setup and field filling happen only on that path.
		if (isFirstCreate()) {
			initContentView();
			// Without a JobInfo argument the fields keep their layout defaults.
			if (info != null) {
				titleText.setText(info.getTitle());
				numsText.setText(info.getNums());
				contentText.setText(info.getContent());
				payText.setText(info.getPay());
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "edit_my_job", "layout"));
		inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
		session = getHostActivity().getApp().getUserPrefs();
		if (getArguments() != null) {
			// info stays null when there are no arguments or no "info" entry.
			info = (JobInfo) getArguments().getSerializable("info");
		}
	}
}
