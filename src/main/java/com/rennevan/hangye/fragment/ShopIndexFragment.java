/*
 * Drives the catalog index screen: onActivityCreated, when isReady() is true, builds the content
 * and calls selectCatalog, which makes a new PageState from the stored refresh record and calls
 * startLoading. startLoading marks the state as loading, shows the spinner for state 0 or 4, and
 * runs ShopIndexLoadTask on a new thread. handleCatalogResponse and showLoadError take the
 * fragment as an argument and change its shared catalogs list, pageState, adapter, footer text and
 * retry views from a response. onCreate runs before onActivityCreated, and it creates the
 * dataManager and catalogs objects that selectCatalog and the response handler use.
 */
package com.rennevan.hangye.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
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
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

/**
 * 商城首页的Fragment
 */
@SuppressWarnings("rawtypes")
public class ShopIndexFragment extends BaseFragment {

	Handler handler = new ShopIndexHandler(this);

	/*UIs*/
	ViewGroup loadingLayout;
	ImageView loadingImage;
	ViewGroup retryLayout;
	PullRefreshListView refreshList;
	private TextView moreText;
	PullListView listView;
	CatalogAdapter adapter;
	/**
	 * Rows shown by the adapter: replaced on a fresh load with an id-0 entry at index 0, and
	 * appended to on load type 3.
	 */
	List catalogs;
	UserPrefs settings;
	RefreshDateDao dataManager;
	
	/*Data*/
	int catalogId;
	Toast toast;

	/**
	 * Recreated by each selectCatalog call, so the paging of one catalog never carries over to the
	 * next; it holds the current page and page count that pick the footer text.
	 */
	PageState pageState;

	public ShopIndexFragment() {
		super();
	}

