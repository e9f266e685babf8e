/*
 * Shows one shop as a screen of tabs: tab 0 holds the shop's details, tabs 1, 2 and 4 hold paged
 * pull-to-refresh lists, and tab 3 holds a message form. getTabView builds each tab the first time
 * it is asked for. It creates the tab's PageState, inflates its layout, wires its listeners and
 * calls startLoading, which shows a spinner and starts a ShopDetailLoadRunnable thread for every
 * tab except 3. The static bind methods turn a parsed ResponseInfo into views and return 1 on
 * success, 0 when nothing was bound and -1 for empty or failed data; showLoadError takes the same
 * 0 and -1 codes. tabViews, tabStates and footerViews are parallel lists indexed by tab number,
 * and initView must size them before any tab is fetched.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.JobListAdapter;
import com.rennevan.hangye.adapter.MessageAdapter;
import com.rennevan.hangye.adapter.SellListAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultInfo;
import com.rennevan.hangye.entity.ShopInfo;
import com.rennevan.hangye.storage.RefreshDateDao;
import com.rennevan.hangye.util.ImageLoader;
import com.rennevan.hangye.util.ImageMode;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.SelectedTabView;

import java.util.ArrayList;
import java.util.List;

/**
 * The static helpers take the fragment as an explicit argument and read and write its
 * package-private fields directly, so list, state and view changes made there are what the tab
 * views show.
 */
public class ShopDetailFragment extends BaseFragment {
	private String title;
	/**
	 * Read from the "id" argument in onCreate and used as the key when looking up each list tab's
	 * stored refresh record.
	 */
	int shopId; 
	UserPrefs userInfo;

	//progressDialog
	ProgressDialog progressDialog;

