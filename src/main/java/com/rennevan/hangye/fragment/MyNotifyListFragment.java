/*
 * Shows a paged list of notifications with pull-to-refresh, a full-screen loading view and a retry
 * view. onCreate sets the layout and creates the refresh-date store and an empty item list;
 * onActivityCreated, on first init, builds pageInfo from the stored refresh date and calls
 * loadFirstPage, which starts a background thread running NotifyLoadRunnable. The static
 * setResultData and showRetryView take the fragment as an argument and apply a parsed response to
 * it, writing pageInfo, items, the adapter and the footer text. loadFirstPage relies on the views
 * looked up in initView and on pageInfo having been built first.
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
import com.rennevan.hangye.adapter.NotifyAdapter;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.entity.UserInfo;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.storage.RefreshDateDao;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;

import java.util.ArrayList;
import java.util.List;

public class MyNotifyListFragment extends BaseFragment {
	/*能反复loading的listview*/
	PullRefreshListView listContainer;
	PullListView listView;
	NotifyAdapter adapter;

	RefreshDateDao dataCache;	
	PageState pageInfo;
	List items;
	Toast toast;
	Handler handler=new NotifyHandler(this);
	private TextView moreView;
	
	/*网络初始化结束，或包含loading的view，包括listloading、空页面loading、网络错误页*/
	ViewGroup loadingRetryView,loadingView;
	ImageView loadingImage;
	private UserInfo userInfo;

	/*********************************************************/
	/*载入结果处理*/
	/*********************************************************/

	/*返回1表示成功，-1表示无数据或返回错误码，0表示无法解析；loadType为3时追加下一页*/
	static int setResultData(MyNotifyListFragment fragment, ResponseInfo info, int loadType) {
		// The parsed array is read as [0] status, [1] item list, [2] total record count, [3] page
		// count; a null array or null status counts as unparsable and returns 0.
		Object[] result=JsonUtil.parseMsgByList4Notify(info.getContent());
		if(result==null||result[0]==null)return 0;
		if(((ResultStatus)result[0]).getCode()!=0)return -1;
		List list=(List)result[1];
		int size=list.size();
		// The total is parsed from its string form, so a non-numeric value throws
		// NumberFormatException here instead of returning a code.
		int total=Integer.parseInt(result[2].toString());
		// A zero total or an empty page both return -1, which showRetryView turns into the no-data
		// message.
		if(total==0||size==0)return -1;
		PageState page=fragment.pageInfo;
		page.setRecordCount(total);
		page.setPageCount(Integer.parseInt(result[3].toString()));
		// Load type 3 appends the next page. For example, with current page 2 and page count 5,
		// current becomes 3 and 5 > 3 keeps the idle footer; with page count 3 it shows the
		// all-loaded footer.
		if(loadType==3){
			page.setCurrentPage(page.getCurrentPage()+1);
			fragment.items.addAll(list);
			// Without a host activity the data and page counters are already updated, but the
			// footer and adapter steps are skipped.
			if(fragment.getHostActivity()==null)return 1;
			if(page.getPageCount()>page.getCurrentPage()){
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_idle", "string"));
			}else{
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_all", "string"));
			}
		}else{
			// Any other load type replaces the list and resets to page 1, so a refresh discards
			// earlier appended pages.
			fragment.items=list;
			page.setCurrentPage(1);
			if(fragment.getHostActivity()==null)return 1;
			if(page.getPageCount()>1){
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_idle", "string"));
			}else{
				fragment.showFooterText(ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_all", "string"));
			}
		}
		// The first successful load creates and binds the adapter; later loads hand the new list
		// to the existing adapter.
		if(fragment.listView.getWrappedAdapter()==null){
			if(fragment.getHostActivity()==null)return 1;
			fragment.adapter=new NotifyAdapter(fragment.getHostActivity(), fragment.items);
			fragment.listView.setAdapter(fragment.adapter);
		}else if(fragment.adapter!=null){
			fragment.adapter.setItems(fragment.items);
		}
		return 1;
	}

	/*载入出错(0)或无数据(-1)时显示重试页*/
	static void showRetryView(MyNotifyListFragment fragment, int state) {
		// Only state 0 (error) and state -1 (no data) change the views; any other state returns
		// without touching them.
		if(fragment.getHostActivity()==null)return;
		int textId;
		if(state==0){
			textId=ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_error", "string");
		}else if(state==-1){
			textId=ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_nodata", "string");
		}else{
			return;
		}
		// The stored refresh time for this page's key is cleared before the list is hidden and the
		// retry page is shown.
		RefreshTimeUtil.reset(fragment.pageInfo.getKey());
		fragment.listContainer.setVisibility(View.GONE);
		fragment.loadingRetryView.setVisibility(View.VISIBLE);
		// The title is set only when the resource lookup did not return -1.
		if(textId!=-1&&fragment.getHostActivity()!=null){
			((TextView)fragment.loadingRetryView.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "tv_loading_retry_title", "id"))).setText(fragment.getString(textId));
		}
	}

	/*********************************************************/
	/*headerview & footerview*/
	/*********************************************************/

	/*显示footer文字*/
	final void showFooterText(int pageInfo) {
		// The parameter named pageInfo is a string resource id, not the PageState field.
		TextView textItem=null;
		// The footer TextView is built and attached once, on the first call; later calls only
		// change its text. resetFooter runs before addFooterView.
		if(moreView==null){
			if(getHostActivity()==null)return;
			moreView=new TextView(getHostActivity());
			moreView.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int)getResources().getDimension(ResourceUtil.getResourceId(getHostActivity(), "list_more_h", "dimen"))));
			moreView.setTextAppearance(getHostActivity(), ResourceUtil.getResourceId(getHostActivity(), "list_more_title", "style"));
			moreView.setGravity(Gravity.CENTER);		
			moreView.setTag("tv_more_0");		
			listView.resetFooter();
			listView.addFooterView(moreView);
		}		
		textItem=moreView;		
		if(textItem!=null&&getHostActivity()!=null){
			textItem.setText(getResources().getString(pageInfo));
		}
	}
	

	/*********************************************************/
	/*载入逻辑*/
	/*********************************************************/
	
	final void loadFirstPage() {
		// The state is read before setLoading(true). Only states 0 and 4 hide the list and show
		// the spinner; other states load with the current views left visible.
		int status=pageInfo.getLoadState();
		pageInfo.setLoading(true);
		if (status==0||status==4) {
			listContainer.setVisibility(View.GONE);
			loadingRetryView.setVisibility(View.GONE);
			loadingView.setVisibility(View.VISIBLE);
			// With no host activity this returns before the load thread is started.
			if(getHostActivity()==null)return;
			loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
		}
		/*在后台线程中载入数据*/
		new Thread(new NotifyLoadRunnable(this)).start();
	}

	
	@Override
	public final void initView(ViewGroup view) {
		super.initView(view);
		/*********************************************************/
		/*init top bar	*/
		/*********************************************************/
		ViewGroup barView=(ViewGroup)view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_topbar", "id"));
		Button leftBtn=(Button)barView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_left", "id"));
		leftBtn.setOnClickListener(new BackClickListener2(this));
		View rightBtn=barView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "btn_right", "id"));
		rightBtn.setVisibility(View.GONE);
		
		TextView title=(TextView)barView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "tv_title", "id"));
		title.setText("消息中心");
		/*********************************************************/
		/*init content view	*/
		/*********************************************************/
		/*create listview container*/
		listContainer=(PullRefreshListView) view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "ptrlv_container", "id"));
		
		/*init loading view*/
		loadingRetryView=(ViewGroup) view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_loading_retry", "id"));
		loadingView=(ViewGroup) view.findViewById(ResourceUtil.getResourceId(getHostActivity(), "il_loading", "id"));
		loadingImage=(ImageView) loadingView.findViewById(ResourceUtil.getResourceId(getHostActivity(), "iv_loading", "id"));
		
		listView=listContainer.getListView();
		listView.setSelector(ResourceUtil.getResourceId(getHostActivity(), "do_common", "drawable"));
		/*设置滚动监听*/
		listView.setOnScrollListener(new NotifyScrollListener(this));
		listView.setOnItemClickListener(new NotifyItemClickListener(this));
		
		/*设置下拉头view*/
		listContainer.setHeaderLayout(ResourceUtil.getResourceId(getHostActivity(), "list_loading_header", "layout"));
		/*设置下拉监听(刷新)*/
		listContainer.setOnRefreshListener("item_0", new RefreshListener(this));
		
		/*send the error retrying listener to the loading view*/
		loadingRetryView.setOnClickListener(new RetryClickListener2(this));
	}




	/*********************************************************/
	/*状态恢复、初始化回调*/
	/*********************************************************/
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// needsInit guards setup, so pageInfo is built and the first page is loaded only once.
		// With no cached refresh date the page starts from "0".
		if (needsInit()) {
			inflateContent();
			/*查找上次刷新日期*/
			CacheRecord data=dataCache.findRefreshDate(11, 0);			
			/*init page info*/
			pageInfo=new PageState("item_0",data==null?"0":data.getValue()+"");
			/*载入首页信息*/
			loadFirstPage();
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The layout is chosen here, before the fragment's views are created.
		setLayout(ResourceUtil.getResourceId(getHostActivity(), "refresh_list", "layout"));

		// getHostActivity() is used without a null check, so the fragment must already be attached
		// at this point.
		userInfo=getHostActivity().getApp().getDataManager().getUser();

		dataCache=new RefreshDateDao(getHostActivity());

		// A raw list that setResultData replaces on first-page loads and appends to for load type
		// 3.
		items=new ArrayList();
	}
}
