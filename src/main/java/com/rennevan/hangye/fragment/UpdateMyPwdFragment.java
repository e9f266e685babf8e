/*
 * Password-change screen with two step layouts, a code field and a new-password field. The back
 * button and both step buttons share one UpdatePwdClickListener. requestType picks the progress
 * message: 1 for sending the SMS, 2 for submitting. checkResult turns a response into 1 on status
 * code 0, or else into a toast with the server's message.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;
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
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.util.ResourceUtil;

public class UpdateMyPwdFragment extends BaseFragment{
	
	Toast toast;
	ProgressDialog progressDialog;
	UserPrefs session;
	InputMethodManager inputMethodManager;
	UpdatePwdTask pendingTask;
	ViewGroup step1Layout;
	ViewGroup step2Layout;
	EditText codeEdit;
	EditText passwordEdit;
	/**
	 * Read by showProgressDialog to choose its message, so it must be set before that call.
	 */
	int requestType;
	private View.OnClickListener clickListener = new UpdatePwdClickListener(this);
	
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		setContentLayout(ResourceUtil.getResId(getHostActivity(), "update_mypwd", "layout"));
        session = getHostActivity().getApp().getDataManager();
	}
	
	/**
	 * 加载视图
	 * @param view 根视图
	 */
	@Override
	public final void initViews(ViewGroup view) {
		super.initViews(view);
		
		// Back, Save and title are looked up inside the top bar, so the layout must nest them
		// there.
		ViewGroup mTopBar = (ViewGroup) view.findViewById(ResourceUtil.getResId(getHostActivity(),"il_topbar","id"));
		Button mBack = (Button) mTopBar.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_left","id"));
		mBack.setOnClickListener(clickListener);
		
		View mSave = mTopBar.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_right","id"));
		// The top-bar Save button is hidden, and actions go through btn_updatepwd and
		// btn_updatepwd2 instead.
		mSave.setVisibility(View.GONE);
		TextView mTitle = (TextView) mTopBar.findViewById(ResourceUtil.getResId(getHostActivity(), "tv_title", "id"));
		mTitle.setText("修改密码");
		
		codeEdit = (EditText) view.findViewById(ResourceUtil.getResId(getHostActivity(), "et_code", "id"));
		passwordEdit = (EditText) view.findViewById(ResourceUtil.getResId(getHostActivity(), "et_pwd", "id"));
		step1Layout = (ViewGroup) view.findViewById(ResourceUtil.getResId(getHostActivity(), "ll_step1", "id"));
		step2Layout = (ViewGroup) view.findViewById(ResourceUtil.getResId(getHostActivity(), "ll_step2", "id"));
		// Both step buttons share the same listener as the back button.
		view.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_updatepwd", "id")).setOnClickListener(clickListener);
		view.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_updatepwd2", "id")).setOnClickListener(clickListener);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (needsInit()) {
			initContent();
		}
	}
	
	/**
	 * 检查请求结果
	 * @return 1 成功，否则 0
	 */
	static int checkResult(UpdateMyPwdFragment fragment, ResponseInfo info) {
		// Returns 0 with no toast when the content doesn't parse, and shows the server message
		// only while a host activity exists.
		int result = 0;
		ResultStatus status = JsonUtil.parseStatus(info.getContent());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, status.getMessage());
			}
		}
		return result;
	}
	
	/**
	 * 按请求类型显示进度框：1 发送短信，2 提交
	 */
	static void showProgressDialog(UpdateMyPwdFragment fragment) {
		// Created once and reused, with the cancel listener bound at creation and kept on later
		// shows.
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new UpdatePwdCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			// Any requestType other than 1 or 2 leaves the previous message, which is none on the
			// first show.
			if (fragment.requestType == 1) {
				fragment.progressDialog.setMessage("正在发送短信...");
			} else if (fragment.requestType == 2) {
				fragment.progressDialog.setMessage("正在提交...");
			}
			fragment.progressDialog.show();
		}
	}
}
