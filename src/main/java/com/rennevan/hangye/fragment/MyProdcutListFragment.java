/*
 * Shows the signed-in user's product list in a pull-to-refresh list, swapping it with a loading
 * layout and a retry layout by changing their visibility. onCreate prepares the refresh-time
 * store, the item list, the account and the image loader. onActivityCreated inflates once, seeds a
 * PageState from the stored refresh time and calls startLoading, which may show the spinner and
 * then starts the load on a new thread, with ListLoadHandler as the fragment's Handler.
 * parseListResult turns a response into list, paging, footer and adapter updates, and
 * showRetryState shows the failure or no-data layout. An "isRefresh" flag in the fragment params
 * asks for a one-time reload.
 */
package com.rennevan.hangye.fragment;

import android.graphics.Bitmap;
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
import com.rennevan.hangye.adapter.SellListAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.storage.RefreshDateDao;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ImageMode;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyProdcutListFragment extends BaseFragment {

	/**
	 * Holds the stored refresh time that onActivityCreated reads to seed the paging state.
	 */
	RefreshDateDao localStore;
	// 下拉刷新列表
	PullRefreshListView listView;

	/**
	 * The inner list of the pull wrapper; the selector, scroll listener, footer and adapter are
	 * all attached here, not to listView.
	 */
	PullListView footerListView;
	// 加载中图标
	ImageView loadingIcon;

	// 加载中布局容器
	ViewGroup loadingLayout;

	// 重新加载布局容器
	ViewGroup retryLayout;

	// 列表适配器
	SellListAdapter adapter;

	// 列表数据
	List items;

	// 商品图加载器
	ImageLoader imageLoader;

	// 分页信息
	PageState paging;

	// 用户信息
	UserInfo account;

	// 标题栏按钮点击处理
	private View.OnClickListener clickListener = new ToolbarClickListener(this);

	// 列表内容加载线程处理器

	Handler handler = new ListLoadHandler(this);
	Toast toast;

	@Override
	public final void initViews(ViewGroup layout) {

		super.initViews(layout);

		ViewGroup topContainer = (ViewGroup) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "il_topbar", "id"));
		// btn_left and btn_right share one listener instance, so that listener must tell the two
		// views apart itself.
		topContainer.findViewById(
			ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id")).setOnClickListener(
				clickListener);

		Button right = (Button) topContainer.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "btn_right", "id"));

		right.setText("添加");
		right.setOnClickListener(clickListener);

		TextView title = (TextView) topContainer.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "tv_title", "id"));

		title.setText("产品管理");

		listView = (PullRefreshListView) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "ptrlv_container", "id"));

		retryLayout = (ViewGroup) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "il_loading_retry", "id"));

		loadingLayout = (ViewGroup) layout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "il_loading", "id"));

		loadingIcon = (ImageView) loadingLayout.findViewById(ResourceUtil
			.getResourceId(getHostActivity(), "iv_loading", "id"));

		footerListView = listView.getListView();
		footerListView.setSelector(com.rennevan.hangye.util.ResourceUtil
			.getResourceId(getHostActivity(), "do_common", "drawable"));

		footerListView.setOnScrollListener(new ListScrollListener(this));

		// 设置头部视图

		listView.setHeaderLayout(ResourceUtil.getResourceId(getHostActivity(), "list_loading_header",
			"layout"));
		// 设置刷新事件
		listView.setOnRefreshListener("item_0", new PullRefreshListener2(this));

		// 重新加载点击事件

		retryLayout.setOnClickListener(new RetryClickListener4(this));

	}

	@Override
	public void onActivityCreated(Bundle savedInstances) {

		super.onActivityCreated(savedInstances);

		// Runs only while the content is not yet inflated, so coming back to an existing fragment
		// keeps its paging and items instead of reloading.
		if (needsInflate()) {

			inflateContent();

			// 获取刷新时间

			CacheRecord refreshDate = localStore.findRefreshDate(18,
				account.getId());

			// With no stored record the time is passed as "0"; otherwise the record's time is
			// turned into a string.
			paging = new PageState("item_0",
					refreshDate == null ? "0" : refreshDate.getTime()
						+ "");

			// 开始加载列表

			startLoading();

		}

		Bundle params = getParams();

		// 重新加载传输参数
		if (params.getBoolean("isRefresh", false)) {
			// Clearing the params makes the refresh request one-shot, so a later onActivityCreated
			// does not repeat it.
			params.clear();
			// 下拉刷新列表
			if (listView.getVisibility() == View.VISIBLE) {

				listView.startRefresh();
			}
			// 重新加载
			else {
				// With the list hidden (loading or retry layout showing), state 4 makes
				// startLoading switch to the full-screen spinner before reloading.
				paging.setState(4);
				startLoading();
			}
		}

	}

	@Override
	public void onCreate(Bundle savedInstances) {
		super.onCreate(savedInstances);
		setContentLayout(ResourceUtil.getResourceId(getHostActivity(), "refresh_list", "layout"));

		localStore = new RefreshDateDao(getHostActivity());
		items = new ArrayList();

		account = getHostActivity().getApp().getUserPrefs().loadUser();
		imageLoader = new ImageLoader(getHostActivity());
		imageLoader.setImageMode(ImageMode.CORRECT);
		imageLoader.setDefaultBitmap((Bitmap) null);

	}

	// 解析列表数据：返回 1 成功，-1 无数据，0 失败
	int parseListResult(ResponseInfo info, int loadType) {
		// Starts as 0 (failure), so a null parse result or a null status at data[0] returns 0; a
		// non-zero status code returns -1.
		int result = 0;
		Object[] data = JsonUtil.parseProductInfoByList(info.getContent());
		if (data != null && data[0] != null) {
			if (((ResultStatus) data[0]).getCode() == 0) {
				List list = (List) data[1];
				int size = list.size();
				// data[2] and data[3] are parsed with Integer.parseInt, so a non-numeric value
				// throws NumberFormatException out of this method.
				int total = Integer.parseInt(data[2].toString());
				if (total == 0) {
					return -1;
				}
				// total is already non-zero here, so an empty page with a non-zero total falls to
				// the -1 branch.
				if (size != 0 && total != 0) {
					paging.setTotalCount(total);
					paging.setPageCount(Integer.parseInt(data[3].toString()));
					// 加载更多
					if (loadType == 3) {
						// Load more: e.g. currentPage 2 of pageCount 5 becomes 3 and shows the
						// idle footer because 5 > 3; at page 5 of 5 the "all loaded" text shows.
						paging.setCurrentPage(paging.getCurrentPage() + 1);
						items.addAll(list);
						// A detached fragment still gets its data and paging updated and reports
						// 1, but footer and adapter work is skipped because it needs the activity.
						if (getHostActivity() == null) {
							return 1;
						}
						if (paging.getPageCount() > paging.getCurrentPage()) {
							showFooterText(ResourceUtil.getResourceId(getHostActivity(), "list_more_idle", "string"));
						} else {
							showFooterText(ResourceUtil.getResourceId(getHostActivity(), "list_more_all", "string"));
						}
					} else {
						// Any loadType other than 3 replaces the list reference and resets to page
						// 1, so the adapter must be given the new list below.
						items = list;
						paging.setCurrentPage(1);
						if (getHostActivity() == null) {
							return 1;
						}
						if (paging.getPageCount() > 1) {
							showFooterText(ResourceUtil.getResourceId(getHostActivity(), "list_more_idle", "string"));
						} else {
							showFooterText(ResourceUtil.getResourceId(getHostActivity(), "list_more_all", "string"));
						}
					}
					// The first successful parse creates the adapter; later ones pass the possibly
					// replaced items reference to the existing adapter.
					if (footerListView.getListAdapter() == null) {
						if (getHostActivity() == null) {
							return 1;
						}
						adapter = new SellListAdapter(getHostActivity(), items, imageLoader,
								new ProductItemClickListener(this));
						footerListView.setAdapter(adapter);
						result = 1;
					} else if (adapter != null) {
						adapter.setItems(items);
						result = 1;
					} else {
						// An adapter set on the list while this field is null still counts as
						// success, but its items are not updated.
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

	// 显示重新加载布局：0 加载失败，-1 无数据
	void showRetryState(int errorType) {
		// Error type 0 shows the error text and -1 the no-data text; any other value returns
		// before any view changes.
		if (getHostActivity() != null) {
			int textId;
			if (errorType == 0) {
				textId = ResourceUtil.getResourceId(getHostActivity(), "loading_retry_error", "string");
			} else {
				if (errorType != -1) {
					return;
				}
				textId = ResourceUtil.getResourceId(getHostActivity(), "loading_retry_nodata", "string");
			}
			if (errorType == 0 || errorType == -1) {
				// Resets the refresh time kept under the paging name after a failed or empty load.
				RefreshTimeUtil.reset(paging.getName());
			}
			listView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.VISIBLE);
			if (textId != -1 && getHostActivity() != null) {
				((TextView) retryLayout.findViewById(ResourceUtil.getResourceId(getHostActivity(),
						"tv_loading_retry_title", "id"))).setText(getString(textId));
			}
		}
	}

	// 列表底部文本
	private TextView footerView;

	// 设置列表底部提示文字

	final void showFooterText(int textId) {

		// 底部视图不存在 创建列表底部文本控件 传递给listview作为footerview
		if (footerView == null) {
			// Creating the footer needs the activity for the context, dimension and style, so
			// nothing is created once detached.
			if (getHostActivity() == null) {
				return;
			}
			footerView = new TextView(MyProdcutListFragment.this.getHostActivity());
			footerView.setLayoutParams(new AbsListView.LayoutParams(
				AbsListView.LayoutParams.MATCH_PARENT, (int) getResources()
					.getDimension(
						ResourceUtil.getResourceId(getHostActivity(), "list_more_h",
							"dimen"))));
			footerView.setTextAppearance(MyProdcutListFragment.this.getHostActivity(),
					ResourceUtil.getResourceId(getHostActivity(), "list_more_title",
						"style"));
			footerView.setGravity(Gravity.CENTER);
			footerView.setTag("tv_more_0");
			// prepareFooter is called on the list before addFooterView; the footer is created once
			// and only its text changes afterwards.
			footerListView.prepareFooter();

			footerListView.addFooterView(footerView);
		}
		if (footerView != null) {

			if (getHostActivity() == null) {
				return;
			}
			footerView
				.setText(getResources().getString(textId));
		}
	}

	// 加载中状态公共处理

	final void startLoading() {

		// 当前页面加载状态
		int currentState = paging.getState();

		// 页面进入加载状态
		paging.setLoading(true);

		// 页面初始化 或者 页面需要重新加载
		if (currentState == 0 || currentState == 4) {

			// Only the initial state 0 or the reload state 4 hides the list and retry layouts and
			// shows the spinner; other states load with the current layout left as it is.
			listView.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);

			// If detached here, the method returns before the thread starts, so no load runs even
			// though paging was already marked as loading.
			if (getHostActivity() == null) {
				return;
			}
			// 等待图标旋转
			Animation spinAnimation = UpdateUtils.createSpinAnimation(getHostActivity());

			loadingIcon.startAnimation(spinAnimation);

		}

		// 加载列表
		new Thread(new LoadListRunnable2(this)).start();

	}

}
