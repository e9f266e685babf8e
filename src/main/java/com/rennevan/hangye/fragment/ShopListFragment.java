/*
 * Shows a paged shop list for the catalog given in the fragment arguments, with a tab bar, a back
 * button and a region button. onCreate creates the items list and starts UserInfoService.
 * onCreateView registers ShopListMenuReceiver for a menu action, and onDestroyView unregisters it.
 * onActivityCreated, when isReady() is true, builds the content, makes a PageState keyed "item_0"
 * and calls startLoading, which runs ShopListLoadTask on a new thread. handleShopListResponse and
 * showLoadError take the fragment and change its items, pageState, adapter, footer and retry views
 * from a response.
 */
package com.rennevan.hangye.fragment;

import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.ShopListAdapter;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.service.UserInfoService;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.SelectedTabView;

import java.util.ArrayList;
import java.util.List;

public class ShopListFragment extends BaseFragment {
	Handler handler = new ShopListHandler(this);

	SelectedTabView tabView;

	/*UIs*/
	ViewGroup loadingLayout;

	ImageView loadingImage;

	ViewGroup retryLayout;

	PullRefreshListView refreshList;

	private TextView moreText;

	PullListView listView;

	ShopListAdapter adapter;

	Button regionButton;

	UserPrefs settings;

	/**
	 * Replaced by the response list on a fresh load and appended to on load type 3. It is created
	 * in onCreate, so it is never null before a response arrives.
	 */
	List items;

	private ShopListMenuReceiver receiver;

	private String title;

	/*Data*/
	int page;

	/**
	 * Read from the "catalog_id" argument in bindViews, with a default of 0. A value of 0 selects
	 * the fixed title instead of the "title" argument.
	 */
	int catalogId;

	/**
	 * Used as the PageState value for the initial load and not changed anywhere in this class.
	 */
	String defaultCatalogKey = "0";

	Toast toast;

	PageState pageState;

	public ShopListFragment() {
		super();
	}

