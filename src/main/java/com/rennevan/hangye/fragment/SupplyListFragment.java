/*
 * Shows a paged, pull-to-refresh list of supply or purchase entries, chosen by the "flagid"
 * argument, and fetches each page on a background thread. onCreate sets the layout and an empty
 * item list, initViews wires the top bar, search box, tabs and list, and onActivityCreated builds
 * the query state and calls loadData once needsInit allows it. handleListResponse turns a parsed
 * response into a result code (1, 0 or -1), which showLoadError maps to a retry message. A load
 * type of 3 appends the next page, while any other value replaces the items. The menu broadcast
 * receiver is registered in onCreateView and unregistered in onDestroyView, so those two calls
 * must stay paired.
 */
package com.rennevan.hangye.fragment;

import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.SupplyListAdapter;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.UserPrefs;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.List;

/**
 * 
 * 供应列表页
 * 
 */
public class SupplyListFragment extends BaseFragment {
	
	/**
	 * Paging state (current page, total, page count, loading flag); replaced in onActivityCreated
	 * with a PageState keyed "item_0" before the first load.
	 */
	PageState queryParams = new PageState();
	SupplyListAdapter listAdapter ;
	
	PullRefreshListView listContainer ;
	PullListView listView ;
	android.widget.EditText searchInput ;
	private FrameLayout searchContainer ;
	ImageView searchCloseIcon ;
	
	com.rennevan.hangye.view.SelectedTabView tabView ;
	//请求加载视图
	android.view.ViewGroup loadingView , loadingRetryView ;
	android.widget.ImageView loadingImage ;

	private android.widget.TextView footerView ;
	/**所有数据项*/
	java.util.List items ;
	int catalogId ;
	/**
	 * 1 selects the supply parser and 2 the purchase parser; any other value makes
	 * handleListResponse report a parse failure.
	 */
	int listType ;
	String sortOrder = "0" ;
	int pageIndex ;
	android.os.Handler handler = new FragmentHandler(this);
	
	Button regionButton ;

	
	private MenuReceiver menuReceiver ;
	
	/**
	 * 解析列表数据并刷新列表
	 * @return 1 成功，0 解析失败，-1 无数据
	 */
	static int handleListResponse(SupplyListFragment fragment, ResponseInfo info, int loadType){
		int result = 1 ;
		Log.i("XFMain", "JsonUtil-sdfdsfdsfds-e:" + info.getData());
		Object[] parsed ;
		// Any listType other than 1 or 2 leaves parsed null, which falls through to result 0
		// (parse failure).
		if(fragment.listType==1){
			parsed = JsonUtil.parseSellByListWithSecond(info.getData()) ;
		}else if(fragment.listType==2){
			parsed = JsonUtil.parseNeedByList(info.getData()) ;
		}else{
			parsed = null ;
		}
		// Parsed layout: [0] status, [1] this page's items, [2] total count, [3] page count, [4]
		// extra items that are put in front of the list on refresh.
		if(parsed!=null&&parsed[0]!=null){
			if(((ResultStatus)parsed[0]).getCode()==0){
				List list = (List)parsed[1] ;
				int size = list.size() ;
				int total = Integer.parseInt(parsed[2].toString()) ;
				// An empty result set is "no data" (-1). An empty page with a non-zero total also
				// ends as -1 in the else branch below.
				if(total==0){
					result = -1 ;
				}else if(size!=0&&total!=0){
					fragment.queryParams.setTotal(total);
					fragment.queryParams.setPageCount(Integer.parseInt(parsed[3].toString()));
					//3 为加载更多，其余为刷新
					if(loadType==3){
						// The page number is advanced before it is compared. For example, with a
						// page count of 3 and current page 1, it becomes 2; 3 > 2, so the idle
						// "more" footer is shown. At page 3 the "all loaded" footer is shown.
						fragment.queryParams.setCurrentPage(fragment.queryParams.getCurrentPage()+1);
						fragment.items.addAll(list);
						// When the fragment is detached, the items are already updated but no
						// views are touched, and 1 is still returned.
						if(fragment.getBaseActivity()==null){
							return result ;
						}
						if(fragment.queryParams.getPageCount()>fragment.queryParams.getCurrentPage()){
							fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_idle", "string"));
						}else{
							fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_all", "string"));
						}
					}else{
						// Refresh puts parsed[4] ahead of the page items, makes that the whole
						// list and resets paging to page 1.
						list.addAll(0, (List)parsed[4]);
						fragment.items = list ;
						fragment.queryParams.setCurrentPage(1);
						if(fragment.getBaseActivity()==null){
							return result ;
						}
						if(fragment.queryParams.getPageCount()>1){
							fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_idle", "string"));
						}else{
							fragment.showFooterText(ResourceUtil.getResourceId(fragment.getBaseActivity(), "list_more_all", "string"));
						}
					}
					// The first successful load creates and attaches the adapter. Later loads only
					// push the current items into the existing adapter.
					if(fragment.listView.getListAdapter()==null){
						if(fragment.getBaseActivity()!=null){
							fragment.listAdapter = new SupplyListAdapter(fragment.getBaseActivity(), fragment.items, new ItemActionListener(fragment),
									fragment.listType);
							fragment.listView.setAdapter(fragment.listAdapter);
							return 1 ;
						}
					}else if(fragment.listAdapter!=null){
						fragment.listAdapter.setItems(fragment.items);
						return 1 ;
					}
					result = 1 ;
				}else{
					result = -1 ;
				}
			}else{
				// A non-zero server status is reported as -1, the same code as an empty list, so
				// the user sees the "no data" text.
				result = -1 ;
			}
		}else{
			result = 0 ;
		}
		return result ;
	}
	