	//bind a parsed list page to its tab; loadType 3 appends the next page
	static int bindListData(ShopDetailFragment fragment, int index, ResponseInfo info, int loadType) {
		// Stays 0 when parsing fails, the index has no parser or the host context is gone, which
		// callers can tell apart from the -1 of an empty or failed reply.
		int result = 0;
		Object[] data;
		// Each list tab has its own parser: 1 for products, 2 for jobs, 4 for messages; any other
		// index leaves data null and the method returns 0.
		if (index == 1) {
			data = JsonUtil.parseProductInfoByList(info.getBody());
		} else if (index == 2) {
			data = JsonUtil.parseJobInfoByList(info.getBody());
		} else if (index == 4) {
			data = JsonUtil.parseMsgByList(info.getBody());
		} else {
			data = null;
		}
		// As read below, data[0] is the ResultInfo, data[1] the page's items, data[2] the total
		// item count and data[3] the page count.
		if (data != null && data[0] != null && fragment.getHostContext() != null) {
			// getTabView builds the tab if it has none yet, and building a tab also calls
			// startLoading for it.
			PullListView list = ((PullRefreshListView) fragment.getTabView(index).findViewById(
					ResourceUtil.getResourceId(fragment.getHostContext(), "ptrlv_container", "id"))).getListView();
			if (((ResultInfo) data[0]).getCode() == 0) {
				List articles;
				List messages;
				List products;
				int size;
				if (index == 1) {
					products = (List) data[1];
					size = products.size();
					articles = null;
					messages = null;
				} else if (index == 4) {
					messages = (List) data[1];
					size = messages.size();
					articles = null;
					products = null;
				} else if (index == 2) {
					articles = (List) data[1];
					size = articles.size();
					messages = null;
					products = null;
				} else {
					articles = null;
					messages = null;
					products = null;
					size = 0;
				}
				// The total is parsed from its string form, so a non-numeric value throws
				// NumberFormatException here.
				int total = Integer.parseInt(data[2].toString());
				// A total of 0, or an empty page with a nonzero total, both give -1 so the caller
				// can show the no-data layout.
				if (total == 0) {
					result = -1;
				} else if (size != 0 && total != 0) {
					PageState state = (PageState) fragment.tabStates.get(index);
					state.setTotal(total);
					state.setPageCount(Integer.parseInt(data[3].toString()));
					// Append mode: with currentPage 2 and pageCount 5, the page becomes 3 and 5 >
					// 3 keeps the idle "more" footer; once currentPage reaches 5 the footer
					// switches to the all-loaded text.
					if (loadType == 3) {
						state.setCurrentPage(state.getCurrentPage() + 1);
						if (index == 1) {
							fragment.firstList.addAll(products);
						} else if (index == 4) {
							fragment.thirdList.addAll(messages);
						} else if (index == 2) {
							fragment.secondList.addAll(articles);
						}
						// The host can go away while parsing runs off the UI thread, so binding
						// stops here with a success code instead of touching resources.
						if (fragment.getHostContext() == null) return 1;
						if (state.getPageCount() > state.getCurrentPage()) {
							fragment.setFooterText(index, ResourceUtil.getResourceId(fragment.getHostContext(), "list_more_idle", "string"));
						} else {
							fragment.setFooterText(index, ResourceUtil.getResourceId(fragment.getHostContext(), "list_more_all", "string"));
						}
					} else {
						// Any loadType other than 3 replaces the tab's list and resets paging to
						// page 1, so a pull-to-refresh discards earlier pages.
						if (index == 1) {
							fragment.firstList = products;
						} else if (index == 4) {
							fragment.thirdList = messages;
						} else if (index == 2) {
							fragment.secondList = articles;
						}
						state.setCurrentPage(1);
						if (fragment.getHostContext() == null) return 1;
						if (state.getPageCount() > 1) {
							fragment.setFooterText(index, ResourceUtil.getResourceId(fragment.getHostContext(), "list_more_idle", "string"));
						} else {
							fragment.setFooterText(index, ResourceUtil.getResourceId(fragment.getHostContext(), "list_more_all", "string"));
						}
					}
					// The adapter is created on the first successful bind and later binds only
					// push the new list into it; each path returns 1, and execution falls through
					// to result = 1 only if the host context vanished before the adapter could be
					// made.
					if (index == 1) {
						if (list.getListAdapter() == null) {
							if (fragment.getHostContext() != null) {
								list.setAdapter(new SellListAdapter(fragment.getHostContext(), fragment.firstList,
										fragment.imageLoader, new ShopDetailPicListener(fragment)));
								return 1;
							}
						} else {
							((SellListAdapter) list.getListAdapter()).setItems(fragment.firstList);
							return 1;
						}
					} else if (index == 2) {
						if (list.getListAdapter() == null) {
							if (fragment.getHostContext() != null) {
								list.setAdapter(new JobListAdapter(fragment.getHostContext(), fragment.secondList, null));
								return 1;
							}
						} else {
							((JobListAdapter) list.getListAdapter()).setData(fragment.secondList);
							return 1;
						}
					} else if (index == 4) {
						if (list.getListAdapter() == null) {
							if (fragment.getHostContext() != null) {
								list.setAdapter(new MessageAdapter(fragment.getHostContext(), fragment.thirdList));
								return 1;
							}
						} else {
							((MessageAdapter) list.getListAdapter()).updateItems(fragment.thirdList);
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
		return result;
	}

	//bind the shop detail to tab 0
	static int bindShopInfo(ShopDetailFragment fragment, ResponseInfo info) {
		int result = 0;
		// As read below, data[1] is the ShopInfo and data[2] the shop's message count.
		Object[] data = JsonUtil.parseShopInfo(info.getBody());
		if (data != null && data[0] != null) {
			if (((ResultInfo) data[0]).getCode() == 0) {
				if (data[1] != null) {
					fragment.shopInfo = (ShopInfo) data[1];
					// Parsed from its string form, so a non-numeric count throws here; the count
					// drives the message tip on tab 3.
					fragment.messageCount = Integer.valueOf(data[2].toString());
					// Without a host context the shop info and count are still stored but the
					// result stays 0.
					if (fragment.getHostContext() != null) {
						ViewGroup view = fragment.getTabView(0);
						((TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "tv_title2", "id")))
								.setText(fragment.shopInfo.getName());
						((TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "tv_address", "id")))
								.setText(fragment.shopInfo.getAddress());
						((TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "tv_category", "id")))
								.setText(fragment.shopInfo.getCategory());
						// The download button is wired only when the shop has a download URL;
						// otherwise it is hidden.
						if (!TextUtils.isEmpty(fragment.shopInfo.getDownloadUrl())) {
							view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "btn_download_app", "id"))
									.setOnClickListener(fragment.clickListener);
						} else {
							view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "btn_download_app", "id"))
									.setVisibility(View.GONE);
						}
						TextView descView = (TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(),
								"tv_shopdesc", "id"));
						descView.setText(fragment.shopInfo.getDescription());
						descView.setOnClickListener(fragment.clickListener);
						TextView aroundView = (TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(),
								"tv_around", "id"));
						aroundView.setText(fragment.shopInfo.getAround());
						aroundView.setOnClickListener(fragment.clickListener);
						// The certified flag only chooses which of two fixed labels fills the
						// certification field.
						if (fragment.shopInfo.isCertified()) {
							((TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "tv_believe", "id")))
									.setText("\u5df2\u7ecf\u8ba4\u8bc1");
						} else {
							((TextView) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "tv_believe", "id")))
									.setText("\u2014\u2014");
						}
						Button callButton = (Button) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "btn_call",
								"id"));
						callButton.setText(fragment.shopInfo.getPhone());
						callButton.setOnClickListener(fragment.clickListener);
						Button gpsButton = (Button) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "btn_gps",
								"id"));
						gpsButton.setText(fragment.shopInfo.getLocation());
						gpsButton.setOnClickListener(fragment.clickListener);
						// bindMessageTip returns at once if tab 3 has not been built yet;
						// getTabView calls it again when tab 3 is first created, so the tip still
						// picks up the count.
						fragment.bindMessageTip((ViewGroup) fragment.tabViews.get(3));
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

	//set footer text
	final void setFooterText(int index,int sId){
		// Each tab's footer is created and attached once; later calls only change its text.
		// prepareFooter is called on the list before the footer view is added.
		if(footerViews.get(index) == null){ 
			if(getHostContext() == null) return;
			footerViews.set(index,new TextView(getHostContext()));
			((TextView)footerViews.get(index)).setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.FILL_PARENT,(int)getResources().getDimension(ResourceUtil.getResourceId(getHostContext(),"list_more_h", "dimen"))));
			((TextView)footerViews.get(index)).setTextAppearance(getHostContext(), ResourceUtil.getResourceId(getHostContext(), "list_more_title", "style"));
			((TextView)footerViews.get(index)).setGravity(Gravity.CENTER);
			((TextView)footerViews.get(index)).setTag("tv_more_"+index);
			PullRefreshListView curView = (PullRefreshListView)(
					getTabView(index).findViewById(ResourceUtil.getResourceId(getHostContext(), "ptrlv_container", "id")));
			PullListView list = curView.getListView();
			list.prepareFooter();
			list.addFooterView((View)footerViews.get(index));
		}
		// Still null here only when the host context was missing above, in which case no text is
		// set.
		if(footerViews.get(index) != null){
			if(getHostContext() == null) return;
			((TextView)footerViews.get(index)).setText(getResources().getString(sId));
		}
	}

	//show the retry layout; state 0 is a load error, -1 is no data
	static void showLoadError(ShopDetailFragment fragment, int index, int state) {
		if (fragment.getHostContext() != null) {
			int msgId;
			if (state == 0) {
				msgId = ResourceUtil.getResourceId(fragment.getHostContext(), "loading_retry_error", "string");
			} else {
				// Any state other than 0 or -1 returns without changing the layout.
				if (state != -1) return;
				msgId = ResourceUtil.getResourceId(fragment.getHostContext(), "loading_retry_nodata", "string");
			}
			// Resetting the stored refresh time under the tab's PageState key keeps a failed or
			// empty load from counting as a recent refresh.
			if (state == 0 || state == -1) {
				RefreshTimeUtil.reset(((PageState) fragment.tabStates.get(index)).getKey());
			}
			if (fragment.getHostContext() != null) {
				ViewGroup view = fragment.getTabView(index);
				ViewGroup loadingLayout = (ViewGroup) view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(),
						"il_loading_retry", "id"));
				loadingLayout.setVisibility(View.VISIBLE);
				// Tab 0 hides its scroll container and the list tabs hide their list, so only the
				// retry layout stays visible; tab 3 has no content view to hide.
				if (index == 0) {
					view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "sv_container", "id")).setVisibility(View.GONE);
				} else if (index == 1 || index == 2 || index == 4) {
					view.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "ptrlv_container", "id")).setVisibility(View.GONE);
				}
				if (msgId != -1) {
					((TextView) loadingLayout.findViewById(ResourceUtil.getResourceId(fragment.getHostContext(), "tv_loading_retry_title",
							"id"))).setText(fragment.getString(msgId));
				}
			}
		}
	}

	/**
	 * The dialog is built once and reused for every later message; touches outside it do not
	 * dismiss it, and cancelling goes to ShopDetailCancelListener. With no dialog and no host
	 * context nothing is shown.
	 */
	static void showProgress(ShopDetailFragment fragment, String message) {
		if (fragment.progressDialog == null) {
			if (fragment.getHostContext() == null) return;
			fragment.progressDialog = new ProgressDialog(fragment.getHostContext());
			fragment.progressDialog.setCanceledOnTouchOutside(false);
			fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.progressDialog.setOnCancelListener(new ShopDetailCancelListener(fragment));
		}
		if (fragment.progressDialog != null) {
			fragment.progressDialog.setMessage(message);
			fragment.progressDialog.show();
		}
	}

	/**
	 * Returns 1 when the server status code is 0. Any other code shows the server's message in a
	 * toast, reusing errorToast, and returns 0, as does a reply whose status cannot be parsed.
	 */
	static int checkSubmitResult(ShopDetailFragment fragment, ResponseInfo info) {
		int result = 0;
		ResultInfo status = JsonUtil.parseStatus(info.getBody());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostContext() != null) {
				fragment.errorToast = ResourceUtil.showToast(fragment.getHostContext(), fragment.errorToast, status.getMessage());
			}
		}
		return result;
	}

	//get the right tab content view
	ViewGroup getTabView(int index){
		ViewGroup view = (ViewGroup)tabViews.get(index); 
		// A tab is built only once; later calls return the cached view without reloading.
		if(view == null){
			int id = 0;
			if(index==4||index==1||index==2){
				// Each list tab looks up its own stored refresh record for this shop; the record's
				// count, or "0" when there is none, seeds a PageState keyed "item_<index>".
				CacheRecord rec = null;
				if(index==1){
					 rec=dataManager.findRefreshDate(8, shopId);
				}else if(index==2){
					 rec=dataManager.findRefreshDate(9, shopId);
				}else if(index==4){
					 rec=dataManager.findRefreshDate(10, shopId);
			     }
				tabStates.set(index, new PageState("item_"+index,rec==null? "0" : String.valueOf(rec.getCount())));
			}
			else
			    tabStates.set(index, new PageState());
			// Fallback layout for any index that is not 0 to 4.
			id = ResourceUtil.getResourceId(getHostContext(), "test_layout", "layout");
			if(index==4||index==1||index==2){
				id = ResourceUtil.getResourceId(getHostContext(), "common_list", "layout");
			} else if(index == 0){
				id = ResourceUtil.getResourceId(getHostContext(), "detail_shop_company", "layout");
			} else if(index==3){
				id = ResourceUtil.getResourceId(getHostContext(), "add_shop_msg", "layout");
			}
			// Inflated with no parent; the tab listener and initView attach it to the content
			// container with shared layout params.
			view = (ViewGroup)inflater.inflate(id, null);
			view.setTag("tab_"+index);
			// Stored before startLoading runs below, because startLoading calls getTabView again;
			// without this the call would build the tab again and recurse without end. tabStates
			// is also filled first because startLoading reads its load state.
			tabViews.set(index, view);
			if(index==4||index==1||index==2){
			//set listeners
			PullRefreshListView curView = (PullRefreshListView)(
					view.findViewById(ResourceUtil.getResourceId(getHostContext(), "ptrlv_container", "id")));
			ViewGroup loadingLayout = (ViewGroup)(view.findViewById(ResourceUtil.getResourceId(getHostContext(), "il_loading_retry", "id")));
			//listener listview scroll
			PullListView list = curView.getListView();
			list.setOnScrollListener(new ShopDetailScrollListener(this, index, list));
			curView.setHeaderLayout(ResourceUtil.getResourceId(getHostContext(), "list_loading_header", "layout"));
			//set refresh listener
			curView.setOnRefreshListener("item_"+index, new ShopDetailRefreshListener(this, index,curView));
			//listener loading retry clicking
			loadingLayout.setOnClickListener(new ShopDetailRetryListener(this, index));
			} else if(index == 3) {
				//set listeners
				view.findViewById(
						ResourceUtil.getResourceId(getHostContext(), "btn_post",
								"id")).setOnClickListener(clickListener);
				bindMessageTip(view);//更新留言数
				view.findViewById(
						ResourceUtil.getResourceId(getHostContext(), "btn_male",
								"id")).setOnClickListener(clickListener);
				view.findViewById(
						ResourceUtil.getResourceId(getHostContext(), "btn_female",
								"id")).setOnClickListener(clickListener);
			}
			// Every tab starts loading when it is first created; for tab 3 this starts no thread.
			startLoading(index);
		}
		return view;
	}

	/**
	 * Shows the message count on the tip, or hides the tip when the count is 0; the click listener
	 * is attached either way.
	 */
	void bindMessageTip(ViewGroup view) {
		if(view == null || getHostContext() == null) return;
		TextView tv = (TextView)view.findViewById(
				ResourceUtil.getResourceId(getHostContext(), "tv_msg_tip", "id"));
		tv.setOnClickListener(clickListener);
		if(messageCount == 0){
			tv.setVisibility(View.GONE);
		} else {
			tv.setVisibility(View.VISIBLE);
			tv.setText("查看全部留言的"+messageCount+"条"+"留言");
		}
	}

	/**
	 * Same outcome rules as checkSubmitResult: 1 for status code 0, otherwise a toast with the
	 * server message and 0.
	 */
	static int checkPostResult(ShopDetailFragment fragment, ResponseInfo info) {
		int result = 0;
		ResultInfo status = JsonUtil.parseStatus(info.getBody());
		if (status != null) {
			if (status.getCode() == 0) {
				result = 1;
			} else if (fragment.getHostContext() != null) {
				fragment.errorToast = ResourceUtil.showToast(fragment.getHostContext(), fragment.errorToast, status.getMessage());
			}
		}
		return result;
	}

	final void startLoading(int index){
		ViewGroup view = getTabView(index);
		//刷新commons fragment list contents
		if(index==4||index==1||index==2){
			if(getHostContext() == null) return;
			// The load state is read before setLoading(true) so the overlay choice below reflects
			// the state before this load.
			int loadState=((PageState)tabStates.get(index)).getLoadState();
			((PageState)tabStates.get(index)).setLoading(true);
			// The full-screen spinner appears only for load states 0 and 4; in any other state the
			// current list stays visible while the thread reloads it.
			if(loadState==0||loadState==4){
				view.findViewById(ResourceUtil.getResourceId(getHostContext(), "ptrlv_container", "id")).setVisibility(View.GONE);
				view.findViewById(ResourceUtil.getResourceId(getHostContext(), "il_loading_retry", "id")).setVisibility(View.GONE);
				view.findViewById(ResourceUtil.getResourceId(getHostContext(), "il_loading", "id")).setVisibility(View.VISIBLE);
				if(getHostContext() == null) return;
				view.findViewById(ResourceUtil.getResourceId(getHostContext(), "iv_loading", "id")).startAnimation(UpdateUtils.createSpinAnimation(getHostContext()));
			}
		} else if(index==3){
		} else if(index==0){//shop_detail_Company
			if(getHostContext() == null) return;
			view.findViewById(ResourceUtil.getResourceId(getHostContext(), "sv_container", "id")).setVisibility(View.GONE);
			view.findViewById(ResourceUtil.getResourceId(getHostContext(), "il_loading_retry", "id")).setVisibility(View.GONE);
			view.findViewById(ResourceUtil.getResourceId(getHostContext(), "il_loading", "id")).setVisibility(View.VISIBLE);
			if(getHostContext() == null) return;
			view.findViewById(ResourceUtil.getResourceId(getHostContext(), "iv_loading", "id")).startAnimation(UpdateUtils.createSpinAnimation(getHostContext()));
		}
		//load data
		if(index!=3)
		new Thread(new ShopDetailLoadRunnable(this, index)).start();
	}


	/**
	 * Builds the title bar and tab bar, then fills the parallel lists with one null slot per tab
	 * and adds tab 0, the initial tab, to the container. currentTab is set before the loop so that
	 * tab 0 is built inside it, when slot 0 already exists.
	 */
	@Override
	public final void initView(ViewGroup layout) {
		super.initView(layout);
		layout.findViewById(ResourceUtil.getResourceId(getHostContext(), "btn_left", "id")).setOnClickListener(clickListener);
		layout.findViewById(ResourceUtil.getResourceId(getHostContext(), "btn_right", "id")).setOnClickListener(clickListener);
		TextView tv = (TextView)layout.findViewById(ResourceUtil.getResourceId(getHostContext(), "tv_title", "id"));
		tv.setText(title);
		// These params are shared with the tab listener, so every tab view is added to the
		// container with the same full-size, centred layout.
		FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.FILL_PARENT,FrameLayout.LayoutParams.FILL_PARENT);
		params.gravity = Gravity.CENTER;
		tabView = (SelectedTabView)layout.findViewById(ResourceUtil.getResourceId(getHostContext(), "siv_tab", "id"));
		tabView.setTabs(NavConfig.getTopBarItems(getHostContext(), 4));
		tabView.setBackgroundResource(ResourceUtil.getResourceId(getHostContext(), "top_bar_lr2_bg", "drawable"));
		tabView.setTabSelectListener(new ShopDetailTabListener(this, params));
		tabView.buildTabs();

		currentTab = 0;
		contentContainer = (FrameLayout)layout.findViewById(ResourceUtil.getResourceId(getHostContext(), "fl_container", "id"));
		for(int i=0;i<tabView.getTabs().size();i++){
			footerViews.add(null);
			tabViews.add(null);
			tabStates.add(null);
			if(currentTab == i){
				contentContainer.addView(getTabView(i),params);
			}
		}
		// One slot past the bar's tabs, so an index equal to the tab count can also be stored;
		// handleBack treats index 4 as a view that returns to tab 3.
		tabStates.add(null);
		footerViews.add(null);
		tabViews.add(null);
	}

	/**
	 * From tab 4, back hides it, shows tab 3 and copies tab 4's message count into messageCount,
	 * redrawing the tip only when the count changed; it returns true to consume the key. Every
	 * other tab defers to the base class.
	 */
	@Override
	public final boolean handleBack() {
		// leaving the message list goes back to the message tab
		if(currentTab==4){
			getTabView(currentTab).setVisibility(View.GONE);
			getTabView(3).setVisibility(View.VISIBLE);
			if(messageCount!=((PageState)tabStates.get(4)).getMessageCount()){
				    messageCount=((PageState)tabStates.get(4)).getMessageCount();
					bindMessageTip((ViewGroup)tabViews.get(3));
			}
			currentTab=3;
			return true;
		}
		return super.handleBack();
	}
	Toast toast;
	InputMethodManager inputMethodManager ;

	/**
	 * Source of the stored refresh records that seed each list tab's PageState in getTabView.
	 */
	RefreshDateDao dataManager;

	private LayoutInflater inflater;
	FavoriteTask dataLoader;
	Toast errorToast;

	/**
	 * Tab views, states and footers live in parallel lists sized in initView; a slot stays null
	 * until getTabView or setFooterText fills it.
	 */
	List tabViews = null;
	private List footerViews = null;
	/**
	 * Item lists bound by bindListData: firstList for tab 1 products, secondList for tab 2 jobs,
	 * thirdList for tab 4 messages.
	 */
	List firstList;
	List tabStates = null;
	List secondList;
	List thirdList ;
	ImageLoader imageLoader;
	FrameLayout contentContainer;
	MessageSubmitTask pageListener;
	int messageCount = 0;//number of messages of the shop
	/**
	 * Index of the tab now shown; handleBack reads it to decide whether the message list is open.
	 */
	int currentTab;
	SelectedTabView tabView;

	int selectedIndex = 0;
	int pageNumber = 1;
	ShopInfo shopInfo;

	/**
	 * One listener serves all the buttons and text views wired in this class.
	 */
	View.OnClickListener clickListener = new ShopDetailClickListener(this);

	Handler handler=new MessageHandler(this);
	
	/**
	 * Creates the item lists, parallel lists, inflater, refresh-date store and image loader before
	 * initView runs, because initView and getTabView use them at once. getArguments must not be
	 * null; a missing "id" reads as 0.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setLayoutRes(ResourceUtil.getResourceId(getHostContext(),
				"detail_shop", "layout"));
		inputMethodManager = (InputMethodManager) getHostContext().
				 getSystemService(Context.INPUT_METHOD_SERVICE);
		Bundle bundle = getArguments();
		shopId = bundle.getInt("id");
		Log.i("XFMain", "user-id->" + shopId);
		title = bundle.getString("title");
		secondList = new ArrayList();
		thirdList = new ArrayList();
		firstList = new ArrayList();
		tabStates = new ArrayList();
		tabViews = new ArrayList();
		footerViews = new ArrayList();
		inflater = LayoutInflater.from(getHostContext());
		userInfo=getHostContext().getApp().getUserPrefs();
		dataManager = new RefreshDateDao(getHostContext());
		imageLoader = new ImageLoader(getHostContext());
		imageLoader.setMode(ImageMode.CORRECT);
		// A null placeholder means images show nothing until they load.
		imageLoader.setPlaceholder((Bitmap) null);
	}
}
