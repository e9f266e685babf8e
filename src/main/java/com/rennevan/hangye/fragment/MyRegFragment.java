/*
 * Shows the certification request screen: a fixed title, a hidden right button, and the back and
 * post buttons sharing one click listener. The description text comes from the app preference
 * "reg_des", or an empty string if it is unset. onCreate sets the "myreg" layout, and
 * onActivityCreated inflates it once.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.util.ResourceUtil;

public class MyRegFragment extends BaseFragment {
	/**
	 * Receives both btn_left and btn_post clicks, so it must tell them apart itself.
	 */
	private View.OnClickListener clickListener = new RegClickListener(this);
	Toast toast;

	@Override
	public final void initViews(ViewGroup layout) {

		super.initViews(layout);

		layout.findViewById(
			ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id")).setOnClickListener(
				clickListener);

		layout.findViewById(
			ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id")).setVisibility(
				View.GONE);
		TextView title = (TextView) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "tv_title", "id"));
		title.setText("申请认证");

		layout.findViewById(
			ResourceUtil.getResourceId(getHostActivity(), "btn_post", "id")).setOnClickListener(
				clickListener);

		TextView desc = (TextView) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "tv_desc", "id"));
		desc.setText(getHostActivity().getApp().getPreference("reg_des", ""));

	}

	@Override
	public void onActivityCreated(Bundle savedInstances) {

		super.onActivityCreated(savedInstances);
		// Inflates only the first time, so views and listeners are not set up again when the
		// activity is re-created.
		if (needsInflate()) {
			inflateContent();
		}

	}

	@Override
	public void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "myreg", "layout"));

	}

}