	/**
	 * 显示加载失败或无数据的重试视图
	 */
	static void showLoadError(SupplyListFragment fragment, int result){
		// Result 0 shows the error text and -1 shows the no-data text. Any other value, including
		// 1, returns without changing views. Both failure cases hide the list and show the retry
		// view.
		if(fragment.getBaseActivity()!=null){
			int titleId ;
			if(result==0){
				titleId = ResourceUtil.getResourceId(fragment.getBaseActivity(), "loading_retry_error", "string") ;
			}else{
				if(result!=-1){
					return ;
				}
				titleId = ResourceUtil.getResourceId(fragment.getBaseActivity(), "loading_retry_nodata", "string") ;
			}
			fragment.listContainer.setVisibility(View.GONE);
			fragment.loadingRetryView.setVisibility(View.VISIBLE);
			if(titleId!=-1&&fragment.getBaseActivity()!=null){
				((TextView)fragment.loadingRetryView.findViewById(ResourceUtil.getResourceId(fragment.getBaseActivity(), "tv_loading_retry_title",
						"id"))).setText(fragment.getString(titleId));
			}
		}
	}
	
	/**
	 * Builds the footer TextView lazily on the first call, sized full width (-1) with the height
	 * taken from the "list_more_h" dimension. resetFooter runs before addFooterView.
	 */
	final void showFooterText(int text){
		if(footerView==null){
			if(getBaseActivity()==null){
				return ;
			}
			footerView = new android.widget.TextView(getBaseActivity()) ;
			footerView.setLayoutParams(new android.widget.AbsListView.LayoutParams(-1 , (int)(getResources().getDimension(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "list_more_h", "dimen")))));
			footerView.setTextAppearance(getBaseActivity(),com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "list_more_title", "style"));
			footerView.setGravity(android.view.Gravity.CENTER);
			footerView.setTag("tv_more_0");
			listView.resetFooter();
			listView.addFooterView(footerView);
		}
		if(footerView!=null&&getBaseActivity()!=null){
			footerView.setText(getResources().getString(text));
		}
	}
	
	/**
	 * 
	 * 初始化所有组件
	 * 
	 */
	@Override
	public final void initViews(android.view.ViewGroup parent) {
		
		super.initViews(parent);
		// Missing arguments default to catalog 0 and list type 1, so the screen shows supply
		// entries unless told otherwise.
		pageIndex = 0 ;
		catalogId = getArguments().getInt("catalog_id", 0);
		listType = getArguments().getInt("flagid", 1) ;
		android.view.ViewGroup topBarElement = (android.view.ViewGroup) parent.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "il_topbar", "id")) ;
		
		android.widget.Button leftButton = (android.widget.Button)topBarElement.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "btn_left" , "id"));
		leftButton.setOnClickListener(new SupplyListBackClickListener(this)) ;
		
		regionButton = (android.widget.Button)topBarElement.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "btn_right" , "id")) ;
		regionButton.setText("地区");
		regionButton.setOnClickListener(new RegionClickListener(this));
		
		android.widget.TextView topTitle = (android.widget.TextView)topBarElement.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "tv_title", "id")) ;
		topTitle.setText(listType==1?"供应":"求购");

		searchContainer = (FrameLayout)parent.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "fl_search_container", "id"));
		
		searchCloseIcon = (ImageView)searchContainer.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "iv_search_close", "id"));
		searchCloseIcon.setOnClickListener(new SearchCloseListener(this));

		searchInput = (android.widget.EditText)searchContainer.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "et_search", "id")) ;
		searchInput.setOnKeyListener(new SupplyListSearchKeyListener(this)) ;
		searchInput.addTextChangedListener(new SupplyListSearchTextWatcher(this)) ;
		
		
		// The key listener and text watcher are attached before this prefill, so they see the
		// keyword text being set.
		if(getArguments().getString("keyword")!=null)
		searchInput.setText(getArguments().getString("keyword").trim());
		FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
		layoutParams.gravity = android.view.Gravity.CENTER ;
		tabView = (com.rennevan.hangye.view.SelectedTabView)parent.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "siv_tab", "id")) ;
		tabView.setTabs(com.rennevan.hangye.config2.NavConfig.getTopBarItems(getBaseActivity() , 3));
		tabView.setBackgroundResource(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "top_bar_lr2_bg", "drawable"));
		tabView.setTabSelectListener(new TabSelectListener2(this));
		tabView.buildTabs();
	
		listContainer = (PullRefreshListView)parent.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "ptrlv_container", "id")) ;
		loadingRetryView = (android.view.ViewGroup)parent.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "il_loading_retry", "id")) ;
		loadingView = (android.view.ViewGroup)parent.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "il_loading", "id")) ;
		loadingImage = (android.widget.ImageView)loadingView.findViewById(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "iv_loading", "id")) ;
		
		listView = listContainer.getListView() ;
		listView.setSelector(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "do_common", "drawable"));
		listView.setOnScrollListener(new ScrollListener2(this)) ;
		listView.setOnItemClickListener(new SupplyListItemClickListener(this));
		
		listContainer.setHeaderLayout(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "list_loading_header", "layout")) ;
		// The refresh listener uses the same "item_0" key as the PageState created in
		// onActivityCreated.
		listContainer.setOnRefreshListener("item_0" , new SupplyListRefreshListener(this)) ;
		loadingRetryView.setOnClickListener(new SupplyListRetryClickListener(this));
	}

	@Override
	public void onActivityCreated(android.os.Bundle savedInstanceState){
	

		super.onActivityCreated(savedInstanceState) ;
		if(needsInit()){
			initContentView() ;
			// Query state is recreated with the current sort order before the first loadData, so
			// paging starts from a fresh state.
			queryParams = new PageState( "item_0" , sortOrder);
			loadData() ;
		}
	}
	
	@Override
	public void onCreate(android.os.Bundle savedInstanceState){
		super.onCreate(savedInstanceState) ;
		setContentLayout(com.rennevan.hangye.util.ResourceUtil.getResourceId(getBaseActivity(), "supply_list", "layout")) ;
		items = new java.util.ArrayList() ;
		userSession = getBaseActivity().getApp().getUserPrefs() ;
		getBaseActivity().startService(new android.content.Intent(getBaseActivity() , com.rennevan.hangye.service.UserInfoService.class)) ;
	}
	
	
	@Override
	public android.view.View onCreateView(android.view.LayoutInflater inflater , android.view.ViewGroup container , android.os.Bundle savedInstanceState){
		
		
		// The broadcast action comes from an app property, with AppConstants.menuDoReceiverAction
		// as the fallback.
		menuReceiver = new MenuReceiver(this, (byte)0);
		android.content.IntentFilter filter = new android.content.IntentFilter() ;
		filter.addAction( com.rennevan.hangye.app.MainApp.getPropertyUtf8("BROADCASTRECEVIER_BASE_MENU_DO",
				com.rennevan.hangye.config.AppConstants.menuDoReceiverAction));

		getBaseActivity().registerReceiver(menuReceiver, filter) ;
		
		return super.onCreateView(inflater, container, savedInstanceState);
	}
	@Override
	public void onDestroyView(){
		super.onDestroyView() ;
		// Unregisters the receiver registered in onCreateView; registering again without this
		// would leave duplicate receivers.
		getBaseActivity().unregisterReceiver(menuReceiver) ;
	}

		

	final void loadData() {

		// The state is read before the loading flag is set. Any state other than 0 or 4 keeps the
		// list visible while the request runs.
		int state = queryParams.getState();
		queryParams.setLoading(true);
		// 初次加载或刷新失败时显示加载视图
		if (state == 0
				|| state == 4) {
			listContainer.setVisibility(View.GONE);

			loadingRetryView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);

			// Without an attached activity, the method returns before the background task starts,
			// so no request is made.
			if(getBaseActivity()==null){
				return ;
			}
			loadingImage.startAnimation(com.rennevan.hangye.util.UpdateUtils.createSpinAnimation(getBaseActivity()));
		}
		
		// Runs the request off the UI thread so the list stays responsive while it loads.
		new Thread(new LoadTask2(this)).start();
	}
	
	android.widget.Toast toast ;
	UserPrefs userSession ;
	
	
	 

	
}
