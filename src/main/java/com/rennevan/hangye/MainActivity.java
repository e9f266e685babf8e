/*
 * Forwards straight to the first tab activity, bringing an existing instance to the front instead
 * of stacking a new one. It then finishes so that back does not return here.
 */
package com.rennevan.hangye;

import android.content.Intent;
import android.os.Bundle;

import com.rennevan.hangye.config2.NavConfig;

/**
 * 主界面：打开第一个标签页
 */
public class MainActivity extends BaseActivity {
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Intent intent = new Intent(this, NavConfig.indexActivities[0]);
		intent.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
		startActivity(intent);
		finish();
	}
}