	/**
	 * Applies a parsed shop list response; returns 1 on success, -1 when there is no data
	 * and 0 when the response could not be parsed. A load type of 3 appends the next page.
	 */
	static int handleShopListResponse(ShopListFragment fragment, ResponseInfo info, int loadType) {
		// Starts at 0, so a null array or a null status returns 0. Unlike the catalog handler, a
		// non-zero status code gives -1 with no fallback entry.
		int result = 0;
		Object[] parsed = JsonUtil.parseShopByList(info.getContent());
		if (parsed != null && parsed[0] != null) {
			if (((ResultStatus) parsed[0]).getCode() == 0) {
				List list = (List) parsed[1];
				int size = list.size();
				int totalCount = Integer.parseInt(parsed[2].toString());
				if (totalCount == 0) {
					// A zero total returns -1 at once; a non-zero total with an empty page also
					// ends as -1 below.
					return -1;
				}
				if (size != 0 && totalCount != 0) {
					fragment.pageState.setTotalCount(totalCount);
					fragment.pageState.setPageCount(Integer.parseInt(parsed[3].toString()));
					// Load type 3 appends. With pageCount 2 and currentPage 1, the page becomes 2,
					// and 2 > 2 is false, so the all-loaded footer shows.
					if (loadType == 3) {
						fragment.pageState.setCurrentPage(fragment.pageState.getCurrentPage() + 1);
						fragment.items.addAll(list);
						if (fragment.getHostActivity() == null) {
							return 1;
						}
						if (fragment.pageState.getPageCount() > fragment.pageState.getCurrentPage()) {
							fragment.setMoreText(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"list_more_idle", "string"));
						} else {
							fragment.setMoreText(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"list_more_all", "string"));
						}
					} else {
						// A fresh load takes the response list as is, with no synthetic entry, and
						// resets to page 1. A pageCount of 1 shows the all-loaded footer; more
						// pages show the idle footer.
						fragment.items = list;
						fragment.pageState.setCurrentPage(1);
						if (fragment.getHostActivity() == null) {
							return 1;
						}
						if (fragment.pageState.getPageCount() > 1) {
							fragment.setMoreText(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"list_more_idle", "string"));
						} else {
							fragment.setMoreText(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"list_more_all", "string"));
						}
					}
					// The adapter is created on the first successful load. After that, the
					// possibly new items list is passed to the existing adapter.
					if (fragment.listView.getListAdapter() == null) {
						if (fragment.getHostActivity() != null) {
							fragment.adapter = new ShopListAdapter(fragment.getHostActivity(), fragment.items, null);
							fragment.listView.setAdapter(fragment.adapter);
						}
					} else if (fragment.adapter != null) {
						fragment.adapter.setItems(fragment.items);
					}
					result = 1;
				} else {
					result = -1;
				}
			} else {
				result = -1;
			}
		}
		return result;
	}

	/**
	 * Shows the retry layout for a failed (0) or empty (-1) load.
	 */
	static void showLoadError(ShopListFragment fragment, int result) {
		// Same as the catalog screen's version, but it does not reset the refresh time. Values
		// other than 0 and -1 return without any change.
		if (fragment.getHostActivity() != null) {
			int messageId;
			if (result == 0) {
				messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_error", "string");
			} else {
				if (result != -1) {
					return;
				}
				messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_nodata", "string");
			}
			fragment.refreshList.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			// A resource lookup of -1 leaves the retry title unchanged.
			if (messageId != -1 && fragment.getHostActivity() != null) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
						"tv_loading_retry_title", "id"))).setText(fragment.getString(messageId));
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(ResourceUtil.getResourceId(getHostActivity(),
				"common_tab_list", "layout"));
		
		items = new ArrayList();
		settings = getHostActivity().getMainApp().getDataManager();
		// The service is started on every onCreate of this fragment.
		getHostActivity().startService(new Intent(getHostActivity(),
				UserInfoService.class));
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		receiver = new ShopListMenuReceiver(this, (byte) 0);
		IntentFilter filter = new IntentFilter();
		// The action name comes from MainApp.getPropertyUtf8, with
		// AppConstants.menuDoReceiverAction as the second argument.
		filter.addAction(MainApp.getPropertyUtf8("BROADCASTRECEVIER_BASE_MENU_DO", AppConstants.menuDoReceiverAction));
		// Registered once per view creation. onDestroyView unregisters it, and the two calls must
		// stay paired, because unregistering a receiver that is not registered throws
		// IllegalArgumentException.
		getHostActivity().registerReceiver(receiver, filter);

		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onDestroyView() {
		super.onDestroyView();
		
		getHostActivity().unregisterReceiver(receiver);
	}
	
	@Override
	public final void bindViews(ViewGroup contentView) {
		super.bindViews(contentView);

		page = 0;
		// getArguments() must be non-null here. A missing "catalog_id" means 0, the all-catalogs
		// title.
		catalogId = getArguments().getInt("catalog_id",0);
		if (catalogId == 0) {
			title = "所有分类";
		} else {
			title = getArguments().getString("title");
		}

		ViewGroup topbar = null;

		topbar = (ViewGroup) contentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_topbar", "id"));

		Button btnBack= (Button) topbar.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "btn_left", "id"));

		btnBack.setOnClickListener(new ShopListBackClickListener(this));

		regionButton = (Button) topbar.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "btn_right", "id"));
		regionButton.setText("地区");
		regionButton.setOnClickListener(new ShopListMenuClickListener(this));

		((TextView) topbar.findViewById(ResourceUtil.getResourceId(
				getHostActivity(), "tv_title", "id"))).setText(title);

		FrameLayout.LayoutParams tabLp = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT);
		tabLp.gravity = Gravity.CENTER;
		tabView = (SelectedTabView) contentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "siv_tab", "id"));
		// The tabs come from NavConfig with 5 as the argument. setTabs must run before buildTabs.
		tabView.setTabs(NavConfig.getTopBarItems(getHostActivity(),
				5));

		tabView.setBackgroundResource(ResourceUtil.getResourceId(
				getHostActivity(), "top_bar_lr2_bg", "drawable"));

		tabView.setTabSelectListener(new ShopListPullListener(this));
		tabView.buildTabs();
		
		refreshList = (PullRefreshListView) contentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "ptrlv_container", "id"));

		retryLayout = (ViewGroup) contentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading_retry", "id"));
		loadingLayout = (ViewGroup) contentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading", "id"));
		loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "iv_loading", "id"));
		listView = refreshList.getListView();
		
		listView.setSelector(ResourceUtil.getResourceId(getHostActivity(),
				"do_common", "drawable"));
		listView.setOnScrollListener(new ShopListScrollListener(this));

		listView.setOnItemClickListener(new ShopListItemClickListener(this));
		refreshList.setHeaderLayout(ResourceUtil.getResourceId(
				getHostActivity(), "list_loading_header", "layout"));
		// Uses the same "item_0" key as the PageState built in onActivityCreated.
		refreshList.setOnRefreshListener("item_0", new ShopListRefreshListener(this));
		retryLayout.setOnClickListener(new ShopListRetryClickListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		if (isReady()) {
			createContentView();

			// Built only after createContentView, because startLoading reads this state and the
			// views.
			pageState = new PageState("item_0", defaultCatalogKey);

			startLoading();
		}

	}

	final void setFooterText(int stringId) { setMoreText(stringId); }

	final void setMoreText(int stringId) {
		// The footer is created once, on the first call with a host attached. Later calls only
		// update its text, so the list never gets a second footer.
		if (null == moreText) {
			if(null == getHostActivity()){
				return ;
			}
			moreText = new TextView(getHostActivity());
			ViewGroup.LayoutParams params = new AbsListView.LayoutParams(
					FrameLayout.LayoutParams.FILL_PARENT,
					(int) getResources().getDimension(ResourceUtil.getResourceId(getHostActivity(),
							"list_more_h", "dimen")));
			moreText.setLayoutParams(params);
			moreText.setTextAppearance(getHostActivity(), ResourceUtil.getResourceId(getHostActivity(),
					"list_more_title", "style"));
			moreText.setGravity(Gravity.CENTER);
			moreText.setTag("tv_more_0");

			listView.prepareFooter();
			listView.addFooterView(moreText);
		}

		if (null != moreText && null != getHostActivity()) {
			moreText.setText(this.getResources().getString(stringId));
		}
	}

	/**
	 * 开始分页读取
	 */
	final void startLoading() {
		final PageState currentState = pageState;

		final int currentStatus = currentState.getState();

		currentState.setLoading(true);

		// The state is read before setLoading(true). States 0 and 4 swap the list for the loading
		// layout; other states keep the current views.
		if (currentStatus == 0
				|| currentStatus == 4) {
			refreshList.setVisibility(View.GONE);

			retryLayout.setVisibility(View.GONE);

			loadingLayout.setVisibility(View.VISIBLE);
			// When detached, this returns before starting ShopListLoadTask, and the loading layout
			// stays visible.
			if(null == getHostActivity()){
				return ;
			}
			loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
		}

		(new Thread(new ShopListLoadTask(this))).start();
	}
}
