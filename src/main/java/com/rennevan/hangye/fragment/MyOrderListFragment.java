/*
 * Shows two order lists as tabs, refreshed by pull-down, paged by scrolling, with retry and delete
 * support. onCreate creates the shared per-tab lists (pageInfos, tabViews, footerViews) and
 * services. initView then builds the top bar and tab selector and adds only the current tab's view
 * to the container. getTabView inflates a tab on first use, registers its PageState, wires list
 * listeners and calls loadTab, which shows a spinner and loads on a new background thread. Results
 * come back through setResultData, which updates page state, footer and adapters; failures go to
 * showRetryView, while handleOperateResult and showDeleteDialog serve deletion.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.graphics.BitmapFactory;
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
import com.rennevan.hangye.adapter.NeedOrderAdapter;
import com.rennevan.hangye.adapter.SellOrderAdapter;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.common.JsonUtil;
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
 * 订单管理：两个tab列表，支持下拉刷新、翻页、重试和删除.<br>
 */
public class MyOrderListFragment extends BaseFragment {
	
	/*********************************************************/
	/*listener/adapter/handler/task*/
	/*********************************************************/
	private View.OnClickListener backClickListener=new LeftButtonClickListener(this);
	
	/**
	 * new Handler() binds to the Looper of the thread that constructs the fragment;
	 * OrderListHandler is given this fragment.
	 */
	Handler handler=new OrderListHandler(this);
	
	
	/**
	 * goodsAdapter serves tab 1 (sell orders), orderAdapter tab 0; each is created on the first
	 * successful load in setResultData and afterwards only receives new items.
	 */
	SellOrderAdapter goodsAdapter;
	NeedOrderAdapter orderAdapter;

	
	/*********************************************************/
	/*界面/系统服务*/
	/*********************************************************/
	/*引用系统服务*/
	private LayoutInflater inflater;
	/**
	 * ResourceUtil.showToast returns the toast to keep, so these fields are passed in and
	 * reassigned on each call.
	 */
	Toast toast;
	Toast errorToast;
	/**
	 * deleteDialog is built once in showDeleteDialog and reused for later deletes.
	 */
	DeleteOrderTask deleteCallback;
	ProgressDialog deleteDialog;
	
	/*********************************************************/
	/*服务*/
	/*********************************************************/
	ImageLoader imageLoader;

	/*********************************************************/
	/*一些状态*/
	/*********************************************************/
	/*包括各tab缓存*/
	List goodsList;
	/**
	 * orderList holds tab 0 items and goodsList tab 1; a refresh replaces the list, a load-more
	 * (loadType 3) appends to it.
	 */
	List orderList;
	/**
	 * Looks up stored refresh dates by key 15 (tab 0) or 16 (other tabs) and user id, in
	 * getTabView.
	 */
	RefreshDateDao dataCache;
	
	/*********************************************************/
	/*UI组件*/
	/*********************************************************/
	/*各tab组件*/
	UserInfo userInfo;
	SelectedTabView tabView;
	/*content container of all tab views*/
	FrameLayout container;
	
	/**
	 * Index of the tab whose view initView builds and adds to the container; initView sets it to
	 * 0.
	 */
	int currentTab;
	/*收集tab view*/
	List tabViews;
	/*收集footer view*/
	private List footerViews;
	/*********************************************************/
	
	/*********************************************************/
	/*数据部分*/
	/*********************************************************/
	/*滚动翻页部分*/
	List<PageState> pageInfos;
	
	
	/*********************************************************/
	/*触摸位置*/
	/*********************************************************/
	float lastX,lastY,startX,startY;
	

	/*********************************************************/
	/*载入结果处理*/
	/*********************************************************/

