/*
 * Tab screen whose whole content is a MoreIndexFragment, handed to the base class's showFragment
 * after base setup.
 */
package com.rennevan.hangye.activity;

import android.os.Bundle;

import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.fragment.MoreIndexFragment;

public class MoreIndexActivity extends TabBaseActivity {

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragment(new MoreIndexFragment());
	}
}
