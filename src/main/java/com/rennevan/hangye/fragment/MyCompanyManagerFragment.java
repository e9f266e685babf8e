/*
 * Builds the company-management screen: a header whose title is the stored user's company name and
 * a list of catalog entries from NavConfig shown through CatalogAdapter. onCreate picks the layout
 * and caches the user prefs, initViews binds the header, list and listeners, and onResume
 * refreshes the title. onResume reads titleView and userManager, so onCreate and initViews must
 * already have run before it.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.CatalogAdapter;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

public class MyCompanyManagerFragment extends BaseFragment {

	/**
	 * Built with this fragment so the listener can act on it when the back button is pressed.
	 */
	private View.OnClickListener backClickListener = new CompanyManagerBackListener(this);
	private CatalogAdapter adapter;
	private ListView listView;
	private TextView titleView;

	/**
	 * The same list object is passed to the adapter.
	 */
	private List items;
	private UserPrefs userManager;

	@Override
	public final void initViews(ViewGroup containerView) {
		super.initViews(containerView);

		titleView = (TextView) containerView
				.findViewById(ResourceUtil.getResId(getHostActivity(),
						"tv_title", "id"));
		containerView.findViewById(
				ResourceUtil.getResId(getHostActivity(), "btn_right", "id"))
				.setVisibility(View.INVISIBLE);
		containerView.findViewById(
				ResourceUtil.getResId(getHostActivity(), "btn_left", "id"))
				.setOnClickListener(backClickListener);

		// The list is fetched again on every initViews call instead of being cached across calls.
		items = NavConfig.getMenuItems(2);

		listView = (ListView) containerView.findViewById(ResourceUtil
				.getResId(getHostActivity(), "lv_container", "id"));

		adapter = new CatalogAdapter(getHostActivity(), items);
		listView.setAdapter(adapter);

		// The item listener is given this fragment, so clicks are handled outside this class.
		listView.setOnItemClickListener(new CompanyManagerItemClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		if (shouldLoadData()) {
            createContentView();
        }
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(ResourceUtil.getResId(getHostActivity(),
				"mycompanymanager", "layout"));

        // Fetched once per fragment instance and reused on every resume.
        userManager = getHostActivity().getApp().getUserPrefs();
	}

	@Override
	public void onResume() {
		super.onResume();

		// The user is reloaded on each resume, so the title follows the last saved company name;
		// the loaded user is used without a null check.
		UserInfo userInfo = userManager.loadUser();
        titleView.setText(userInfo.getCompanyName());

	}
}
