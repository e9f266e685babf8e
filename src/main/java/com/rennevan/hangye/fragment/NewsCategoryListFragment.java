/*
 * Shows a pull-to-refresh list of categories, loaded on a background thread, with a synthetic
 * headline entry at the top. onCreate sets the layout, the refresh-date store and an empty list.
 * On first init, onActivityCreated builds the views, creates a PageState keyed "item_0" from the
 * stored refresh time, and calls refreshData. refreshData shows a spinner for load states 0 and 4
 * and then starts CategoryListRefreshTask. The response goes through handleListResponse into the
 * list and adapter, and showRetryView swaps the list for a retry panel on result 0 or -1. The
 * helpers are static and take the fragment, and the fields are package-private, so the handler,
 * listeners and task can share the same state.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.CatalogAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.storage.RefreshDateDao;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * Fields stay package-private because the handler, listeners and refresh task declared alongside
 * read and write them directly.
 */
public class NewsCategoryListFragment extends BaseFragment {

	PullRefreshListView pullRefreshListView;
	/**
	 * Both fields point at the same view; initViews assigns them in one statement.
	 */
	PullRefreshListView pullRefreshList;
	private TextView moreFooter;
	RefreshDateDao refreshDateDao;
	/**
	 * Raw list of Catalog items: a first-page load replaces it and a next-page load appends to it.
	 */
	List catalogList;
	CatalogAdapter catalogAdapter;
	ViewGroup retryLayout;
	ViewGroup loadingLayout;
	ImageView loadingIcon;
	PullListView listView;
	/**
	 * Null until onActivityCreated runs, so refreshData and the response handlers must not run
	 * earlier.
	 */
	PageState pageState;
	Toast toast;
	Handler handler = new NewsCategoryHandler(this);