	/**
	 * Applies a parsed catalog response; returns 1 on success, -1 when there is no data
	 * and 0 when the response could not be parsed. A load type of 3 appends the next page.
	 */
	static int handleCatalogResponse(ShopIndexFragment fragment, ResponseInfo info, int loadType) {
		int result = 1;
		// Array layout as read here: [0] status, [1] item list, [2] total count, [3] page count. A
		// null array or a null status leaves the result 0.
		Object[] parsed = JsonUtil.parseSupplyCategoryByList(info.getContent());
		if (parsed != null && parsed[0] != null) {
			if (((ResultStatus) parsed[0]).getCode() == 0) {
				List list = (List) parsed[1];
				int size = list.size();
				int totalCount = Integer.parseInt(parsed[2].toString());
				// A total of zero is always reported as -1, even for the root catalog.
				if (totalCount == 0) {
					result = -1;
				} else if (size != 0 && totalCount != 0) {
					fragment.pageState.setTotalCount(totalCount);
					fragment.pageState.setPageCount(Integer.parseInt(parsed[3].toString()));
					// Load type 3 appends the next page. With currentPage 1 and pageCount 3 the
					// page becomes 2, and 3 > 2 keeps the idle footer; the next append reaches 3
					// and shows the all-loaded footer.
					if (loadType == 3) {
						fragment.pageState.setCurrentPage(fragment.pageState.getCurrentPage() + 1);
						fragment.catalogs.addAll(list);
						// If the fragment is detached, this returns before touching the adapter,
						// but the list has already been extended and the page counter advanced.
						if (fragment.getHostActivity() == null) {
							return result;
						}
						if (fragment.pageState.getPageCount() > fragment.pageState.getCurrentPage()) {
							fragment.setMoreText(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"list_more_idle", "string"));
						} else {
							fragment.setMoreText(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"list_more_all", "string"));
						}
					} else {
						// A fresh load replaces the list with the response list and puts a
						// synthetic id-0 entry first. Its label depends on whether a specific
						// catalog (non-zero id) is selected.
						Catalog allCatalog = new Catalog();
						allCatalog.setId(0);
						allCatalog.setName(fragment.catalogId != 0 ? "\u8fd4\u56de\u6240\u6709\u5206\u7c7b"
								: "\u6240\u6709\u5206\u7c7b");
						list.add(0, allCatalog);
						fragment.catalogs = list;
						fragment.pageState.setCurrentPage(1);
						if (fragment.getHostActivity() == null) {
							return result;
						}
						if (fragment.pageState.getPageCount() > 1) {
							fragment.setMoreText(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"list_more_idle", "string"));
						} else {
							fragment.setMoreText(ResourceUtil.getResourceId(fragment.getHostActivity(),
									"list_more_all", "string"));
						}
					}
					// The first successful load creates the adapter. Later loads push the list
					// into the existing adapter, because fragment.catalogs may now be a different
					// object.
					if (fragment.listView.getListAdapter() == null) {
						if (fragment.getHostActivity() != null) {
							fragment.adapter = new CatalogAdapter(fragment.getHostActivity(), fragment.catalogs);
							fragment.listView.setAdapter(fragment.adapter);
						}
					} else if (fragment.adapter != null) {
						fragment.adapter.setItems(fragment.catalogs);
					}
					result = 1;
				} else if (fragment.catalogId == 0) {
					// Reached when the total is non-zero but this page is empty. For the root
					// catalog the list is reset to the single id-0 entry and counted as success;
					// for any other catalog the result is -1.
					fragment.catalogs.clear();
					Catalog allCatalog = new Catalog();
					allCatalog.setId(0);
					allCatalog.setName("\u6240\u6709\u5206\u7c7b");
					fragment.catalogs.add(0, allCatalog);
					if (fragment.listView.getListAdapter() == null) {
						if (fragment.getHostActivity() != null) {
							fragment.adapter = new CatalogAdapter(fragment.getHostActivity(), fragment.catalogs);
							fragment.listView.setAdapter(fragment.adapter);
						}
					} else if (fragment.adapter != null) {
						fragment.adapter.setItems(fragment.catalogs);
					}
					result = 1;
				} else {
					result = -1;
				}
			} else if (fragment.catalogId == 0) {
				// A non-zero status code follows the same fallback: the root catalog still shows
				// only the id-0 entry and returns 1, and other catalogs get -1.
				fragment.catalogs.clear();
				Catalog allCatalog = new Catalog();
				allCatalog.setId(0);
				allCatalog.setName("\u6240\u6709\u5206\u7c7b");
				fragment.catalogs.add(0, allCatalog);
				if (fragment.listView.getListAdapter() == null) {
					if (fragment.getHostActivity() != null) {
						fragment.adapter = new CatalogAdapter(fragment.getHostActivity(), fragment.catalogs);
						fragment.listView.setAdapter(fragment.adapter);
					}
				} else if (fragment.adapter != null) {
					fragment.adapter.setItems(fragment.catalogs);
				}
				result = 1;
			} else {
				result = -1;
			}
		} else {
			result = 0;
		}
		return result;
	}

	/**
	 * Shows the retry layout for a failed (0) or empty (-1) load.
	 */
	static void showLoadError(ShopIndexFragment fragment, int result) {
		// Does nothing while detached. Result 0 picks the error text, -1 the no-data text, and any
		// other value returns before the views change.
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
			if (result == 0 || result == -1) {
				// Clears RefreshTimeUtil's entry for this page key before the list is hidden.
				RefreshTimeUtil.reset(fragment.pageState.getKey());
			}
			fragment.refreshList.setVisibility(View.GONE);
			fragment.retryLayout.setVisibility(View.VISIBLE);
			// A lookup result of -1 leaves the retry title text as it was.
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
				"shop_index", "layout"));

		settings = getHostActivity().getMainApp().getDataManager();
		dataManager = new RefreshDateDao(getHostActivity());
		// Created here, not on the first response, because the fallback branches of
		// handleCatalogResponse clear and add to this list.
		catalogs = new java.util.ArrayList();
	}

	private ImageView iconView;
	@Override
	public void onResume() {
		super.onResume();
		// iconView is found in bindViews, so this needs the views to be bound before resume.
		UpdateUtils.loadLogo(iconView,getHostActivity().getMainApp());
	}
	
	@Override
	public final void bindViews(ViewGroup contentView) {
		super.bindViews(contentView);

		iconView = (ImageView)contentView.findViewById(ResourceUtil.getResourceId(getHostActivity(),"iv_icon","id"));
		View rightButton = contentView.findViewById(ResourceUtil.getResourceId(
				getHostActivity(), "btn_right", "id"));
		rightButton.setOnClickListener(new ShopIndexLoginClickListener(this));
		
		refreshList = (PullRefreshListView) contentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "ptrlv_container", "id"));

		retryLayout = (ViewGroup) contentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading_retry", "id"));
		loadingLayout = (ViewGroup) contentView.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "il_loading", "id"));
		loadingImage = (ImageView) loadingLayout.findViewById(ResourceUtil
				.getResourceId(getHostActivity(), "iv_loading", "id"));
		listView = refreshList.getListView();

		listView.setOnScrollListener(new ShopIndexScrollListener(this));
		

		listView.setOnItemClickListener(new ShopIndexItemClickListener(this));
		refreshList.setHeaderLayout(ResourceUtil.getResourceId(
				getHostActivity(), "list_loading_header", "layout"));
		// The "item_0" key is the same one selectCatalog gives to each PageState.
		refreshList.setOnRefreshListener("item_0", new ShopIndexPullListener(this));
		retryLayout.setOnClickListener(new ShopIndexRetryClickListener(this));

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// catalogId is still the int default 0 on first creation, so the root catalog loads first.
		if (isReady()) {
			createContentView();
			selectCatalog(catalogId);
		}
	}

	final void selectCatalog(int catalogId) {
		this.catalogId = catalogId;

		// Looks up the stored record for 6 and this catalog id. A missing record gives "0" as the
		// PageState value.
		CacheRecord refreshRecord = dataManager.findRefreshDate(6, catalogId);

		pageState = new PageState("item_0", null == refreshRecord ? "0"
				: refreshRecord.getValue() + "");

		startLoading();
	}

	final void setFooterText(int stringId) { setMoreText(stringId); }

	final void setMoreText(int stringId) {
		// The footer is created only once, on the first call with a host attached, and added to
		// the list. Later calls only change its text, so repeated calls never add a second footer.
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

		// The state is read before setLoading(true), so the spinner choice uses the earlier state.
		// Only states 0 and 4 hide the list and retry views; other states keep the list visible.
		final int currentStatus = currentState.getState();

		currentState.setLoading(true);

		if (currentStatus == 0
				|| currentStatus == 4) {
			refreshList.setVisibility(View.GONE);
			retryLayout.setVisibility(View.GONE);
			loadingLayout.setVisibility(View.VISIBLE);
			// When detached, this returns before the load thread starts, and the loading layout
			// stays visible.
			if(null == getHostActivity()){
				return ;
			}
			loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
		}

		(new Thread(new ShopIndexLoadTask(this))).start();
	}
}
