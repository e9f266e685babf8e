/*
 * Shows the user's collected items in four tabbed, pull-to-refresh lists and keeps paging state
 * for each tab. onCreate creates the shared lists and helpers, initViews gives each tab a null
 * slot and builds the first tab, and getTabView inflates a tab on first use, wires its listeners
 * and calls loadTab, which starts a LoadListRunnable on a new thread. Parsed responses go through
 * setResultData, which fills that tab's items, PageState, footer and adapter, while showLoadFailed
 * swaps the list for a retry view. tabViewGroups, tabStates and footerViews are all indexed by tab
 * number and shared by these paths.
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
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.ShopListAdapter;
import com.rennevan.hangye.adapter.SupplyListAdapter;
import com.rennevan.hangye.adapter.TitleDescListAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultInfo;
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

public class MyCollectionListFragment extends BaseFragment {

	private View.OnClickListener backClickListener = new CollectionBackClickListener(
			this);

	SelectedTabView tabView;
	FrameLayout container;
	int selectedTab;

	private LayoutInflater inflater;
	/**
	 * Root view for each tab, null until getTabView first builds it.
	 */
	List tabViewGroups;
	/**
	 * Paging state for each tab, created in getTabView with key item_<tab>; loadTab, setResultData
	 * and showLoadFailed read and update it.
	 */
	List<PageState> tabStates;
    List tab0Items;

    List<ListItem> tab1Items;

    List<ListItem> tab2Items;
    List<ListItem> tab3Items;

    TitleDescListAdapter tab0Adapter;

    SupplyListAdapter tab1Adapter;

    SupplyListAdapter tab2Adapter;
    ShopListAdapter tab3Adapter;
    /**
     * Footer TextView for each tab, null until updateFooter first needs it.
     */
    private List footerViews;
	Toast loadingToast;
	Toast messageToast;
	UserInfo userInfo;
	RefreshDateDao localStore;
	float touchStartX;
	float touchStartY;
	float touchLastX;
	float touchLastY;

	ProgressDialog progressDialog;

	DeleteCollectionTask pageCallback;
    Handler handler = new CollectionRefreshHandler(this);

	/**
	 * 解析列表数据并刷新对应标签页，返回 1 成功，-1 无数据，0 失败
	 */
	static int setResultData(MyCollectionListFragment fragment, int tab,
			ResponseInfo info, int loadType) {
		Log.i("XFMain", "setResultData-content->" + info.getContent());
		Object[] data;
		// Each tab uses its own parser; the array read below holds the ResultInfo at index 0, the
		// item list at 1, the total at 2 and the page count at 3.
		if (tab == 0) {
			data = JsonUtil.parseNewsByList(info.getContent());
		} else if (tab == 1) {
			data = JsonUtil.parseNeedByList(info.getContent());
		} else if (tab == 2) {
			data = JsonUtil.parseSellByListWithSecond(info.getContent());
		} else if (tab == 3) {
			data = JsonUtil.parseShopByList(info.getContent());
		} else {
			data = null;
		}

		// A failed parse or a detached fragment returns 0, which showLoadFailed renders as the
		// error retry text.
		if (data == null || data[0] == null) {
			return 0;
		}
		if (fragment.getHostActivity() == null) {
			return 0;
		}

		PullListView listView = ((PullRefreshListView) fragment.getTabView(tab)
				.findViewById(ResourceUtil.getResId(fragment.getHostActivity(),
						"ptrlv_container", "id"))).getListView();

		// A non-zero server code, a zero total or an empty page all return -1, the no-data status.
		if (((ResultInfo) data[0]).getCode() != 0) {
			return -1;
		}

		List items = (List) data[1];
		int size = items.size();
		// Integer.parseInt throws NumberFormatException if the total or page count is not a plain
		// integer.
		int total = Integer.parseInt(data[2].toString());
		if (total == 0) {
			return -1;
		}
		if (size == 0) {
			return -1;
		}

		PageState state = fragment.tabStates.get(tab);
		state.setTotalCount(total);
		state.setPageCount(Integer.parseInt(data[3].toString()));

		// loadType 3 appends the next page; any other value replaces the list and restarts at page
		// 1. Example: pageCount 3 and currentPage 1 become currentPage 2 after an append, and
		// since 3 > 2 the footer stays idle; the next append makes it 3 and the footer switches to
		// list_more_all.
		if (loadType == 3) {
			// 加载下一页，追加数据
			state.setCurrentPage(state.getCurrentPage() + 1);
			if (tab == 0) {
				fragment.tab0Items.addAll(items);
			} else if (tab == 1) {
				fragment.tab1Items.addAll(items);
			} else if (tab == 2) {
				fragment.tab2Items.addAll(items);
			} else if (tab == 3) {
				fragment.tab3Items.addAll(items);
			}
			// Once the items are stored, a detached fragment still returns 1 but skips the footer
			// and adapter updates.
			if (fragment.getHostActivity() == null) {
				return 1;
			}
			if (state.getPageCount() > state.getCurrentPage()) {
				fragment.updateFooter(tab, ResourceUtil.getResId(
						fragment.getHostActivity(), "list_more_idle", "string"));
			} else {
				fragment.updateFooter(tab, ResourceUtil.getResId(
						fragment.getHostActivity(), "list_more_all", "string"));
			}
		} else {
			// Replacing makes the field refer to the parsed list itself rather than merging into
			// the old one.
			if (tab == 0) {
				fragment.tab0Items = items;
			} else if (tab == 1) {
				fragment.tab1Items = items;
			} else if (tab == 2) {
				fragment.tab2Items = items;
			} else if (tab == 3) {
				fragment.tab3Items = items;
			}
			state.setCurrentPage(1);
			if (fragment.getHostActivity() == null) {
				return 1;
			}
			if (state.getPageCount() > 1) {
				fragment.updateFooter(tab, ResourceUtil.getResId(
						fragment.getHostActivity(), "list_more_idle", "string"));
			} else {
				fragment.updateFooter(tab, ResourceUtil.getResId(
						fragment.getHostActivity(), "list_more_all", "string"));
			}
		}

		// Each adapter is created on the first successful load of its tab and reused through
		// setItems afterwards; tabs 1 and 2 both use SupplyListAdapter, with different listeners
		// and mode values.
		if (tab == 0) {
			if (fragment.tab0Adapter == null) {
				if (fragment.getHostActivity() == null) {
					return 1;
				}
				fragment.tab0Adapter = new TitleDescListAdapter(
						fragment.getHostActivity(), fragment.tab0Items,
						new CollectionDownloadRequestListener(fragment, tab));
				listView.setAdapter(fragment.tab0Adapter);
			} else {
				fragment.tab0Adapter.setItems(fragment.tab0Items);
			}
		} else if (tab == 1) {
			if (fragment.tab1Adapter == null) {
				if (fragment.getHostActivity() == null) {
					return 1;
				}
				fragment.tab1Adapter = new SupplyListAdapter(
						fragment.getHostActivity(), fragment.tab1Items,
						new CollectionItemActionListener(fragment, tab), 2);
				listView.setAdapter(fragment.tab1Adapter);
			} else {
				fragment.tab1Adapter.setItems(fragment.tab1Items);
			}
		} else if (tab == 2) {
			if (fragment.tab2Adapter == null) {
				if (fragment.getHostActivity() == null) {
					return 1;
				}
				fragment.tab2Adapter = new SupplyListAdapter(
						fragment.getHostActivity(), fragment.tab2Items,
						new CollectionItemDialListener(fragment, tab), 1);
				listView.setAdapter(fragment.tab2Adapter);
			} else {
				fragment.tab2Adapter.setItems(fragment.tab2Items);
			}
		} else if (tab == 3) {
			if (fragment.tab3Adapter == null) {
				if (fragment.getHostActivity() == null) {
					return 1;
				}
				fragment.tab3Adapter = new ShopListAdapter(
						fragment.getHostActivity(), fragment.tab3Items,
						new CollectionItemDownloadListener(fragment, tab));
				listView.setAdapter(fragment.tab3Adapter);
			} else {
				fragment.tab3Adapter.setItems(fragment.tab3Items);
			}
		}
		return 1;
	}

	/**
	 * 解析操作结果，成功返回 1，否则提示错误信息并返回 0
	 */
	static int checkResult(MyCollectionListFragment fragment, ResponseInfo info) {
		// Stays 0 when the status can't be parsed; a parsed non-zero code also shows its message
		// through the shared messageToast.
		int result = 0;
		ResultInfo resultInfo = JsonUtil.parseStatus(info.getContent());
		if (resultInfo != null) {
			if (resultInfo.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostActivity() != null) {
				fragment.messageToast = ResourceUtil.showToast(
						fragment.getHostActivity(), fragment.messageToast,
						resultInfo.getMessage());
			}
		}
		return result;
	}

	/**
	 * Sets the footer text of one tab's list, creating the footer on first use; strId must be a
	 * string resource id.
	 */
	final void updateFooter(int index, int strId) {
		// The first call for a tab builds a centred TextView tagged tv_more_<index>, stores it so
		// later calls only change its text, and attaches it after prepareFooter.
		if (footerViews.get(index) == null) {
			if (getHostActivity() == null) {
				return;
			}
			footerViews.set(index, new TextView(getHostActivity()));
			((TextView) footerViews.get(index)).setLayoutParams(

			new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					(int) getResources().getDimension(
							ResourceUtil.getResId(getHostActivity(),
									"list_more_h", "dimen"))));

			((TextView) footerViews.get(index)).setTextAppearance(
					getHostActivity(),
					ResourceUtil.getResId(getHostActivity(),
							"list_more_title", "style"));
			((TextView) footerViews.get(index))
					.setGravity(Gravity.CENTER_HORIZONTAL
							| Gravity.CENTER_VERTICAL);
			((TextView) footerViews.get(index)).setTag("tv_more_" + index);

			PullListView itemListView = ((PullRefreshListView) getTabView(index)
					.findViewById(ResourceUtil.getResId(getHostActivity(),
							"ptrlv_container", "id"))).getListView();
			itemListView.prepareFooter();
			itemListView.addFooterView((TextView) footerViews.get(index));// 添加底部视图
		}

		if (footerViews.get(index) != null) {
			if (getHostActivity() == null) {
				return;
			}
			((TextView) footerViews.get(index)).setText(getResources()
					.getString(strId));
		}
	}

	/**
	 * 显示加载失败或无数据的重试视图，status 为 0 表示失败，-1 表示无数据
	 */
	static void showLoadFailed(MyCollectionListFragment fragment, int tab, int status) {
		if (fragment.getHostActivity() == null) {
			return;
		}
		int strId;
		// Only status 0 (error) and -1 (no data) change the view; any other value returns without
		// touching it.
		if (status == 0) {
			strId = ResourceUtil.getResId(fragment.getHostActivity(),
					"loading_retry_error", "string");
		} else if (status == -1) {
			strId = ResourceUtil.getResId(fragment.getHostActivity(),
					"loading_retry_nodata", "string");
		} else {
			return;
		}

		// Resets the stored refresh time under the tab's key item_<tab>.
		RefreshTimeUtil.reset(fragment.tabStates.get(tab).getKey());

		if (fragment.getHostActivity() != null) {
			// Hides the list and shows the retry view, whose click listener was set in getTabView.
			ViewGroup v = fragment.getTabView(tab);
			v.findViewById(
					ResourceUtil.getResId(fragment.getHostActivity(),
							"ptrlv_container", "id")).setVisibility(View.GONE);
			ViewGroup loadingRetry = (ViewGroup) v.findViewById(ResourceUtil
					.getResId(fragment.getHostActivity(), "il_loading_retry", "id"));
			loadingRetry.setVisibility(View.VISIBLE);
			if (strId != -1) {
				((TextView) loadingRetry.findViewById(ResourceUtil.getResId(
						fragment.getHostActivity(), "tv_loading_retry_title", "id")))
						.setText(fragment.getString(strId));
			}
		}
	}

	/**
	 * Returns a tab's root view, building it on the first request: creates its PageState, inflates
	 * the list layout, wires the list listeners and starts the first load.
	 */
	final ViewGroup getTabView(int tab) {
		ViewGroup v = (ViewGroup) tabViewGroups.get(tab);
		if (v == null) {
			int layoutId = ResourceUtil.getResId(getHostActivity(),
					"test_layout", "layout");

            // Tab 0 reads its stored record under 15 and tabs 1 to 3 under 16; a missing record
            // gives the new PageState a count of "0". Needs userInfo, loaded in onCreate.
            CacheRecord record = localStore.findRefreshDate(tab==0?15:16, userInfo.getUserId());
            tabStates.set(tab, new PageState("item_" + tab, record==null?"0":record.getCount()+""));

			// For tabs 0 to 3 the common_list layout replaces the test_layout default.
			if (tab == 0 || tab == 1 || tab == 2 ||tab == 3) {
				layoutId = ResourceUtil.getResId(getHostActivity(),
						"common_list", "layout");
			}

			v = (ViewGroup) inflater.inflate(layoutId, null);
			v.setTag("tab_" + tab);

			// Stored before loadTab runs, because loadTab calls getTabView again and would
			// otherwise find null and recurse without end.
			tabViewGroups.set(tab, v);

			if (tab == 0 || tab == 1 || tab == 2 || tab == 3) {
				PullRefreshListView listView = (PullRefreshListView) v
						.findViewById(ResourceUtil.getResId(getHostActivity(),
								"ptrlv_container", "id"));

				ViewGroup loadingRetry = (ViewGroup) v
						.findViewById(ResourceUtil.getResId(getHostActivity(),
								"il_loading_retry", "id"));

				// 添加item事件
				PullListView pullListView = listView.getListView();
				pullListView.setOnItemClickListener(new CollectionItemClickListener(this));
				pullListView.setSelector(getResources().getDrawable(
						ResourceUtil.getResId(getHostActivity(),
								"do_common", "drawable"))); // 选择的样式

                // 设置ListView的触摸事件
                pullListView.setOnTouchListener(new CollectionSwipeTouchListener(this));

				// 设置onScroll事件
				pullListView.setOnScrollListener(new CollectionScrollListener(this, tab, pullListView));

				// 设置listview的下拉刷新header
				listView.setHeaderLayout(ResourceUtil.getResId(
						getHostActivity(), "list_loading_header", "layout"));
				listView.setRefreshListener("item_" + tab,
						new CollectionPullRefreshListener(this, tab, listView));
				// 点击重试视图事件
				loadingRetry.setOnClickListener(new CollectionLoadMoreClickListener(this, tab));
				// 默认加载数据
				loadTab(tab);
			}
		}
		return v;
	}

	/**
	 * Starts loading a tab's list on a new thread. States 0 and 4 first replace the list and retry
	 * views with the spinning loading view; other states keep the current list on screen.
	 */
	final void loadTab(int tab) {
		ViewGroup v = getTabView(tab);
		int status = tabStates.get(tab).getState();
		// The loading flag is set before the thread starts, whatever the state.
		tabStates.get(tab).setLoading(true);
		if (status == 0 || status == 4) {
			if (getHostActivity() == null) {
				return;
			}
			v.findViewById(
					ResourceUtil.getResId(getHostActivity(), "ptrlv_container",
							"id")).setVisibility(View.GONE);
			v.findViewById(
					ResourceUtil.getResId(getHostActivity(),
							"il_loading_retry", "id"))
					.setVisibility(View.GONE);
			v.findViewById(
					ResourceUtil.getResId(getHostActivity(), "il_loading", "id"))
					.setVisibility(View.VISIBLE);
			if (getHostActivity() == null) {
				return;
			}
			v.findViewById(
					ResourceUtil.getResId(getHostActivity(), "iv_loading", "id"))
					.startAnimation(
							UpdateUtils.createSpinAnimation(getHostActivity()));
		}

		Thread thread = new Thread(new LoadListRunnable(this, tab));
		thread.start();
	}

	static void showDeleteProgress(MyCollectionListFragment fragment) {
		// The dialog is built once and reused; touching outside can't dismiss it, and a cancel
		// goes to CollectionDownloadCancelListener.
		if (fragment.progressDialog == null) {
			if (fragment.getHostActivity() == null) {
				return;
			}
			fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
			fragment.progressDialog.setMessage("正在删除...");
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setOnCancelListener(new CollectionDownloadCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.show();
		}
	}

    @Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The content view is created only when shouldLoadData allows it.
		if (shouldLoadData()) {
            createContentView();
        }
	}

	@Override
	public final void initViews(ViewGroup containerView) {
		super.initViews(containerView);

		selectedTab = 0;

		ViewGroup topBar = (ViewGroup) containerView
				.findViewById(ResourceUtil.getResId(getHostActivity(),
						"il_topbar", "id"));
        Button backBtn = (Button) topBar.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_left", "id"));
		backBtn.setOnClickListener(backClickListener);
		topBar.findViewById(
				ResourceUtil.getResId(getHostActivity(), "btn_right", "id"))
				.setVisibility(View.GONE);
		TextView title = (TextView) topBar.findViewById(ResourceUtil
				.getResId(getHostActivity(), "tv_title", "id"));
		title.setText("收藏管理");

		// Full-size, centred layout params for tab views, also handed to the tab-select listener
		// for adding other tabs.
		FrameLayout.LayoutParams fl = new FrameLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
		fl.gravity = Gravity.CENTER_HORIZONTAL | Gravity.CENTER_VERTICAL;

		tabView = (SelectedTabView) containerView.findViewById(ResourceUtil
				.getResId(getHostActivity(), "siv_tab", "id"));

		// Tab titles come from NavConfig entry 8; their count decides how many slots the loop
		// below creates.
		tabView.setTabs(NavConfig.getTopBarItems(getHostActivity(), 8));
		tabView.setBackgroundResource(ResourceUtil.getResId(getHostActivity(),
				"top_bar_lr2_bg", "drawable"));

		tabView.setTabSelectListener(new CollectionTabSelectListener(this, fl));

		tabView.buildTabs();

		container = (FrameLayout) containerView.findViewById(ResourceUtil
				.getResId(getHostActivity(), "fl_container", "id"));

		// Adds one null slot per tab to each per-tab list so getTabView and updateFooter can use
		// set(index); only the selected tab, 0 here, is built and added now, which starts its
		// first load.
		for (int i = 0; i < tabView.getTabs().size(); i++) {

			footerViews.add(null);
			tabViewGroups.add(null);
			tabStates.add(null);

			if (selectedTab == i) {
				container.addView(getTabView(i), fl);
			}
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentLayout(ResourceUtil.getResId(getHostActivity(),
				"common_tab_lists", "layout"));

		// These lists must exist before initViews adds their per-tab slots, or the add calls there
		// fail with a NullPointerException.
		tabStates = new ArrayList<PageState>();
		tabViewGroups = new ArrayList<ViewGroup>();

		footerViews = new ArrayList();

        // The user is loaded once here; getTabView uses its id to look up the stored record.
        userInfo =getHostActivity().getApp().getUserPrefs().loadUser();

		inflater = LayoutInflater.from(getHostActivity());
		localStore = new RefreshDateDao(getHostActivity());
	}
}
