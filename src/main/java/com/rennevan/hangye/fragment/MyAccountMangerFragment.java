/*
 * Builds the account-management screen: onCreate picks the layout by its resource name, and
 * onActivityCreated builds the content only when shouldLoadData allows it. initViews wires the
 * back, change-password and exit buttons to one shared click listener, hides the right-hand header
 * button and sets a fixed title. Every view id is resolved by name at runtime through ResourceUtil
 * against the host activity.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.util.ResourceUtil;

public class MyAccountMangerFragment extends BaseFragment {

	/**
	 * One listener instance serves all three buttons and is given this fragment, so it must tell
	 * the buttons apart itself.
	 */
	private View.OnClickListener clickListener = new AccountClickListener(this);

    @Override
	public final void initViews(ViewGroup containerView) {
		super.initViews(containerView);

		containerView.findViewById(
				ResourceUtil.getResId(getHostActivity(), "btn_left", "id"))
				.setOnClickListener(clickListener);
        containerView.findViewById(
                ResourceUtil.getResId(getHostActivity(), "btn_right", "id"))
                .setVisibility(View.GONE);
        // The cast assumes tv_title is a TextView in the layout; any other view type throws
        // ClassCastException.
        TextView title = (TextView) containerView
                .findViewById(ResourceUtil.getResId(getHostActivity(), "tv_title", "id"));
        title.setText("账号管理");

        containerView.findViewById(
                ResourceUtil.getResId(getHostActivity(), "btn_updatepwd", "id"))
                .setOnClickListener(clickListener);
		
		containerView.findViewById(
                ResourceUtil.getResId(getHostActivity(), "btn_exit", "id"))
                .setOnClickListener(clickListener);
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// When shouldLoadData returns false, no content view is created here.
		if (shouldLoadData()) {
            createContentView();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(ResourceUtil.getResId(getHostActivity(),
				"myaccountmanager", "layout"));
	}
}
