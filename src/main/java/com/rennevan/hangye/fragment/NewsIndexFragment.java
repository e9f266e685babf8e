/*
 * Shows a news list with an image banner header and a search box, and reloads it when a different
 * category is chosen. onCreate prepares the image loader and inflates the banner header, whose
 * FlingPageView reports page selection and clicks. On first init, onActivityCreated loads category
 * 0. On any later pass, result data with code 1 switches category and refetches, and code 2 opens
 * the keyboard on the search box. refreshData starts IndexRefreshTask on a thread.
 * handleNewsResponse, showBanner and showRetryView then update the list, banner and retry panel
 * from the results. The package-private fields form the state shared with the handler, listeners
 * and task.
 */
package com.rennevan.hangye.fragment;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.BannerAdapter;
import com.rennevan.hangye.adapter.TitleDescListAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.storage.RefreshDateDao;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ImageMode;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.FlingPageView;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.SelectedPointView;

import java.util.ArrayList;
import java.util.List;

public class NewsIndexFragment extends BaseFragment {

	private String categoryTitle;
	private Button leftButton;
	private ImageView iconView;
	private FlingPageView flingView;
	private FrameLayout searchContainer;
	private TextView moreFooter;
	/**
	 * Banner header inflated in onCreate; showBanner looks up the banner views inside it.
	 */
	FrameLayout headerContainer;
	PullRefreshListView pullRefreshListView;
	/**
	 * Same view as pullRefreshListView; both are assigned together in initViews.
	 */
	PullRefreshListView pullRefreshList;
	RefreshDateDao dataRepository;
	TitleDescListAdapter newsAdapter;
	/**
	 * Banner items of type ListItem; showBanner reads their titles.
	 */
	List bannerList;
	List newsList;
	ViewGroup retryLayout;
	ViewGroup loadingLayout;
	ImageView loadingIcon;
	PullListView listView;
	PageState pageState;
	ImageLoader imageLoader;
	/**
	 * Category whose news is shown; 0 is the default category, and only it shows the search box.
	 */
	int categoryId;
	/**
	 * Index of the banner page shown; showBanner resets it to 0.
	 */
	int currentIndex;
	InputMethodManager inputMethodManager;
	EditText etSearch;
	/**
	 * searchInput and etSearch refer to the same EditText, as do searchClose and ivSearchClose.
	 */
	EditText searchInput;
	ImageView ivSearchClose;
	ImageView searchClose;
	Handler handler = new IndexMessageHandler(this);
	Toast toast;

