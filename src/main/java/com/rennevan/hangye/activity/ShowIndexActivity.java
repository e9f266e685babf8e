/*
 * Tab screen whose whole content is a ShowIndexFragment, handed to the base class's showFragment
 * once base setup has run.
 */
package com.rennevan.hangye.activity;

import android.os.Bundle;

import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.fragment.ShowIndexFragment;

public class ShowIndexActivity extends TabBaseActivity {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		showFragment(new ShowIndexFragment());
	}
}
