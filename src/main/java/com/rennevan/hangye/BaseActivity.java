/*
 * Base class for the app's activities. Both getters cast the Application to MainApp, so they throw
 * ClassCastException unless MainApp is the application class.
 */
package com.rennevan.hangye;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.rennevan.hangye.app.MainApp;

/**
 * 所有界面的基类
 */
public class BaseActivity extends FragmentActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	public final MainApp getApp() {
		return (MainApp) getApplication();
	}

	public final MainApp getMainApp() {
		return (MainApp) getApplication();
	}
}