	/*返回1表示成功，-1表示无数据或返回错误码，0表示无法解析；loadType为3时追加下一页*/
	static int setResultData(MyOrderListFragment fragment, int index, ResponseInfo info, int loadType) {
		// The parser is chosen by tab index; the returned array is read below as [0] status, [1]
		// item list, [2] total record count, [3] page count.
		Log.i("XFMain", "setResultData-content->" + info.getContent());
		Object[] result;
		if(index==0){
			result=JsonUtil.parseNeedOrderByList(info.getContent());
		}else if(index==1){
			result=JsonUtil.parseSellByList(info.getContent());
		}else{
			result=null;
		}
		// Nothing parsed, or no status, gives 0; the list view lookup that follows needs the tab
		// view to exist already.
		if(result==null||result[0]==null)return 0;
		PullListView listView=((PullRefreshListView)fragment.getTabView(index).findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "ptrlv_container", "id"))).getListView();
		// A nonzero server code gives -1 before any list or page state is touched.
		if(((ResultStatus)result[0]).getCode()!=0)return -1;
		List needList=null,sellList=null;
		int size=0;
		if(index==0){
			needList=(List)result[1];
			size=needList.size();
		}else if(index==1){
			sellList=(List)result[1];
			size=sellList.size();
		}
		// Counts arrive as objects and are parsed through toString; a zero total or an empty page
		// counts as no data (-1) and leaves existing lists and page state unchanged.
		int total=Integer.parseInt(result[2].toString());
		if(total==0||size==0)return -1;
		PageState page=fragment.pageInfos.get(index);
		page.setRecordCount(total);
		page.setPageCount(Integer.parseInt(result[3].toString()));
		// Load-more example: currentPage 2 with pageCount 5 becomes 3 and the footer shows the
		// idle "more" text; with pageCount 3 the footer shows the "all loaded" text.
		if(loadType==3){
			page.setCurrentPage(page.getCurrentPage()+1);
			if(index==0){
				fragment.orderList.addAll(needList);
			}else if(index==1){
				fragment.goodsList.addAll(sellList);
			}
			// With no host activity the data is still stored, but footer and adapter steps are
			// skipped and 1 is still returned.
			if(fragment.getHostActivity()==null)return 1;
			if(page.getPageCount()>page.getCurrentPage()){
				fragment.showFooter(index, ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_idle", "string"));
			}else{
				fragment.showFooter(index, ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_all", "string"));
			}
		}else{
			// Any other loadType replaces the list and resets to page 1; the idle footer shows
			// only when more than one page exists.
			if(index==0){
				fragment.orderList=needList;
			}else if(index==1){
				fragment.goodsList=sellList;
			}
			page.setCurrentPage(1);
			if(fragment.getHostActivity()==null)return 1;
			if(page.getPageCount()>1){
				fragment.showFooter(index, ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_idle", "string"));
			}else{
				fragment.showFooter(index, ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_all", "string"));
			}
		}
		// Adapters are built once from the current list (tab 0 also gets the image loader); later
		// loads hand the new list to setItems.
		if(index==0){
			if(fragment.orderAdapter==null){
				if(fragment.getHostActivity()==null)return 1;
				fragment.orderAdapter=new NeedOrderAdapter(fragment.getHostActivity(), fragment.orderList, fragment.imageLoader, new OrderActionListener2(fragment, index));
				listView.setAdapter(fragment.orderAdapter);
			}else{
				fragment.orderAdapter.setItems(fragment.orderList);
			}
		}else if(index==1){
			if(fragment.goodsAdapter==null){
				if(fragment.getHostActivity()==null)return 1;
				fragment.goodsAdapter=new SellOrderAdapter(fragment.getHostActivity(), fragment.goodsList, new OrderActionListener(fragment, index));
				listView.setAdapter(fragment.goodsAdapter);
			}else{
				fragment.goodsAdapter.setItems(fragment.goodsList);
			}
		}
		return 1;
	}

	/*返回1表示操作成功，否则提示服务端返回的信息*/
	static int handleOperateResult(MyOrderListFragment fragment, ResponseInfo info) {
		int state=0;
		ResultStatus status=JsonUtil.parseStatus(info.getContent());
		if(status!=null){
			if(status.getCode()==0){
				state=1;
			}else if(fragment.getHostActivity()!=null){
				fragment.errorToast=ResourceUtil.showToast(fragment.getHostActivity(), fragment.errorToast, status.getMessage());
			}
		}
		return state;
	}
	
	/**
	 * pageInfo is a string resource id, not page state. footerViews must already hold a slot at
	 * index (initView adds null slots), or get throws IndexOutOfBoundsException.
	 */
	final void showFooter(int index,int pageInfo) {
		TextView textItem=(TextView)footerViews.get(index);
		// The footer TextView is created once per tab, stored at its index and added after
		// resetFooter on that tab's list.
		if(textItem==null){
			if(getHostActivity()==null)return;
			textItem=new TextView(getHostActivity());
			textItem.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(ResourceUtil.getResourceId(getHostActivity(), "list_more_h", "dimen"))));
			textItem.setTextAppearance(getHostActivity(), ResourceUtil.getResourceId(getHostActivity(), "list_more_title", "style"));
			textItem.setGravity(Gravity.CENTER);
			textItem.setTag("tv_more_"+index);
			footerViews.set(index, textItem);
			PullListView listView2=((PullRefreshListView)getTabView(index).findViewById(ResourceUtil.getResourceId(getHostActivity(), "ptrlv_container", "id"))).getListView();
			listView2.resetFooter();
			listView2.addFooterView(textItem);
		}		
		// The text is set on every call, so later calls only switch between the idle and
		// all-loaded texts.
		if(footerViews.get(index)!=null&&getHostActivity()!=null){
			((TextView)footerViews.get(index)).setText(getResources().getString(pageInfo));
		}				
	}

	/*载入出错(0)或无数据(-1)时显示对应tab的重试页*/
	static void showRetryView(MyOrderListFragment fragment, int index, int state) {
		// Only state 0 (error) or -1 (no data) shows the retry page; other states return with no
		// change.
		if(fragment.getHostActivity()==null)return;
		int textId;
		if(state==0){
			textId=ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_error", "string");
		}else if(state==-1){
			textId=ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_nodata", "string");
		}else{
			return;
		}
		// The stored refresh time for the tab's page key is reset before the list is hidden and
		// the retry view shown.
		RefreshTimeUtil.reset(fragment.pageInfos.get(index).getKey());
		if(fragment.getHostActivity()!=null){
			ViewGroup contentView=fragment.getTabView(index);
			contentView.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "ptrlv_container", "id")).setVisibility(View.GONE);
			ViewGroup loadingRetryView=(ViewGroup)contentView.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "il_loading_retry", "id"));
			loadingRetryView.setVisibility(View.VISIBLE);
			if(textId!=-1){
				((TextView)loadingRetryView.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "tv_loading_retry_title", "id"))).setText(fragment.getString(textId));
			}
		}
	}
	
	/*********************************************************/
	/*tabView manage*/
	/*********************************************************/
	final ViewGroup getTabView(final int index) {
		// Builds the tab only on first request; later calls return the cached view.
		ViewGroup view=(ViewGroup)tabViews.get(index);
		if(view==null){
			// The stored refresh value for this tab and user seeds the PageState, "0" when no
			// record exists; tab 1 with no record gets PageState("item_1","0").
			CacheRecord data=dataCache.findRefreshDate(index==0?15:16, userInfo.getUserId());
			// PageState is appended, not set at index, so pageInfos positions match tab indexes
			// only when tabs are first built in order 0, 1.
			pageInfos.add(new PageState("item_"+index,data==null?"0":data.getValue()+""));
			// Tabs other than 0 and 1 get test_layout and no listeners or load.
			int layout = ResourceUtil.getResourceId(getHostActivity(), "test_layout", "layout");
			if (index == 0 || index == 1) {
				layout = ResourceUtil.getResourceId(getHostActivity(), "common_list", "layout");
			}
			// Inflated without a parent; layout params are supplied when the view is added to the
			// container.
			view = (ViewGroup) inflater.inflate(layout, null);
			view.setTag("tab_" + index);
			/*collect it to the views list*/
			tabViews.set(index, view);
			// The view is stored in tabViews above before loadTab runs, so loadTab's own
			// getTabView call returns it instead of building again.
			if (index == 0 || index == 1) {
				/*create listview container*/
				PullRefreshListView listContainer=(PullRefreshListView) view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "ptrlv_container", "id"));
				
				/*init loading view*/
				ViewGroup loadingRetryView=(ViewGroup)view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_loading_retry", "id"));
				final PullListView listView=listContainer.getListView();
				
				listView.setOnItemClickListener(new OrderItemClickListener(this));
				
				listView.setOnTouchListener(new SwipeDeleteTouchListener(this));
				
				listView.setOnScrollListener(new LoadMoreScrollListener2(this, index, listView));
				/*设置下拉头view*/
				listContainer.setHeaderLayout(ResourceUtil.getResourceId(getHostActivity(), "list_loading_header", "layout"));
				// The refresh listener key "item_"+index is the same key the tab's PageState uses.
				listContainer.setOnRefreshListener("item_"+index, new PullHeaderListener(this, index, listContainer));
				
				loadingRetryView.setOnClickListener(new RetryClickListener3(this, index));			
				/*初始化tab页的内容*/
				loadTab(index);
			}
		}		
		return view;
	}

	/**
	 * Marks the page loading and starts a new thread running LoadDataRunnable on each call; the
	 * full-screen spinner is shown only when the load state is 0 or 4, otherwise visibility is
	 * left alone.
	 */
	final void loadTab(int index) {
		
		ViewGroup contentView=getTabView(index);
		
		
		// The state is read before setLoading(true) so the choice uses the state from before this
		// load.
		int status=pageInfos.get(index).getLoadState();
		pageInfos.get(index).setLoading(true);
		if (status==0||status==4) {
			View listContainer=contentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "ptrlv_container", "id"));
			
			/*init loading view*/
			View loadingRetryView=contentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_loading_retry", "id"));
			View loadingView=contentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_loading", "id"));
			listContainer.setVisibility(View.GONE);
			loadingRetryView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// The host check comes after the visibility changes, so a detached fragment still
			// shows the loading view, just without the spin animation.
			if(getHostActivity()==null)return;
			View loadingImage=contentView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "iv_loading", "id"));
			loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
		}
		/*在后台线程中载入数据*/
		new Thread(new LoadDataRunnable(this,index)).start();
	}

	/*显示删除中的进度框*/
	static void showDeleteDialog(MyOrderListFragment fragment) {
		// Built once and reused; touches outside don't dismiss it, and cancelling goes to
		// CancelTaskListener2.
		if(fragment.deleteDialog==null){
			if(fragment.getHostActivity()==null)return;
			fragment.deleteDialog=new ProgressDialog(fragment.getHostActivity());
			fragment.deleteDialog.setMessage("正在删除...");
			fragment.deleteDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			fragment.deleteDialog.setCanceledOnTouchOutside(false);
			fragment.deleteDialog.setOnCancelListener(new CancelTaskListener2(fragment));
		}
		if(fragment.deleteDialog!=null){
			fragment.deleteDialog.show();
		}
	}


	/*********************************************************/
	/*生命周期*/
	/*********************************************************/
	
	@Override
	public final void initView(ViewGroup view) {
		// Requires onCreate to have created tabViews and footerViews, which the tab loop below
		// fills.
		super.initView(view);

		/*initparams*/
		currentTab=0;
		/*********************************************************/
		/*init top bar*/
		/*********************************************************/
		ViewGroup barView=(ViewGroup)view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_topbar", "id"));
		
		Button leftBtn=(Button)barView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id"));
		leftBtn.setOnClickListener(backClickListener);
		View rightBtn=barView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"));
		// Only the left (back) button is used; the right one is hidden.
		rightBtn.setVisibility(View.GONE);
		
		TextView title=(TextView)barView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "tv_title", "id"));
		title.setText("订单管理");
		
		
		/*********************************************************/
		/*init tab selectors	*/
		/*********************************************************/
		final FrameLayout.LayoutParams layoutParams=new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		layoutParams.gravity=Gravity.CENTER;
		tabView=(SelectedTabView)view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "siv_tab", "id"));
		// Tab items come from NavConfig group 7; the selection listener shares layoutParams so
		// every tab view is added full size and centred.
		tabView.setTabs(NavConfig.getTopBarItems(getHostActivity(), 7));
		tabView.setBackgroundResource(ResourceUtil.getResourceId(getHostActivity(), "top_bar_lr2_bg", "drawable"));
		/*set up selected listener*/
		tabView.setTabSelectListener(new PageSelectedListener(this, layoutParams));
		tabView.buildTabs();
		
		/*********************************************************/
		/*init content containers	*/
		/*********************************************************/
		container=(FrameLayout)view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "fl_container", "id"));
		
		// Each tab gets a null slot in footerViews and tabViews so index-based get and set work;
		// only the current tab's view is built now, the rest stay null until getTabView builds
		// them.
		for (int i = 0; i < tabView.getTabs().size(); i++) {
			footerViews.add(null);
			tabViews.add(null);
			if(currentTab==i){
				container.addView(getTabView(i),layoutParams);	
			}
		}
	}


	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Content is inflated only when needsInit reports it is needed.
		if (needsInit()) {
			inflateContent();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// The layout is set and the per-tab lists created before initView runs; getHostActivity()
		// is dereferenced for the user, so the host activity must be attached here.
		super.onCreate(savedInstanceState);
		
		setLayout(ResourceUtil.getResourceId(getHostActivity(), "common_tab_lists", "layout"));
		pageInfos=new ArrayList();
		tabViews=new ArrayList();

		footerViews=new ArrayList();
		/*********************************************************/
		/*init user info*/
		/*********************************************************/
		userInfo=getHostActivity().getApp().getDataManager().getUser();
		/*********************************************************/
		/*init system services*/
		/*********************************************************/
		inflater=LayoutInflater.from(getHostActivity());
		/*********************************************************/
		/*init buffer recorder*/
		/*********************************************************/
		dataCache=new RefreshDateDao(getHostActivity());

		/*********************************************************/
		/*init image loader*/
		/*********************************************************/
		imageLoader=new ImageLoader(getHostActivity());
		// The decoded default bitmap is shown in place of images not yet loaded.
		imageLoader.setImageMode(ImageMode.CORRECT);
		imageLoader.setDefaultImage(BitmapFactory.decodeResource(getResources(), ResourceUtil.getResourceId(getHostActivity(), "sellinfo_pic_bg", "drawable")));	
		
	
	}

}
