/*
 * Shows supply entries in a tabbed list whose tabs are built lazily by getTab. getTab inflates a
 * pull-to-refresh list, wires its listeners, records a PageState and calls startLoading, which
 * runs LoadSupplyListRunnable on a new thread. The static helpers setResultData, showRetryView and
 * parseDeleteResult take the fragment as a parameter. They turn a loaded response into list items,
 * footer text and an adapter, or into a retry view. tabGroups, footerViews and pageStates are
 * per-tab lists read by tab index, and initView must add a slot to the first two before a tab is
 * built.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.SupplyAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.storage.RefreshDateDao;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.SelectedTabView;

import java.util.ArrayList;
import java.util.List;

public class MySupplyListFragment extends BaseFragment {
	List tabGroups; // tab view
	/**
	 * One footer TextView per tab, null until setFooterText first builds it for that tab; initView
	 * adds the null slot for each tab.
	 */
	private List footerViews;
	int currentTab;
	List<PageState> pageStates; // tab status PageState
	SelectedTabView tabView;
	FrameLayout container;
	Button addButton;
	List<ListItem> firstTabItems;
	List<ListItem> secondTabItems;
	ProgressDialog deleteDialog;
	UserInfo session;
	private LayoutInflater inflater;
	SupplyAdapter firstAdapter;
	SupplyAdapter secondAdapter;
	DeleteSupplyTask loadTask;
	RefreshDateDao refreshDao;
	Toast retryToast;
	Toast toast;
	float touchStartX;
	float touchStartY;
	float touchEndX;
	float touchEndY;

	private View.OnClickListener clickListener = new SupplyListClickListener(this);
	Handler handler = new SupplyListHandler(this);

	/**
	 * @param dir
	 *            tab index
	 */
	final void startLoading(int dir) {
		ViewGroup tab = getTab(dir);
		// Read before the tab is marked as loading, so this earlier state alone decides whether
		// the full loading view is shown.
		int status = pageStates.get(dir).getState();
		pageStates.get(dir).setLoading(true);
		// States 0 and 4 hide the list and retry views and show the spinning loading view; any
		// other state keeps the current list on screen while the thread loads. onActivityCreated
		// sets 4 to force this view.
		if ((status == 0) || (status == 4)) {
			// Returning here also skips starting the load thread.
			if (getHostActivity() == null) {
				return;
			}
			tab.findViewById(
					ResourceUtil.getResId(getHostActivity(), "ptrlv_container", "id"))
					.setVisibility(View.GONE);
			tab.findViewById(
					ResourceUtil.getResId(getHostActivity(), "il_loading_retry", "id"))
					.setVisibility(View.GONE);
			tab.findViewById(ResourceUtil.getResId(getHostActivity(), "il_loading", "id"))
					.setVisibility(View.VISIBLE);
			View waitingProgress = tab.findViewById(ResourceUtil.getResId(getHostActivity(),
					"iv_loading", "id"));
			Animation spinAnimation = UpdateUtils
					.createSpinAnimation(getHostActivity());
			waitingProgress.startAnimation(spinAnimation);
		}
		(new Thread(new LoadSupplyListRunnable(this, dir))).start();
	}

	/**
	 * Fills the list of a tab from a loaded response.
	 * Returns 1 on success, 0 when nothing could be parsed and -1 when there is no data.
	 */
	static int setResultData(MySupplyListFragment fragment, int tabIndex,
			ResponseInfo info, int mode) {
		int result = 1;
		Log.i("XFMain", "setResultData-content->" + info.getContent());
		Object[] parsed;
		// Tab 0 and tab 1 use different parsers; any other index gives null and therefore a result
		// of 0.
		if (tabIndex == 0) {
			parsed = JsonUtil.parseSellByListWithSecond(info.getContent());
		} else if (tabIndex == 1) {
			parsed = JsonUtil.parseNeedByList(info.getContent());
		} else {
			parsed = null;
		}
		// As used here, parsed[0] is the ResultStatus, parsed[1] the item list, parsed[2] the
		// total count and parsed[3] the page count. The last two go through Integer.parseInt, so
		// they must be numeric strings.
		if (parsed != null && parsed[0] != null) {
			// A host that has gone away is reported as 0, the same as a response that could not be
			// parsed.
			if (fragment.getHostActivity() == null) {
				result = 0;
			} else {
				PullListView listView = ((PullRefreshListView) fragment.getTab(tabIndex)
						.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
								"ptrlv_container", "id"))).getListView();
				if (((ResultStatus) parsed[0]).getCode() == 0) {
					List list = (List) parsed[1];
					int size = list.size();
					int total = Integer.parseInt(parsed[2].toString());
					// A total of 0 means no data (-1) whatever the list holds; a non-zero total
					// with an empty page is also -1.
					if (total == 0) {
						result = -1;
					} else if (size != 0 && total != 0) {
						PageState state = fragment.pageStates.get(tabIndex);
						state.setTotalCount(total);
						state.setPageCount(Integer.parseInt(parsed[3].toString()));
						// mode 3 appends the next page, anything else replaces the list
						if (mode == 3) {
							// Example: with pageCount 3, page 1 becomes 2, and since 3 > 2 the
							// footer stays idle. The next append makes page 3, 3 > 3 fails, and
							// the footer shows that everything is loaded.
							state.setPage(state.getPage() + 1);
							if (tabIndex == 0) {
								fragment.firstTabItems.addAll(list);
							} else if (tabIndex == 1) {
								fragment.secondTabItems.addAll(list);
							}
							// The items are already merged, so returning here gives 1 with the
							// footer and adapter left as they were.
							if (fragment.getHostActivity() == null) {
								return result;
							}
							if (state.getPageCount() > state.getPage()) {
								fragment.setFooterText(tabIndex, ResourceUtil.getResId(
										fragment.getHostActivity(), "list_more_idle", "string"));
							} else {
								fragment.setFooterText(tabIndex, ResourceUtil.getResId(
										fragment.getHostActivity(), "list_more_all", "string"));
							}
						} else {
							if (tabIndex == 0) {
								// Replacing the field drops any appended pages; the new list is
								// passed to the adapter below.
								fragment.firstTabItems = list;
							} else if (tabIndex == 1) {
								fragment.secondTabItems = list;
							}
							// A fresh load restarts paging at page 1, so a pageCount of 1 shows
							// the all-loaded footer at once.
							state.setPage(1);
							if (fragment.getHostActivity() == null) {
								return result;
							}
							if (state.getPageCount() > 1) {
								fragment.setFooterText(tabIndex, ResourceUtil.getResId(
										fragment.getHostActivity(), "list_more_idle", "string"));
							} else {
								fragment.setFooterText(tabIndex, ResourceUtil.getResId(
										fragment.getHostActivity(), "list_more_all", "string"));
							}
						}
						// A tab's first successful load creates its adapter and attaches it to the
						// list; later loads hand the current item list to setItems. Tab 0 items
						// get SupplyItemClickListener and tab 1 items get SupplyDeleteListener.
						if (tabIndex == 0) {
							if (fragment.firstAdapter == null) {
								if (fragment.getHostActivity() != null) {
									fragment.firstAdapter = new SupplyAdapter(fragment.getHostActivity(),
											fragment.firstTabItems,
											new SupplyItemClickListener(fragment, tabIndex));
									listView.setAdapter(fragment.firstAdapter);
									result = 1;
								}
								// Still 1 when the host vanished and no adapter was made, because
								// result was already 1.
								return result;
							}
							if (fragment.firstAdapter != null) {
								fragment.firstAdapter.setItems(fragment.firstTabItems);
								return 1;
							}
						} else if (tabIndex == 1) {
							if (fragment.secondAdapter == null) {
								if (fragment.getHostActivity() != null) {
									fragment.secondAdapter = new SupplyAdapter(fragment.getHostActivity(),
											fragment.secondTabItems,
											new SupplyDeleteListener(fragment, tabIndex));
									listView.setAdapter(fragment.secondAdapter);
									result = 1;
								}
								return result;
							}
							if (fragment.secondAdapter != null) {
								fragment.secondAdapter.setItems(fragment.secondTabItems);
								return 1;
							}
						}
						result = 1;
					} else {
						result = -1;
					}
				} else {
					result = -1;
				}
			}
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Returns 1 only for a status code of 0. A body whose status can't be parsed gives 0 with no
	 * message; a non-zero code gives 0 and shows the server's message in the reused toast.
	 */
	static int parseDeleteResult(MySupplyListFragment fragment, ResponseInfo info) {
		int result = 0;
		ResultStatus status = JsonUtil.parseStatus(info.getContent());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(),
						fragment.toast, status.getMessage());
			}
		}
		return result;
	}

	/**
	 * On first use for a tab, builds its footer: a full-width (-1) TextView with the list_more_h
	 * height and list_more_title style, centred and tagged "tv_more_<index>". It is added to the
	 * tab's list after prepareFooter; every call then sets the text from resId.
	 */
	final void setFooterText(int currentIndex, int resId) {
		if (footerViews.get(currentIndex) == null) {
			if (getHostActivity() == null) {
				return;
			}
			footerViews.set(currentIndex, new TextView(getHostActivity()));
			((TextView) footerViews.get(currentIndex))
					.setLayoutParams(new AbsListView.LayoutParams(
							-1,
							(int) getResources().getDimension(
									ResourceUtil.getResId(getHostActivity(), "list_more_h",
											"dimen"))));
			((TextView) footerViews.get(currentIndex)).setTextAppearance(getHostActivity(),
					ResourceUtil.getResId(getHostActivity(), "list_more_title", "style"));
			((TextView) footerViews.get(currentIndex)).setGravity(Gravity.CENTER);
			((TextView) footerViews.get(currentIndex)).setTag("tv_more_"
					+ currentIndex);
			PullListView footerList = ((PullRefreshListView) getTab(currentIndex).findViewById(
					ResourceUtil.getResId(getHostActivity(), "ptrlv_container", "id")))
					.getListView();
			footerList.prepareFooter();
			footerList.addFooterView((View) footerViews.get(currentIndex));
		}
		if (footerViews.get(currentIndex) != null && getHostActivity() != null) {
			((TextView) footerViews.get(currentIndex)).setText(getResources()
					.getString(resId));
		}
	}

	/**
	 * Only code 0 (load error) and -1 (no data) change the view; any other code returns at once.
	 * For both, the tab's refresh time is reset by its PageState key, the list is hidden and the
	 * retry layout is shown with the matching title.
	 */
	static void showRetryView(MySupplyListFragment fragment, int tabIndex, int code) {
		if (fragment.getHostActivity() != null) {
			int titleId;
			if (code == 0) {
				titleId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_error", "string");
			} else {
				if (code != -1) {
					return;
				}
				titleId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_nodata", "string");
			}
			if (code == 0 || code == -1) {
				RefreshTimeUtil.reset(fragment.pageStates.get(tabIndex).getKey());
			}
			if (fragment.getHostActivity() != null) {
				ViewGroup tab = fragment.getTab(tabIndex);
				tab.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "ptrlv_container", "id"))
						.setVisibility(View.GONE);
				ViewGroup retryView = (ViewGroup) tab.findViewById(ResourceUtil.getResId(
						fragment.getHostActivity(), "il_loading_retry", "id"));
				retryView.setVisibility(View.VISIBLE);
				// The title text is left unchanged when the resource lookup returned -1.
				if (titleId != -1) {
					((TextView) retryView.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
							"tv_loading_retry_title", "id"))).setText(fragment.getString(titleId));
				}
			}
		}
	}

	/**
	 * 获取供应tab布局
	 */
	final ViewGroup getTab(int currentIndex) {
		// Tabs are cached in tabGroups, so only the first call for an index builds anything.
		ViewGroup tab = (ViewGroup) tabGroups.get(currentIndex);
		if (tab != null) {
			return (ViewGroup) tab;
		}

		// The refresh record is looked up with 13 for tab 0 and 14 for any other tab, plus the
		// session's user id; without a record the count string is "0".
		CacheRecord refreshDate = refreshDao
				.findRefreshDate(
						currentIndex == 0 ? 13 : 14,
						session.getUserId());
		// The state is appended, so pageStates.get(i) belongs to tab i only while tabs are first
		// built in ascending index order.
		pageStates.add(new PageState("item_" + currentIndex, refreshDate == null ? "0" : String.valueOf(refreshDate.getCount())));
		int resId;
		// Only tabs 0 and 1 get the list layout, listeners and an initial load; any other index
		// gets test_layout alone.
		if (currentIndex == 0 || currentIndex == 1) {
			resId = ResourceUtil.getResId(getHostActivity(), "common_list", "layout");
		} else {
			resId = ResourceUtil.getResId(getHostActivity(), "test_layout", "layout");
		}
		tab = (ViewGroup) inflater.inflate(resId, null);
		tab.setTag("tab_" + currentIndex);
		// Cached before startLoading, whose own getTab call must find this tab rather than build
		// it again.
		tabGroups.set(currentIndex, tab);
		if (currentIndex == 0 || currentIndex == 1) {
			PullRefreshListView pullListView = (PullRefreshListView) tab.findViewById(ResourceUtil
					.getResId(getHostActivity(), "ptrlv_container", "id"));
			ViewGroup loadingView = (ViewGroup) tab.findViewById(ResourceUtil
					.getResId(getHostActivity(), "il_loading_retry", "id"));
			PullListView pList = pullListView.getListView();
			pList.setOnTouchListener(new SwipeDeleteTouchListener2(this));
			pList.setOnScrollListener(new LoadMoreScrollListener3(this, currentIndex, pList));
			pList.setOnItemClickListener(new SupplyItemClickListener2(this));
			pullListView.setHeaderLayout(ResourceUtil.getResId(getHostActivity(), "list_loading_header",
					"layout"));
			// The same "item_<index>" string serves as the PageState key above and as the pull
			// header's key here.
			pullListView.setOnRefreshListener("item_" + currentIndex, new PullRefreshHeaderListener(this, currentIndex, pullListView));
			loadingView.setOnClickListener(new RetryClickListener5(this, currentIndex));
			startLoading(currentIndex);
		}
		return tab;
	}

	/**
	 * Builds the dialog once and reuses it; an outside touch does not dismiss it, and cancelling
	 * runs TaskCancelListener. Nothing is shown if the host is gone before the first build.
	 */
	static void showDeleteDialog(MySupplyListFragment fragment) {
		if (fragment.deleteDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.deleteDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.deleteDialog.setMessage("正在删除...");
			fragment.deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.deleteDialog.setCanceledOnTouchOutside(false);
			fragment.deleteDialog.setOnCancelListener(new TaskCancelListener(fragment));
		}
		if (fragment.deleteDialog != null) {
			fragment.deleteDialog.show();
		}
	}

	@Override
	public final void initView(ViewGroup activityView) {
		super.initView(activityView);
		// Tab 0 is the starting tab, and it is the only one the loop below builds.
		currentTab = 0;
		ViewGroup elementTop = (ViewGroup) activityView
				.findViewById(ResourceUtil.getResId(getHostActivity(),
						"il_topbar", "id"));
		((Button) elementTop.findViewById(ResourceUtil.getResId(getHostActivity(),
				"btn_left", "id"))).setOnClickListener(clickListener);
		elementTop.findViewById(
				ResourceUtil.getResId(getHostActivity(),
						"btn_right", "id")).setVisibility(View.GONE);
		((TextView) elementTop.findViewById(ResourceUtil.getResId(getHostActivity(),
				"tv_title", "id"))).setText("供求信息管理");
		FrameLayout.LayoutParams tabParam = new FrameLayout.LayoutParams(
				FrameLayout.LayoutParams.FILL_PARENT,
				FrameLayout.LayoutParams.FILL_PARENT, Gravity.CENTER);
		tabView = (SelectedTabView) activityView.findViewById(ResourceUtil
				.getResId(getHostActivity(), "siv_tab", "id"));
		tabView.setTabs(NavConfig.getTopBarItems(getHostActivity(), 6));
		tabView.setBackgroundResource(ResourceUtil.getResId(getHostActivity(),
				"top_bar_lr2_bg", "drawable"));
		// Tab switches go through TabSwitchListener, which gets the shared full-size, centred
		// layout params.
		tabView.setTabSelectListener(new TabSwitchListener(this, tabParam));
		tabView.buildTabs();
		
		addButton = (Button) activityView
				.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_add", "id"));
		addButton.setOnClickListener(clickListener);
		
		container = (FrameLayout) activityView.findViewById(ResourceUtil
				.getResId(getHostActivity(), "fl_container", "id"));
		
		// Each pass adds this tab's null slots before getTab(i) can run, because getTab and
		// setFooterText get and set these lists by index.
		for (int i = 0; i < tabView.getTabs().size(); i++) {
			footerViews.add(null);
			tabGroups.add(null);
			if (currentTab == i) {
				container.addView(getTab(i), tabParam);
			}
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		if (needsInit()) {
			init();
		}
		
		// The isRefresh flag is cleared first so it takes effect once. If the list is visible, the
		// pull-to-refresh runs; otherwise state 4 makes startLoading show the full loading view.
		if (getResultBundle().getBoolean("isRefresh", false)) {
			getResultBundle().clear();
			PullRefreshListView prl = (PullRefreshListView) getTab(currentTab).findViewById(ResourceUtil
					.getResId(getHostActivity(), "ptrlv_container", "id"));
			if (prl.getVisibility() == View.VISIBLE) {
				prl.startRefresh();
			} else {
				pageStates.get(currentTab).setState(4);
				startLoading(currentTab);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayoutId(ResourceUtil.getResId(getHostActivity(), "my_supply_list", "layout"));
		// Start empty; initView adds one slot per tab, and getTab appends the states.
		pageStates = new ArrayList();
		tabGroups = new ArrayList();
		footerViews = new ArrayList();
		// getTab needs the session because it looks up refresh records by user id.
		session = getHostActivity().getApp().getUserPrefs().getUser();
		inflater = LayoutInflater.from(getHostActivity());
		refreshDao = new RefreshDateDao(getHostActivity());
	}
}
