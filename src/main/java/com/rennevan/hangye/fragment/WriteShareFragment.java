/*
 * Share-compose screen. It reads flag, title and url from the arguments and builds the AuthAccount
 * for that flag. It prefills the text box with the app name, title and url, and shows how many of
 * 140 characters remain through a TextSwitcher whose views come from makeView. Back and send go to
 * WriteShareClickListener. showShareProgress and onShareSuccess are static helpers that show a
 * dialog and, on success, toast and pop the back stack.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextSwitcher;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.common.AuthPrefs;
import com.rennevan.hangye.entity.AuthAccount;
import com.rennevan.hangye.util.ResourceUtil;

/**
 * 分享页面
 */
public class WriteShareFragment extends BaseFragment implements ViewSwitcher.ViewFactory{
	/**登录信息*/
	AuthPrefs session;
	/**分享类型*/
	int flag;
	InputMethodManager inputMethodManager;
	/**分享账户信息*/
	AuthAccount shareInfo;
	/**本地Toast*/
	Toast toast;
	private TextView bindStatusView;
	/**分享正文*/
	EditText contentEdit;
	/**剩余字数提示*/
	TextView countHint;
	/**进度条*/
	ProgressDialog progressDialog;
	/**发分享信息任务*/
	ShareTask pendingTask;
	/**剩余字数动画*/
	TextSwitcher infoSwitcher;
	/**分享内容*/
	private String title;
	private String url;
	/**点击事件 */
	private View.OnClickListener clickListener = new WriteShareClickListener(this);

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(ResourceUtil.getResId(getHostActivity(), "writeshare", "layout"));
		inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
		/*加载账户信息*/
        session = getHostActivity().getApp().getNetworkManager();
        /*分享类型*/
        flag = getArguments().getInt("flag");
        // The account is built from the flag just read, so flag must be set first.
        shareInfo = session.buildAccount(flag, session);
        // A missing title or url comes back null and is later printed as the text null in the
        // prefilled message.
        title = getArguments().getString("title");
        url = getArguments().getString("url");
        
	}

	/**
	 * 加载布局内容
	 */
	@Override
	public final void initViews(ViewGroup view) {
		super.initViews(view);
		ViewGroup topBar = (ViewGroup) view.findViewById(ResourceUtil.getResId(getHostActivity(), "il_topbar", "id"));
		((Button) topBar.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_left", "id"))).setOnClickListener(clickListener);
		Button postButton = (Button) topBar.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_right", "id"));
		postButton.setOnClickListener(clickListener);
		postButton.setText("发送");
		((TextView) topBar.findViewById(ResourceUtil.getResId(getHostActivity(), "tv_title", "id"))).setText("分享");
		bindStatusView = (TextView) view.findViewById(ResourceUtil.getResId(getHostActivity(), "tv_share", "id"));
		// Only a token status of 1 counts as bound, and any other value shows the not-bound text.
		if(session.getTokenStatus(flag, new String[0])==1){
			bindStatusView.setText("已绑定帐号");
		}else{
			bindStatusView.setText("尚未绑定帐号");
		}
		countHint = (TextView) view.findViewById(ResourceUtil.getResId(getHostActivity(), "tv_info_header", "id"));
		contentEdit = (EditText) view.findViewById(ResourceUtil.getResId(getHostActivity(), "et_content", "id"));
		// With title 招聘 and url u, the box reads 【app name】招聘，详细地址：u.
		contentEdit.setText("【" + getString(ResourceUtil.getResId(getHostActivity(), "app_name", "string")) + "】"  + title + "，详细地址：" + url);
		infoSwitcher = (TextSwitcher) view.findViewById(ResourceUtil.getResId(getHostActivity(), "ts_info", "id"));
		infoSwitcher.setInAnimation(AnimationUtils.loadAnimation(getHostActivity(), ResourceUtil.getResId(getHostActivity(), "push_up_in", "anim")));
		infoSwitcher.setOutAnimation(AnimationUtils.loadAnimation(getHostActivity(), ResourceUtil.getResId(getHostActivity(), "push_up_out", "anim")));
		// The factory must be set before setText, since TextSwitcher needs the views it creates to
		// show text.
		infoSwitcher.setFactory(this);
		countHint.setText("还剩");
		// Remaining count is 140 minus the trimmed length, padded with spaces. 30 characters give
		// "  110  ", and text over 140 gives a negative number.
		infoSwitcher.setText("  " + (140 - contentEdit.getText().toString().trim().length()) + "  ");
		
		// Added after the prefill, so the watcher does not fire for the initial text.
		contentEdit.addTextChangedListener(new WordCountWatcher(this));
	}
	
	@Override
	public View makeView() {
		TextView textView = new TextView(getHostActivity());
		// Opaque grey for the remaining-count text.
		textView.setTextColor(Color.parseColor("#ff999999"));
		return textView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (needsInit()) {
			initContent();
		}
	}
	
	/**
	 * 显示分享中的进度框
	 */
	static void showShareProgress(WriteShareFragment fragment) {
		// Created once, with its message and cancel listener fixed at creation and reused on later
		// shows.
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.progressDialog.setMessage("正在分享...");
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new WriteShareCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.show();
		}
	}
	
	/**
	 * 分享成功后提示并返回
	 */
	static void onShareSuccess(WriteShareFragment fragment) {
		// Does nothing once the fragment is detached; otherwise it shows the toast and then leaves
		// the screen.
		if (fragment.getHostActivity() != null) {
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, "分享成功");
			fragment.getHostActivity().getSupportFragmentManager().popBackStack();
		}
	}
}
