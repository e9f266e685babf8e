/*
 * Login screen with two modes chosen by the "isShop" argument. Shop mode shows a logo and an
 * all-shops button and hides the back button and title. The other mode shows a back button titled
 * "登录" and hides the logo and right button. Clicks on both the login and register buttons go to
 * one LoginClickListener. The static helpers handleLoginResponse and showLoginDialog work on the
 * fragment's fields. The parsed user is saved through the UserPrefs obtained in onCreate.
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
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultInfo;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;

public class LoginFragment extends BaseFragment {
	EditText accountEdit;
	boolean isShop;
	UserPrefs userManager;
	
	Toast toast;
	ProgressDialog loginDialog;
	InputMethodManager inputMethodManager;
	LoginCallback loginCallback;
	
	EditText passwordEdit;
	
	// 登录成功时保存用户并返回1，否则提示错误信息并返回0
	static int handleLoginResponse(LoginFragment fragment, ResponseInfo info){
		int result=0;
		// parseLogin returns an array: slot 0 holds the ResultInfo and slot 1 holds the UserInfo.
		// If the array or slot 0 is null, the method returns 0 without showing any message.
		Object[] parsed=JsonUtil.parseLogin(info.getData());
		if(parsed!=null&&parsed[0]!=null){
			ResultInfo resultInfo=(ResultInfo)parsed[0];
			// Code 0 counts as success only when a user object came back too. Code 0 with a null
			// user falls through to the error toast.
			if(resultInfo.getCode()==0&&parsed[1]!=null){
				UserInfo user=(UserInfo)parsed[1];
				// The phone number saved with the user is the account field's text with
				// surrounding whitespace removed.
				user.setTel(fragment.accountEdit.getText().toString().trim());
				fragment.userManager.saveUser(user);
				return 1;
			}
			if(fragment.getMainActivity()==null){
				return result;
			}
			fragment.toast=ResourceUtil.showToast(fragment.getMainActivity(), fragment.toast, resultInfo.getMessage());
		}
		return 0;
	}
	
	static void showLoginDialog(LoginFragment fragment){
		// The spinner is created once with a fixed message and reused on later calls. Without an
		// activity, no dialog is shown.
		if(fragment.loginDialog==null){
			if(fragment.getMainActivity()==null){
				return;
			}
			fragment.loginDialog=new ProgressDialog(fragment.getMainActivity());
			fragment.loginDialog.setMessage("正在登录...");
			fragment.loginDialog.setCanceledOnTouchOutside(false);
			fragment.loginDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.loginDialog.setOnCancelListener(new LoginCancelListener(fragment));
		}
		if(fragment.loginDialog!=null){
			fragment.loginDialog.show();
		}
	}
	
	@Override
	public final void initView(ViewGroup view) {
		super.initView(view);
		// isShop is read here, and onResume also depends on it, so initView must run before the
		// logo is loaded.
		isShop=getArguments().getBoolean("isShop", false);
		if(isShop){
			// shopIcon is only assigned in shop mode, which matches the isShop guard in onResume.
			shopIcon=(ImageView)view.findViewById(ResourceUtil.getResId(getMainActivity(), "iv_icon", "id"));
			view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_left", "id")).setVisibility(View.GONE);
			view.findViewById(ResourceUtil.getResId(getMainActivity(), "tv_title", "id")).setVisibility(View.GONE);
			Button bar=(Button)view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_right", "id"));
			bar.setText("全部商家");
			bar.setOnClickListener(clickListener);
		}else{
			view.findViewById(ResourceUtil.getResId(getMainActivity(), "iv_icon", "id")).setVisibility(View.GONE);
			Button bar=(Button)view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_left", "id"));
			bar.setOnClickListener(clickListener);
			view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_right", "id")).setVisibility(View.GONE);
			TextView titleView=(TextView)view.findViewById(ResourceUtil.getResId(getMainActivity(), "tv_title", "id"));
			titleView.setText("登录");
		}
		accountEdit=(EditText)view.findViewById(ResourceUtil.getResId(getMainActivity(), "et_tel", "id"));
		passwordEdit=(EditText)view.findViewById(ResourceUtil.getResId(getMainActivity(), "et_pwd", "id"));
		view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_login", "id")).setOnClickListener(clickListener);
		view.findViewById(ResourceUtil.getResId(getMainActivity(), "btn_register", "id")).setOnClickListener(clickListener);
	}
	
	private View.OnClickListener clickListener=new LoginClickListener(this);
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if(shouldLoadData()){
			createContentView();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		inputMethodManager=(InputMethodManager)getMainActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		setLayout(ResourceUtil.getResId(getMainActivity(), "login", "layout"));
		// The user store comes from the application's data manager; handleLoginResponse saves
		// successful logins into it.
		userManager=getMainActivity().getMainApp().getDataManager();
	}
	
	private ImageView shopIcon;
	
	@Override
	public void onResume() {
		super.onResume();
		// The logo is reloaded on every resume in shop mode, into the ImageView found in initView.
		if(isShop){
			UpdateUtils.loadLogo(shopIcon,getMainActivity().getMainApp());
		}
	}
	
}