	// Returns 1 on success, -1 when there is no data and 0 when the response could not be parsed.
	static int handleNewsResponse(NewsIndexFragment fragment,
			ResponseInfo info, int loadType) {
		// Starts at 0 so a missing parse result or missing status falls through as "unparseable".
		// A non-zero status code or an empty page gives -1.
		int result = 0;
		Log.i("XFMain", "sssfaf:" + info.getContent());
		Object[] parsed = JsonUtil.parseNewsByList(info.getContent());
		if (null != parsed && null != parsed[0]) {
			if (((ResultStatus) parsed[0]).getCode() == 0) {
				List list = (List) parsed[1];
				int size = list.size();
				int totalCount = Integer.parseInt(parsed[2].toString());
				// A total of 0 returns -1 at once, before the page state is touched.
				if (totalCount == 0) {
					return -1;
				}
				if (size != 0 && totalCount != 0) {
					fragment.pageState.setTotalCount(totalCount);
					fragment.pageState.setPageCount(Integer.parseInt(parsed[3]
							.toString()));
					// load type 3 appends the next page
					if (loadType == 3) {
						fragment.pageState.setCurrentPage(fragment.pageState
								.getCurrentPage() + 1);
						fragment.newsList.addAll(list);
						// A detached fragment still reports 1, but the footer and adapter are left
						// as they were.
						if (null == fragment.getHostActivity()) {
							return 1;
						}
						if (fragment.pageState.getPageCount() > fragment.pageState
								.getCurrentPage()) {
							fragment.setFooterText(ResourceUtil.getResourceId(
									fragment.getHostActivity(), "list_more_idle",
									"string"));
						} else {
							fragment.setFooterText(ResourceUtil.getResourceId(
									fragment.getHostActivity(), "list_more_all",
									"string"));
						}
					} else {
						// A first-page load replaces the list outright and resets paging to page
						// 1. Unlike the category list, no extra entry is inserted.
						fragment.newsList = list;
						fragment.pageState.setCurrentPage(1);
						if (null == fragment.getHostActivity()) {
							return 1;
						}
						if (fragment.pageState.getPageCount() > 1) {
							fragment.setFooterText(ResourceUtil.getResourceId(
									fragment.getHostActivity(), "list_more_idle",
									"string"));
						} else {
							fragment.setFooterText(ResourceUtil.getResourceId(
									fragment.getHostActivity(), "list_more_all",
									"string"));
						}
					}
					// The adapter is created and attached on the first successful load; later
					// loads hand the new list to the existing adapter.
					if (null == fragment.listView.getWrappedAdapter()) {
						if (null == fragment.getHostActivity()) {
							return 1;
						}
						// The third adapter argument is passed as null.
						fragment.newsAdapter = new TitleDescListAdapter(
								fragment.getHostActivity(), fragment.newsList, null);
						fragment.listView.setAdapter(fragment.newsAdapter);
						result = 1;
					} else if (null != fragment.newsAdapter) {
						fragment.newsAdapter.setItems(fragment.newsList);
						result = 1;
					} else {
						result = 1;
					}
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
	 * Builds the footer TextView once, with the list_more_h height, the list_more_title style and
	 * centered text, and adds it after prepareFooter. Every call then only changes its text.
	 */
	final void setFooterText(int resId) {
		if (null == moreFooter) {
			if (null == getHostActivity()) {
				return;
			}
			moreFooter = new TextView(getHostActivity());
			moreFooter.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT, (int) getResources()
							.getDimension(ResourceUtil.getResourceId(getHostActivity(),
									"list_more_h", "dimen"))));
			moreFooter.setTextAppearance(getHostActivity(),
					ResourceUtil.getResourceId(getHostActivity(), "list_more_title", "style"));
			moreFooter.setGravity(Gravity.CENTER);
			moreFooter.setTag("tv_more_0");
			listView.prepareFooter();
			listView.addFooterView(moreFooter);
		}
		if (null != moreFooter) {
			if (null == getHostActivity()) {
				return;
			}
			moreFooter.setText(getResources().getString(resId));
		}
	}

	static void showRetryView(NewsIndexFragment fragment, int result) {
		if (null != fragment.getHostActivity()) {
			int titleId;
			if (result == 0) {
				titleId = ResourceUtil.getResourceId(fragment.getHostActivity(),
						"loading_retry_error", "string");
			} else {
				if (result != -1) {
					return;
				}
				titleId = ResourceUtil.getResourceId(fragment.getHostActivity(),
						"loading_retry_nodata", "string");
			}
			// Both handled results reset the stored refresh time for this page's key before the
			// retry panel replaces the list.
			if (result == 0 || result == -1) {
				RefreshTimeUtil.reset(fragment.pageState.getKey());
			}
			fragment.pullRefreshListView.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			// The title is skipped when the string lookup yielded -1 or the fragment was detached.
			if (titleId != -1 && null != fragment.getHostActivity()) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil
						.getResourceId(fragment.getHostActivity(),
								"tv_loading_retry_title", "id")))
						.setText(fragment.getString(titleId));
			}
		}
	}

	final void refreshData() {
		// Reading the state before marking it as loading lets states 0 and 4 trigger the
		// full-screen spinner.
		int state = pageState.getLoadState();
		pageState.setLoading(true);
		if (0 == state || 4 == state) {
			pullRefreshListView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			// Returning while detached also skips starting the fetch thread.
			if (null == getHostActivity()) {
				return;
			}
			loadingIcon.startAnimation(UpdateUtils
					.createSpinAnimation(getHostActivity()));
		}
		new Thread(new IndexRefreshTask(this)).start();
	}

	/**
	 * Expects bannerList to hold at least one item, since it reads element 0 for the caption. It
	 * resets the indicator to one point per banner with page 0 selected.
	 */
	static void showBanner(NewsIndexFragment fragment) {
		if (null != fragment.getHostActivity()) {
			SelectedPointView pointView = (SelectedPointView) fragment.headerContainer
					.findViewById(ResourceUtil.getResourceId(
							fragment.getHostActivity(), "siv_point", "id"));
			fragment.currentIndex = 0;
			pointView.clear();
			pointView.setPointCount(fragment.bannerList.size());
			pointView.refresh();
			((TextView) fragment.headerContainer.findViewById(ResourceUtil
					.getResourceId(fragment.getHostActivity(), "tv_title", "id")))
					.setText(((ListItem) fragment.bannerList
							.get(fragment.currentIndex)).getTitle());
			FlingPageView pageView = (FlingPageView) fragment.headerContainer
					.findViewById(ResourceUtil.getResourceId(
							fragment.getHostActivity(), "fpv_container", "id"));
			// The adapter is created once, with the image height from the imageswitch_h dimension
			// and the shared image loader. Later calls rewind to page 0 before swapping in the new
			// data so the caption and indicator match.
			if (null == pageView.getAdapter()) {
				if (null != fragment.getHostActivity()) {
					pageView.setAdapter(new BannerAdapter(fragment
							.getHostActivity(), fragment.bannerList,
							fragment.imageLoader, (int) fragment.getResources()
									.getDimension(ResourceUtil.getResourceId(
											fragment.getHostActivity(),
											"imageswitch_h", "dimen"))));
				}
			} else {
				pageView.setSelection(0);
				((BannerAdapter) pageView.getAdapter())
						.setData(fragment.bannerList);
			}
		}
	}

	@Override
	public final void initViews(ViewGroup parentView) {
		super.initViews(parentView);
		iconView = (ImageView) parentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "iv_icon", "id"));
		searchContainer = (FrameLayout) parentView
				.findViewById(ResourceUtil.getResourceId(getHostActivity(),
						"fl_search_container", "id"));
		leftButton = (Button) parentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "btn_left", "id"));
		// The left button shows the current category title.
		leftButton.setOnClickListener(new CategoryButtonClickListener(this));
		searchClose = ivSearchClose = (ImageView) searchContainer.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "iv_search_close", "id"));
		// The close icon and the text watcher on the search box are wired here; the key listener
		// on the box handles typed keys.
		ivSearchClose.setOnClickListener(new ClearSearchClickListener(this));
		searchInput = etSearch = (EditText) searchContainer.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "et_search", "id"));
		etSearch.setOnKeyListener(new SearchKeyListener(this));
		etSearch.addTextChangedListener(new SearchTextWatcher(this));

		pullRefreshList = pullRefreshListView = (PullRefreshListView) parentView
				.findViewById(ResourceUtil.getResourceId(getHostActivity(),
						"ptrlv_container", "id"));
		retryLayout = (ViewGroup) parentView
				.findViewById(ResourceUtil.getResourceId(getHostActivity(),
						"il_loading_retry", "id"));
		loadingLayout = (ViewGroup) parentView
				.findViewById(ResourceUtil.getResourceId(getHostActivity(),
						"il_loading", "id"));
		loadingIcon = (ImageView) loadingLayout
				.findViewById(ResourceUtil.getResourceId(getHostActivity(),
						"iv_loading", "id"));
		listView = pullRefreshListView.getListView();
		// Selector drawable for list rows, resolved by name like every other resource here.
		listView.setSelector(ResourceUtil.getResourceId(getHostActivity(), "do_common",
				"drawable"));
		listView.setOnScrollListener(new ListScrollListener2(this));
		listView.setOnItemClickListener(new NewsItemClickListener(this));
		pullRefreshListView.setHeaderLayout(ResourceUtil
				.getResourceId(getHostActivity(), "list_loading_header",
						"layout"));
		// Registers the pull listener under "item_0", the same key as the PageState objects
		// created in onActivityCreated.
		pullRefreshListView.setOnRefreshListener("item_0",
				new PullHeaderListener2(this));
		retryLayout.setOnClickListener(new RetryClickListener6(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (this.needsInit()) {
			// The first load always uses category 0 and looks up its stored refresh record (first
			// argument 1). Without a record the refresh time starts as "0".
			categoryId = 0;
			CacheRecord ur = dataRepository.findRefreshDate(1,
					categoryId);
			pageState = new PageState("item_0", null == ur ? "0"
					: String.valueOf(ur.getRefreshTime()));
			// Views are created after pageState but before refreshData, which needs both.
			this.createContentView();
			categoryTitle = getString(ResourceUtil.getResourceId(getHostActivity(),
					"btn_headernews", "string"));
			leftButton.setText(categoryTitle);
			this.refreshData();
		}
		// Checked on every onActivityCreated, including the first, so a result delivered back to
		// this fragment is applied after the initial setup.
		if (this.getResultData().getBoolean("isResult", false)) {
			int resultCode = this.getResultData().getInt("resultCode");
			if (resultCode == 1) {
				// A category change builds a fresh PageState from that category's stored refresh
				// time, so paging restarts.
				categoryId = this.getResultData().getInt("category_id", 0);
				CacheRecord ur = dataRepository.findRefreshDate(1,
						categoryId);
				pageState = new PageState("item_0", null == ur ? "0"
						: String.valueOf(ur.getRefreshTime()));
				// The search box is shown only for category 0. Other categories take their title
				// from the "category_title" result value.
				if (0 == categoryId) {
					searchContainer.setVisibility(View.VISIBLE);
					categoryTitle = "头条";
				} else {
					searchContainer.setVisibility(View.GONE);
					categoryTitle = this.getResultData()
							.getString("category_title");
				}
				leftButton.setText(categoryTitle);
				// Clearing the result data prevents the same result from being applied again on a
				// later pass.
				this.getResultData().clear();
				this.refreshData();
			} else if (resultCode == 2) {
				this.getResultData().clear();
				// Result code 2 only clears the result and requests the soft keyboard for the
				// search field.
				inputMethodManager.showSoftInput(etSearch, 0);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "news_index",
				"layout"));
		inputMethodManager = (InputMethodManager) getHostActivity()
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		dataRepository = new RefreshDateDao(getHostActivity());
		// Category 0 is the default until a result selects another one.
		categoryId = 0;
		bannerList = new ArrayList();
		newsList = new ArrayList();
		imageLoader = new ImageLoader(this.getHostActivity());
		// The default bitmap shown before a banner image loads is decoded from the big_default_img
		// drawable.
		imageLoader.setImageMode(ImageMode.CORRECT);
		imageLoader
				.setDefaultBitmap(BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId(getHostActivity(),
						"big_default_img", "drawable")));
		currentIndex = 0;
		// Inflated without a parent, so list-style layout params are set explicitly: full width
		// and content height.
		headerContainer = (FrameLayout) LayoutInflater.from(getHostActivity())
				.inflate(ResourceUtil.getResourceId(getHostActivity(), "imageswitch",
						"layout"), null);
		headerContainer.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.FILL_PARENT,
				AbsListView.LayoutParams.WRAP_CONTENT));
		flingView = (FlingPageView) headerContainer
				.findViewById(ResourceUtil.getResourceId(getHostActivity(),
						"fpv_container", "id"));
		// The banner's selection listener and click listener live in separate listener classes.
		flingView.setOnItemSelectedListener(new BannerPageSelectedListener(this));
		flingView.setOnItemClickListener(new GridItemClickListener(this));
	}

	@Override
	public void onResume() {
		super.onResume();
		// The logo is reloaded into the top icon on every resume. This relies on initViews having
		// set iconView earlier.
		UpdateUtils.loadLogo(iconView, getHostActivity()
				.getApp());
	}
}