	// Returns 1 on success, -1 when there is no data and 0 when the response could not be parsed.
	static int handleListResponse(NewsCategoryListFragment fragment,
			ResponseInfo info, int loadType) {
		// The parsed array holds [0] the status, [1] the page items, [2] the total count and [3]
		// the page count. A missing array or status yields 0, and a non-zero status code yields
		// -1.
		int result = 1;
		Object[] parsed = JsonUtil.parseSupplyCategoryByList(info.getContent());
		if (null != parsed && null != parsed[0]) {
			if (((ResultStatus) parsed[0]).getCode() == 0) {
				List list = (List) parsed[1];
				int size = list.size();
				int totalCount = Integer.parseInt(parsed[2].toString());
				// A total of 0 means no data (-1), even when the status code is 0.
				if (totalCount == 0) {
					result = -1;
				} else if (size != 0 && totalCount != 0) {
					fragment.pageState.setTotalCount(totalCount);
					fragment.pageState.setPageCount(Integer.parseInt(parsed[3]
							.toString()));
					// load type 3 appends the next page
					if (loadType == 3) {
						// The current page advances only on an append. Example: with pageCount 3
						// and current page 1, it becomes 2 and 3 > 2 keeps the idle footer; the
						// next append makes it 3, and the footer switches to the all-loaded text.
						fragment.pageState.setCurrentPage(fragment.pageState
								.getCurrentPage() + 1);
						fragment.catalogList.addAll(list);
						// If the fragment is detached, the method returns 1 and skips the footer
						// and adapter updates, though the data is already stored.
						if (null == fragment.getHostActivity()) {
							return result;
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
						// On a first-page load, a headline entry with id 0 and a fixed name is
						// inserted at position 0 of the parsed list, which then replaces
						// catalogList. The first row is therefore never from the server.
						Catalog headline = new Catalog();
						headline.setId(0);
						headline.setName("资讯头条");
						list.add(0, headline);
						fragment.catalogList = list;
						fragment.pageState.setCurrentPage(1);
						if (null == fragment.getHostActivity()) {
							return result;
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
					// The first successful load creates the adapter and attaches it. Later loads
					// only push the current list into the existing adapter.
					if (null == fragment.listView.getWrappedAdapter()) {
						if (null != fragment.getHostActivity()) {
							fragment.catalogAdapter = new CatalogAdapter(
									fragment.getHostActivity(),
									fragment.catalogList);
							fragment.listView.setAdapter(fragment.catalogAdapter);
							result = 1;
						}
					} else if (null != fragment.catalogAdapter) {
						fragment.catalogAdapter.setData(fragment.catalogList);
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
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Only results 0 (unparseable) and -1 (no data) change the screen; any other value returns
	 * without effect.
	 */
	static void showRetryView(NewsCategoryListFragment fragment, int result) {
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
			if (result == 0 || result == -1) {
				// Resets the stored refresh time under this page's key whenever the retry panel is
				// shown.
				RefreshTimeUtil.reset(fragment.pageState.getKey());
			}
			fragment.pullRefreshListView.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			// The title is set only when the resource lookup did not yield -1 and the fragment is
			// still attached.
			if (titleId != -1 && null != fragment.getHostActivity()) {
				((TextView) fragment.retryLayout.findViewById(ResourceUtil
						.getResourceId(fragment.getHostActivity(),
								"tv_loading_retry_title", "id")))
						.setText(fragment.getString(titleId));
			}
		}
	}

	/**
	 * Creates the footer TextView lazily on the first call, then only updates its text. The footer
	 * is sized from the list_more_h dimension and styled with list_more_title.
	 */
	final void setFooterText(int id) {
		if (null == moreFooter) {
			if (null == getHostActivity()) {
				return;
			}
			moreFooter = new TextView(this.getHostActivity());
			moreFooter.setLayoutParams(new AbsListView.LayoutParams(
					AbsListView.LayoutParams.FILL_PARENT,
					(int) this.getResources().getDimension(
							ResourceUtil.getResourceId(getHostActivity(), "list_more_h",
									"dimen"))));
			moreFooter.setTextAppearance(
					this.getHostActivity(),
					ResourceUtil.getResourceId(getHostActivity(), "list_more_title", "style"));
			moreFooter.setGravity(Gravity.CENTER);
			moreFooter.setTag("tv_more_0");
			// prepareFooter runs before addFooterView, and the footer is added just once because
			// moreFooter is checked for null first.
			listView.prepareFooter();
			listView.addFooterView(moreFooter);
		}
		if (null != moreFooter) {
			if (null == getHostActivity()) {
				return;
			}
			moreFooter.setText(this.getResources().getString(id));
		}
	}

	final void refreshData() {
		// The load state is read before setLoading(true) so the branch below sees the state from
		// before this refresh.
		int state = pageState.getLoadState();
		pageState.setLoading(true);
		// States 0 and 4 replace the whole screen with the loading spinner. Other states leave the
		// list visible, for example while the pull header is shown.
		if (state == 0 || state == 4) {
			pullRefreshListView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			// If the fragment is detached here, the method returns before the worker thread
			// starts, so nothing is fetched.
			if (null == this.getHostActivity()) {
				return;
			}
			loadingIcon.startAnimation(UpdateUtils
					.createSpinAnimation(getHostActivity()));
		}
		// The fetch runs off the main thread; results come back through the task and the handler.
		new Thread(new CategoryListRefreshTask(this)).start();
	}

	@Override
	public final void initViews(ViewGroup dialog) {
		super.initViews(dialog);
		final ViewGroup topBar = (ViewGroup) dialog
				.findViewById(ResourceUtil
						.getResourceId(getHostActivity(), "il_topbar", "id"));
		((Button) topBar.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "btn_left", "id")))
				.setOnClickListener(new NewsCategoryBackListener(this));
		topBar.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"))
				.setVisibility(View.GONE);
		((TextView) topBar.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "tv_title", "id")))
				.setText("分类");
		// The list, retry panel and loading panel are looked up by resource name because
		// ResourceUtil resolves every id at runtime.
		pullRefreshList = pullRefreshListView = (PullRefreshListView) dialog.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "ptrlv_container", "id"));
		retryLayout = (ViewGroup) dialog.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading_retry", "id"));
		loadingLayout = (ViewGroup) dialog.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading", "id"));
		loadingIcon = (ImageView) loadingLayout.findViewById(ResourceUtil.getResourceId(
				getHostActivity(), "iv_loading", "id"));
		listView = pullRefreshListView.getListView();
		listView.setOnScrollListener(new NewsCategoryScrollListener(this));
		listView.setOnItemClickListener(new CategoryItemClickListener(this));
		pullRefreshListView.setHeaderLayout(ResourceUtil.getResourceId(getHostActivity(), "list_loading_header",
				"layout"));
		// The refresh key "item_0" is the same key used for pageState, so the pull header and the
		// page state refer to one page.
		pullRefreshListView.setOnRefreshListener("item_0", new NewsCategoryPullListener(this));
		retryLayout.setOnClickListener(new NewsCategoryReloadListener(this));
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		// needsInit guards one-time setup so re-attaching does not rebuild views or refetch.
		if (this.needsInit()) {
			this.createContentView();
			// Looks up the stored refresh record with arguments 2 and 0; when none exists, the
			// page state starts with refresh time "0".
			CacheRecord ur = refreshDateDao.findRefreshDate(
					2, 0);
			pageState = new PageState("item_0", null == ur ? "0"
					: String.valueOf(ur.getRefreshTime()));
			// refreshData runs last because it touches the views and pageState created just above.
			this.refreshData();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		super.setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "refresh_list",
				"layout"));
		refreshDateDao = new RefreshDateDao(this
				.getHostActivity());
		// Starts empty so a next-page append in handleListResponse always has a list to add to.
		catalogList = new ArrayList();
	}
}
