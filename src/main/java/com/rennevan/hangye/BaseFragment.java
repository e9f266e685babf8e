/*
 * Keeps one inflated view per fragment across view recreation and runs initViews on it at most
 * once. onCreateView inflates on the first call; afterwards it returns the cached view, detached
 * from its old parent. createContentView, reached from onStart or from any of its aliases, sets
 * the initialized flag and calls initViews only when a view exists. The boolean and void aliases
 * all delegate to needsInit or createContentView, and the result-Bundle and host lookups require
 * the host to be a TabBaseActivity.
 */
package com.rennevan.hangye;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 标签页中界面的基类。布局只加载一次：返回栈中的界面重新显示时沿用原来的视图，
 * initViews只在第一次显示时调用（子类在onActivityCreated中判断needsInit并调用createContentView，
 * 没有调用的界面在onStart时补上）
 */
public class BaseFragment extends Fragment {
	/**
	 * Must be set before onCreateView first runs, since it is read only there.
	 */
	private int layoutId;
	private ViewGroup contentView;
	private boolean initialized;

	public final void setContentLayout(int layoutId) {
		this.layoutId = layoutId;
	}

	public final void setLayout(int layoutId) {
		setContentLayout(layoutId);
	}

	public final void setLayoutId(int layoutId) {
		setContentLayout(layoutId);
	}

	public final void setLayoutRes(int layoutId) {
		setContentLayout(layoutId);
	}

	public final void setTabContent(int layoutId) {
		setContentLayout(layoutId);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// A cached view still attached to its previous container would throw when the new
		// container adds it, so it is removed first.
		if (contentView == null) {
			contentView = (ViewGroup) inflater.inflate(layoutId, container, false);
		} else if (contentView.getParent() != null) {
			((ViewGroup) contentView.getParent()).removeView(contentView);
		}
		return contentView;
	}

	@Override
	public void onStart() {
		super.onStart();
		createContentView();
	}

	/** 界面是否还没有初始化 */
	public final boolean needsInit() {
		return !initialized;
	}

	public final boolean shouldLoadData() {
		return needsInit();
	}

	public final boolean isReady() {
		return needsInit();
	}

	public final boolean isFirstCreate() {
		return needsInit();
	}

	public final boolean needsInflate() {
		return needsInit();
	}

	public final boolean needsLoad() {
		return needsInit();
	}

	public final boolean needInit() {
		return needsInit();
	}

	public final boolean shouldInit() {
		return needsInit();
	}

	public final boolean isMenuOpen() {
		return needsInit();
	}

	/** 第一次显示时初始化视图 */
	public final void createContentView() {
		// contentView stays null until onCreateView runs, so an earlier call does nothing and
		// leaves initialization for a later call.
		if (!initialized && contentView != null) {
			initialized = true;
			initViews(contentView);
		}
	}

	public final void inflateContent() {
		createContentView();
	}

	public final void initContentView() {
		createContentView();
	}

	public final void initData() {
		createContentView();
	}

	public final void init() {
		createContentView();
	}

	public final void initContent() {
		createContentView();
	}

	public final void initLayout() {
		createContentView();
	}

	public final void initState() {
		createContentView();
	}

	public final void closeMenu() {
		createContentView();
	}

	/** 初始化视图，子类覆盖initViews、initView或bindViews之一 */
	public void initViews(ViewGroup view) {
		// The default chain is initViews, then initView, then bindViews. A subclass that overrides
		// a higher method without calling super skips the lower ones.
		initView(view);
	}

	public void initView(ViewGroup view) {
		bindViews(view);
	}

	public void bindViews(ViewGroup view) {
	}

	/** 返回键：返回true表示界面已处理 */
	public boolean handleBack() {
		return false;
	}

	public boolean onBackPressed() {
		return handleBack();
	}

	/** 界面之间传递返回结果 */
	public final Bundle getResultData() {
		return getHostActivity().getResultData();
	}

	public final Bundle getResultBundle() {
		return getResultData();
	}

	public final Bundle getEditor() {
		return getResultData();
	}

	public final Bundle getParams() {
		return getResultData();
	}

	public final TabBaseActivity getHostActivity() {
		return (TabBaseActivity) getActivity();
	}

	public final TabBaseActivity getMainActivity() {
		return getHostActivity();
	}

	public final TabBaseActivity getBaseActivity() {
		return getHostActivity();
	}

	public final TabBaseActivity getHostContext() {
		return getHostActivity();
	}
}
