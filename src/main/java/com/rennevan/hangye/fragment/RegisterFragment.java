/*
 * Builds a two-step phone registration screen and keeps the state that its helper classes share.
 * initView wires the back button, the info text and both register buttons to one
 * RegisterClickListener, and keeps the phone, password, agreement and step layouts in fields for
 * that code to read. The static helpers take the fragment as a parameter, so outside code can use
 * them to check a server reply or show progress. The step field picks the progress dialog message.
 * Cancelling that dialog goes to a RegisterCancelListener.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.util.ResourceUtil;

public class RegisterFragment extends BaseFragment{
	RegisterTask actionListener;
	EditText telEdit,pwdEdit;
	ViewGroup stepOneLayout,stepTwoLayout;
	CheckBox agreeCheckBox;
	/**
	 * One listener instance serves every clickable view, so it must tell the views apart itself;
	 * it gets the fragment so it can reach these package-private fields.
	 */
	private View.OnClickListener clickListener=new RegisterClickListener(this);
	ProgressDialog progressDialog;
	InputMethodManager inputMethodManager;
	Toast toast;
	int step;// 1: sending the SMS, 2: submitting

	// Returns 1 when the server reported success, otherwise 0 (showing the server message if possible).
	static int checkResult(RegisterFragment fragment, ResponseInfo info) {
		int result = 0;
		StatusInfo status = JsonUtil.parseStatus(info.getContent());
		// Content that fails to parse gives a null status and returns 0 with no message; a
		// non-zero code while detached also returns 0 silently.
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				// The previous toast is passed in and the returned one stored, so the next call
				// can reuse it.
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
						status.getMessage());
			}
		}
		return result;
	}

	static void showProgressDialog(RegisterFragment fragment) {
		// The dialog is built once and then reused; without a host activity it stays null, so a
		// later call tries again.
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			// With outside touches ignored, the cancel listener fires only through a cancel such
			// as the back key.
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new RegisterCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			// A step other than 1 or 2 keeps whatever message the dialog last showed.
			if (fragment.step == 1) {
				fragment.progressDialog.setMessage("\u6b63\u5728\u53d1\u9001\u77ed\u4fe1...");
			} else if (fragment.step == 2) {
				fragment.progressDialog.setMessage("\u6b63\u5728\u63d0\u4ea4...");
			}
			fragment.progressDialog.show();
		}
	}

	@Override
	public final void initView(ViewGroup viewGroup){
		super.initView(viewGroup);
		ViewGroup topLayout=(ViewGroup) viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(),
								"il_topbar", "id"));
		Button backBtn=(Button) topLayout.findViewById(ResourceUtil.getResId(getHostActivity(),
								"btn_left", "id"));
		backBtn.setOnClickListener(clickListener);
		View rightBtn = topLayout.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_right",
				"id"));
		// The shared top bar has no right-hand action on this screen.
		rightBtn.setVisibility(View.GONE);
		TextView titleView=(TextView) topLayout.findViewById(ResourceUtil.getResId(getHostActivity(),
				"tv_title", "id"));
		titleView.setText("注册");
		telEdit=(EditText) viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(),
				"et_tel", "id"));
		pwdEdit=(EditText) viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(),
				"et_pwd", "id"));
		stepOneLayout=(ViewGroup) viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(),
				"ll_step1", "id"));
		stepTwoLayout=(ViewGroup) viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(),
				"ll_step2", "id"));
		agreeCheckBox=(CheckBox) viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(),
				"cb_agree", "id"));
		
		View tvInfo=viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(), "tv_info", "id"));
		tvInfo.setOnClickListener(clickListener);
		// Both register buttons share the listener with the back button and the info text.
		viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_register", "id")).setOnClickListener(clickListener);
		viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_register2", "id")).setOnClickListener(clickListener);
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// Guarded so init runs only when shouldInit allows it.
		if (shouldInit()) {
			init();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// getHostActivity is dereferenced here, so the fragment must already be attached to its
		// activity.
		inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(
				android.content.Context.INPUT_METHOD_SERVICE);
		setContentLayout(ResourceUtil.getResId(getHostActivity(), "register",
				"layout"));
	}
}
