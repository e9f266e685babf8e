/*
 * Shows paged search results for the keywords passed in the fragment arguments. onCreate sets the
 * layout and an empty result list; onActivityCreated creates the PageState and calls loadData,
 * which may show a full-screen spinner and then runs a SearchNewsLoader on a new thread. The
 * static handleResult parses a response into pageInfo, results and the adapter, and reports 1, 0
 * or -1. showLoadingRetry turns 0 or -1 into the retry panel. The handler and the scroll, pull,
 * click and retry listeners all get this fragment and share its package-private fields.
 */
package com.rennevan.hangye.fragment;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
import com.rennevan.hangye.adapter.TitleDescListAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class SearchNewsListFragment extends BaseFragment {

	String keywords;
	/**
	 * The no-argument Handler binds to the Looper of the thread that constructs the fragment.
	 */
	Handler handler = new SearchNewsListHandler(this);
	/**
	 * Replaced by the parsed list on a full load and appended to on loadType 3, so the adapter
	 * must be handed the current reference.
	 */
	List results;
	String initialPage = "0";
	TitleDescListAdapter adapter;
	PageState pageInfo;
	ViewGroup loadingLayout, loadingRetryLayout;
	ImageView loadingImage;
	PullListView listView;
	PullRefreshListView refreshListView;
	private TextView moreView;
	Toast toast;

	// Returns 1 when the list was shown, -1 when there is no data and 0 when the response was unusable.
	// A loadType of 3 appends the next page, any other value replaces the list.
	static int handleResult(SearchNewsListFragment fragment, ResponseInfo info, int loadType) {
		// The array is read as status, item list, total count and page count, in index order 0 to
		// 3.
		Object[] objects = JsonUtil.parseNewsByList(info.getContent());
		if (objects == null || objects[0] == null) {
			return 0;
		}
		// A non-zero server code is reported the same way as an empty result.
		if (((StatusInfo) objects[0]).getCode() != 0) {
			return -1;
		}
		List list = (List) objects[1];
		int size = list.size();
		int totalCount = Integer.parseInt(objects[2].toString());
		if (totalCount == 0) {
			return -1;
		}
		if (size == 0) {
			return -1;
		}
		fragment.pageInfo.setTotalCount(totalCount);
		fragment.pageInfo.setPageCount(Integer.parseInt(objects[3].toString()));
		// Example: pageCount 5 and currentPage 2 give currentPage 3, and since 5 > 3 the footer
		// shows list_more_idle; at page 5 of 5 it shows list_more_all.
		if (loadType == 3) {
			fragment.pageInfo.setCurrentPage(fragment.pageInfo.getCurrentPage() + 1);
			fragment.results.addAll(list);
			// pageInfo and results are updated before this check, so a detached fragment still
			// keeps the data but no view is touched.
			if (fragment.getHostActivity() == null) {
				return 1;
			}
			if (fragment.pageInfo.getPageCount() > fragment.pageInfo.getCurrentPage()) {
				fragment.setMoreText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_idle", "string"));
			} else {
				fragment.setMoreText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_all", "string"));
			}
		} else {
			// The parsed list itself becomes results and the page resets to 1; a pageCount of 1
			// selects list_more_all.
			fragment.results = list;
			fragment.pageInfo.setCurrentPage(1);
			if (fragment.getHostActivity() == null) {
				return 1;
			}
			if (fragment.pageInfo.getPageCount() > 1) {
				fragment.setMoreText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_idle", "string"));
			} else {
				fragment.setMoreText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_all", "string"));
			}
		}
		// The adapter is created the first time the list has none; later loads push the current
		// results into the existing adapter.
		if (fragment.listView.getListAdapter() == null) {
			if (fragment.getHostActivity() == null) {
				return 1;
			}
			fragment.adapter = new TitleDescListAdapter(fragment.getHostActivity(), fragment.results, null);
			fragment.listView.setAdapter(fragment.adapter);
		} else if (fragment.adapter != null) {
			fragment.adapter.setItems(fragment.results);
		}
		return 1;
	}

	// Shows the retry layout for an error (0) or an empty result (-1).
	static void showLoadingRetry(SearchNewsListFragment fragment, int result) {
		if (fragment.getHostActivity() != null) {
			int titleId;
			if (result == 0) {
				titleId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_error", "string");
			} else {
				// Any other value, such as 1, leaves every view unchanged.
				if (result != -1) {
					return;
				}
				titleId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_nodata", "string");
			}
			fragment.refreshListView.setVisibility(View.GONE);
			fragment.loadingRetryLayout.setVisibility(View.VISIBLE);
			// The title is set only when the looked-up id is not -1.
			if (titleId != -1 && fragment.getHostActivity() != null) {
				((TextView) fragment.loadingRetryLayout.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
						"tv_loading_retry_title", "id"))).setText(fragment.getString(titleId));
			}
		}
	}

	final void setMoreText(int i) {
		// The footer is built lazily on the first call and kept, so addFooterView runs at most
		// once; prepareFooter is called before adding it.
		if (moreView == null) {
			Context c = getHostActivity();
			if (c == null)
				return;
			moreView = new TextView(c);
			AbsListView.LayoutParams params = new AbsListView.LayoutParams(
					AbsListView.LayoutParams.MATCH_PARENT,
					(int) getResources().getDimension(
							ResourceUtil.getResId(getHostActivity(), "list_more_h", "dimen")));

			moreView.setLayoutParams(params);
			moreView.setTextAppearance(getHostActivity(), ResourceUtil.getResId(getHostActivity(),
					"list_more_title", "style"));
			moreView.setGravity(Gravity.CENTER);
			// The tag uses the same index 0 as the "item_0" key of the page state and the pull
			// listener.
			moreView.setTag("tv_more_" + 0);
			listView.prepareFooter();
			listView.addFooterView(moreView);
		}
		if (moreView != null) {
			Context c2 = getHostActivity();
			if (c2 == null)
				return;
			moreView.setText(getResources().getString(i));
		}
	}

	/**
	 * Same as setMoreText; it exists only to pass the string id through.
	 */
	final void setFooterText(int i) { setMoreText(i); }

	final void loadData() {
		// The state is read before setLoading(true) is called.
		int state = pageInfo.getState();
		pageInfo.setLoading(true);
		// States 0 and 4 replace the list and the retry panel with the spinner; any other state
		// leaves the current list on screen while loading.
		if (state == 0 || state == 4) {
			refreshListView.setVisibility(View.GONE);
			loadingRetryLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			Context c = getHostActivity();
			// Without a host activity it returns before the loader thread starts, leaving pageInfo
			// marked as loading.
			if (c == null)
				return;
			Animation howPinwheelAnimation = UpdateUtils
					.createSpinAnimation(getHostActivity());
			loadingImage.startAnimation(howPinwheelAnimation);
		}
		// The loader runs off the calling thread; it gets the fragment so it can reach pageInfo
		// and the handler.
		Thread dataThread = new Thread(new SearchNewsLoader(this));
		dataThread.start();
	}
	
	@Override
	public final void initView(ViewGroup viewGroup){
		super.initView(viewGroup);
		Bundle bundle = getArguments();
		// The arguments must be set and should carry "keywords"; the value also goes into the
		// title.
		keywords=bundle.getString("keywords");
		ViewGroup topLayout = (ViewGroup) viewGroup.findViewById(ResourceUtil.getResId(
                getHostActivity(), "il_topbar", "id"));
		Button backButton = (Button) topLayout.findViewById(ResourceUtil.getResId(
                getHostActivity(), "btn_left", "id"));
		backButton.setOnClickListener(new SearchNewsBackClickListener(this));
		View rightButton = topLayout.findViewById(ResourceUtil.getResId(
                getHostActivity(), "btn_right", "id"));
		rightButton.setVisibility(View.GONE);
		TextView titleView = (TextView) topLayout.findViewById(ResourceUtil.getResId
                (
				getHostActivity(), "tv_title", "id"));
		titleView.setText("搜索"+"'"+keywords+"'" );
		refreshListView = (PullRefreshListView) viewGroup
                .findViewById(ResourceUtil.getResId(
						getHostActivity(), "ptrlv_container",
				"id"));
		loadingRetryLayout= (ViewGroup) viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(),
				"il_loading_retry", "id"));
		loadingLayout = (ViewGroup) viewGroup.findViewById(ResourceUtil.getResId(getHostActivity(),
				"il_loading", "id"));
		loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil.getResId(
                getHostActivity(), "iv_loading", "id"));
		listView = refreshListView.getListView();
		listView.setOnScrollListener(new SearchNewsScrollListener(this));
		listView.setOnItemClickListener(new SearchNewsItemClickListener(this));

		refreshListView.setHeaderLayout(ResourceUtil.getResId(
				getHostActivity(), "list_loading_header",
				"layout"));
		// The key "item_0" matches the one given to PageState in onActivityCreated.
		refreshListView.setOnRefreshListener("item_" + 0, new SearchListPullListener(this));
		loadingRetryLayout.setOnClickListener(new SearchRetryClickListener(this));
		
	}
	@Override
	public final boolean onBackPressed() {
		// The caller receives isResult true and resultCode 2 in the result bundle, the fragment
		// pops itself and returns true.
		getResultBundle().putBoolean("isResult", true);
		getResultBundle().putInt("resultCode", 2);
		getHostActivity().getSupportFragmentManager().popBackStack();
		return true;
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (shouldInit()){
			init();
			// pageInfo must exist before loadData, which reads its state; it is created only on
			// the shouldInit path.
			pageInfo = new PageState("item_" + 0, initialPage);
			loadData();
		}
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentLayout(
				ResourceUtil.getResId(getHostActivity(), "refresh_list", "layout"));
		// Starts empty so that code using results before the first load finds a list.
		results = new ArrayList();
	}

}
