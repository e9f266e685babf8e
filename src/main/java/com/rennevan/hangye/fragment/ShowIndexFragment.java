/*
 * Shows a tabbed list of shows. A tab bar built from the navigation config selects a page, and
 * each page view is inflated lazily the first time it is needed. For the first two tabs the page
 * holds a pull-to-refresh list, and its first load starts at once on a background thread.
 * applyShowData then merges a parsed response into that tab's items, paging state and footer,
 * while showLoadError swaps in a retry view. Per-tab state lives in four parallel lists indexed by
 * tab position: page views, item lists, load states and footer views. initViews sizes these lists
 * with null slots before any page is built.
 */
package com.rennevan.hangye.fragment;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.ShowListAdapter;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ChannelInfo;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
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

public class ShowIndexFragment extends BaseFragment {
    
    Handler handler = new ShowIndexHandler(this);
    
    FrameLayout container;
    
    private ImageView iconView;
    SelectedTabView tabView;
    
    RefreshDateDao repository;
    /**
     * One inflated page per tab, or null until getPageView builds it.
     */
    List pageViews;
    /**
     * Items shown per tab. A replace load swaps in the parsed list object, and a next-page load
     * appends to the current one.
     */
    List<List> itemLists;
    List<PageState> listStates;//load state of each tab
    /**
     * Refers to the same list object as listStates, because onCreate assigns both in one
     * statement.
     */
    List pageStates;
    /**
     * Index of the tab whose page initViews attaches to the container; initViews sets it to 0.
     */
    int selectedTab;
    
    ImageLoader imageLoader;
    
    /**
     * Footer TextView per tab, null until setFooterText first creates it and attaches it to that
     * tab's list.
     */
    private List moreViews;
    Toast toast;
    
    private LayoutInflater inflater;
    
    /**
     * Apply a loaded response to the list of a tab.
     * Load type 3 appends the next page, others replace the list.
     * @return 1 on success, -1 when there is no data, 0 on error
     */
    static int applyShowData(ShowIndexFragment fragment, int tabIndex, ResponseInfo info, int loadType) {
        int result = 1;
        Log.i("XFMain", "show-data:" + info.getData());
        // As used here, the parsed array holds [0] a ResultStatus, [1] the item list, [2] the
        // total item count and [3] the page count. A null array or a null status yields 0.
        Object[] parsed = JsonUtil.parseShowByList(info.getData());
        if (parsed != null && parsed[0] != null) {
            // Without a host activity, resource ids and views cannot be resolved, so the response
            // is reported as an error.
            if (fragment.getHostActivity() == null) {
                result = 0;
            } else {
                PullListView listView = ((PullRefreshListView) fragment.getPageView(tabIndex).findViewById(
                        ResourceUtil.getResourceId(fragment.getHostActivity(), "ptrlv_container", "id"))).getListView();
                // A non-zero status code is reported as no data (-1), not as an error.
                if (((ResultStatus) parsed[0]).getCode() == 0) {
                    List list = (List) parsed[1];
                    int size = list.size();
                    int totalCount = Integer.parseInt(parsed[2].toString());
                    // A total of 0 gives -1 even when items came back. A non-zero total with an
                    // empty list also falls through to -1 below.
                    if (totalCount == 0) {
                        result = -1;
                    } else if (size != 0 && totalCount != 0) {
                        fragment.listStates.get(tabIndex).setTotalCount(totalCount);
                        fragment.listStates.get(tabIndex).setPageCount(Integer.parseInt(parsed[3].toString()));
                        // Next-page load: for example, pageIndex 2 becomes 3, and the items are
                        // appended. With pageCount 5 the footer shows the idle text (5 > 3); with
                        // pageCount 3 it shows the all-loaded text.
                        if (loadType == 3) {
                            fragment.listStates.get(tabIndex)
                                    .setPageIndex(fragment.listStates.get(tabIndex).getPageIndex() + 1);
                            fragment.itemLists.get(tabIndex).addAll(list);
                            if (fragment.getHostActivity() == null) {
                                return result;
                            }
                            if (fragment.listStates.get(tabIndex).getPageCount()
                                    > fragment.listStates.get(tabIndex).getPageIndex()) {
                                fragment.setFooterText(tabIndex,
                                        ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_idle", "string"));
                            } else {
                                fragment.setFooterText(tabIndex,
                                        ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_all", "string"));
                            }
                        } else {
                            // Replace load: pageIndex resets to 1, so pageCount 1 gives the
                            // all-loaded footer and pageCount 3 gives the idle footer.
                            fragment.itemLists.set(tabIndex, list);
                            fragment.listStates.get(tabIndex).setPageIndex(1);
                            if (fragment.getHostActivity() == null) {
                                return result;
                            }
                            if (fragment.listStates.get(tabIndex).getPageCount() > 1) {
                                fragment.setFooterText(tabIndex,
                                        ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_idle", "string"));
                            } else {
                                fragment.setFooterText(tabIndex,
                                        ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_all", "string"));
                            }
                        }
                        // The first successful load creates the adapter over the tab's list. Later
                        // loads hand the current list to the existing adapter, since a replace
                        // load swaps the list object.
                        if (listView.getListAdapter() == null) {
                            if (fragment.getHostActivity() != null) {
                                listView.setAdapter(new ShowListAdapter(fragment.getHostActivity(),
                                        fragment.itemLists.get(tabIndex), fragment.imageLoader));
                                return 1;
                            }
                        } else if (listView.getListAdapter() != null) {
                            ((ShowListAdapter) listView.getListAdapter()).setItems(fragment.itemLists.get(tabIndex));
                            return 1;
                        }
                        // Reached only when no adapter exists yet and the host activity is gone,
                        // so the data is stored but not bound.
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
     * Set page footer text, creating the footer view if needed.
     */
    final void setFooterText(int tabIndex,int hintTextid){
        // Each footer is created at most once per tab, on the first text update, and is reused
        // afterwards.
        if (this.moreViews.get(tabIndex) == null){
            Activity hostActivity =this.getHostActivity(); 
            // Returning before creation leaves the slot null, so a later call can try again.
            if(hostActivity==null)
            {
                return;
            }
            this.moreViews.set(tabIndex, new TextView(hostActivity));
            // The footer fills the list's width and takes its height from a dimension resource.
            float height =this.getResources().getDimension(
                    ResourceUtil.getResourceId(getHostActivity(),"list_more_h", "dimen"));
            
            ((TextView)this.moreViews.get(tabIndex)).setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, (int)height));
            
            ((TextView)this.moreViews.get(tabIndex)).setTextAppearance(getHostActivity(), 
                    ResourceUtil.getResourceId(getHostActivity(),"list_more_title", "style"));
            
            ((TextView)this.moreViews.get(tabIndex)).setGravity(Gravity.CENTER);
            ((TextView)this.moreViews.get(tabIndex)).setTag("tv_more_"+tabIndex);
            ViewGroup pageView = this.getPageView(tabIndex);
            PullListView listView = ((PullRefreshListView)pageView.findViewById(
                    ResourceUtil.getResourceId(getHostActivity(), "ptrlv_container", "id"))).getListView();
            
            // prepareFooter is called on the list before the footer view is added.
            listView.prepareFooter();
            listView.addFooterView((View)this.moreViews.get(tabIndex));
        }
        if (this.moreViews.get(tabIndex) != null)
        {
            // Text is set only while a host activity exists, since the string is resolved through
            // the fragment's resources.
            if (getHostActivity() == null) {
                return;
            }
            ((TextView)this.moreViews.get(tabIndex)).setText(this.getResources().getString(hintTextid));
        }
    }
    
    /**
     * Show the retry view of a tab after a failed or empty load.
     * @param result 0 on error, -1 when there is no data
     */
    static void showLoadError(ShowIndexFragment fragment, int tabIndex, int result) {
        int messageId;
        // A result of 0 picks the error text and -1 picks the no-data text. Any other value
        // returns without changing anything.
        if (result == 0) {
            messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_error", "string");
        } else {
            if (result != -1) {
                return;
            }
            messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_nodata", "string");
        }
        if (result == 0 || result == -1) {
            // Resets the refresh-time record under the tab's state key "item_N", the same key
            // given to the pull-to-refresh listener in getPageView.
            RefreshTimeUtil.reset(fragment.listStates.get(tabIndex).getKey());
        }
        if (fragment.getHostActivity() != null) {
            ViewGroup pageView = fragment.getPageView(tabIndex);
            // Hides the list and shows the retry container, whose click listener from getPageView
            // starts the load again.
            pageView.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(), "ptrlv_container", "id"))
                    .setVisibility(View.GONE);
            ViewGroup retryContainer = (ViewGroup) pageView.findViewById(
                    ResourceUtil.getResourceId(fragment.getHostActivity(), "il_loading_retry", "id"));
            retryContainer.setVisibility(View.VISIBLE);
            // The title is updated only when the string lookup returned something other than -1.
            if (messageId != -1) {
                ((TextView) retryContainer.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
                        "tv_loading_retry_title", "id"))).setText(fragment.getString(messageId));
            }
        }
    }
    
    /**
     * Get page view, creating it on first use.
     * @param tabIndex
     * @return
     */
    final ViewGroup getPageView(int tabIndex){
        // The tab's slot must already exist in every per-tab list; initViews adds a null slot per
        // tab first.
        ViewGroup parent = (ViewGroup) pageViews.get(tabIndex);
        if(parent==null)
        {
            // A fresh page discards old items and gets a new PageState keyed "item_N". Its count
            // comes from the repository's type-3 record for the tab's channel, or "0" when there
            // is none.
            this.itemLists.set(tabIndex, null);
            ChannelInfo parentInfo= (ChannelInfo) this.tabView.getTabs().get(tabIndex);
            CacheRecord refreshDate = this.repository.findRefreshDate(3, parentInfo.getChannelId());
            PageState state = new PageState("item_"+tabIndex,
                    refreshDate == null ? "0" : ""+refreshDate.getCount());
            this.listStates.set(tabIndex, state);
            
            int resId = ResourceUtil.getResourceId(this.getHostActivity(), "test_layout", "layout");
            
            // Only tabs 0 and 1 get the list layout with loading and retry views. Other tabs
            // inflate test_layout, and no load is started for them.
            if (tabIndex == 0 || tabIndex == 1) {
                resId = ResourceUtil.getResourceId(this.getHostActivity(), "common_list", 
                        "layout");  
            }

            parent = (ViewGroup) this.inflater.inflate(resId,null);
            parent.setTag("tab_"+tabIndex);
            // The page is stored before loadTab runs below. This way loadTab's own getPageView
            // call returns this view instead of building it again.
            pageViews.set(tabIndex,parent);
            
            if (tabIndex == 0 || tabIndex == 1) {
                PullRefreshListView refreshListView = (PullRefreshListView) parent.findViewById(
                        ResourceUtil.getResourceId(getHostActivity(), "ptrlv_container", "id"));
                ViewGroup loadingContainer = (ViewGroup) parent.findViewById(
                        ResourceUtil.getResourceId(getHostActivity(), "il_loading_retry", "id"));
               
                PullListView listView = refreshListView.getListView();
                listView.setSelector(ResourceUtil.getResourceId(getHostActivity(), "do_common", 
                        "drawable"));
                
                listView.setOnScrollListener(new ShowIndexScrollListener(this,tabIndex,listView));
                //setup open details page
                listView.setOnItemClickListener(new ShowIndexItemClickListener(this,tabIndex));
                //setup pull to refresh
                refreshListView.setHeaderLayout(ResourceUtil.getResourceId(this.getHostActivity(), 
                        "list_loading_header", "layout"));
                
                
                // The refresh key matches the PageState key, so both refer to the same tab record.
                refreshListView.setRefreshListener("item_"+tabIndex, new ShowIndexRefreshListener(this,tabIndex,refreshListView));
                //setup retry load
                loadingContainer.setOnClickListener(new ShowIndexRetryClickListener(this,tabIndex));
                //first loading 
                this.loadTab(tabIndex);
            } 
        }
        return parent;
    }
    /**
     * Load tab page.
     * @param tabIndex
     */
    final void loadTab(int tabIndex){
        ViewGroup pageView = this.getPageView(tabIndex);
        // The state is read before the loading flag is set. States 0 and 4 replace the list and
        // retry views with a spinning loading view, and other states leave the visible views as
        // they are while the task runs.
        int state =this.listStates.get(tabIndex).getState(); 
        //start loading background task.
        this.listStates.get(tabIndex).setLoading(true);
        
        if(state==0 ||state==4 )
        {
            Activity hostActivity = this.getHostActivity();
            // Returning here also skips starting the load task.
            if(hostActivity==null)
            {
                return;
            }
            pageView.findViewById(
                    ResourceUtil.getResourceId(getHostActivity(), "ptrlv_container", "id")).setVisibility(View.GONE);
            pageView.findViewById(
                    ResourceUtil.getResourceId(getHostActivity(), "il_loading_retry", "id")).setVisibility(View.GONE);
            pageView.findViewById(
                    ResourceUtil.getResourceId(getHostActivity(), "il_loading", "id")).setVisibility(View.VISIBLE);
            pageView.findViewById(
                    ResourceUtil.getResourceId(getHostActivity(), "iv_loading", "id"))
                    .startAnimation(UpdateUtils.createSpinAnimation(
                            getHostActivity()));
        }
        
        // Every call starts a new thread running IndexLoadTask for this fragment and tab.
        Thread thread = new Thread(new IndexLoadTask(this,tabIndex));
        thread.start();
    }
    @Override
    public final void initViews(ViewGroup parent) {
        super.initViews(parent);
        
        //setup logo.
        this.iconView = (ImageView) parent.findViewById(ResourceUtil.getResourceId(
                this.getHostActivity(), "iv_icon", "id"));
        this.selectedTab = 0;
        // These full-size, centered params are also handed to the tab-change listener, so pages
        // attached on a tab switch use the same layout.
        FrameLayout.LayoutParams contentLayoutParams = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        

        this.tabView = (SelectedTabView) parent.findViewById(ResourceUtil.getResourceId(this.getHostActivity(), 
                "siv_tab", "id"));
        // The tabs from the navigation config decide how many per-tab slots the loop below
        // creates.
        this.tabView.setTabs(NavConfig.getTopBarItems(getHostActivity(), 1));
       
        this.tabView.setBackgroundResource(
                ResourceUtil.getResourceId(this.getHostActivity(), "top_bar_lr2_bg", "drawable"));
        this.tabView.setTabSelectListener(new ShowIndexPageChangeListener(this,contentLayoutParams));
        this.tabView.buildTabs();
        
      
        this.container = (FrameLayout) parent.findViewById(
                ResourceUtil.getResourceId(getHostActivity(), "fl_container", "id"));
        // Each list gets its null slot for tab s before getPageView(s) runs, so its set(s) calls
        // are in range. With selectedTab 0, all lists have size 1 at s = 0, and set(0) succeeds.
        for (int s = 0; s < this.tabView.getTabs().size(); ++s) {
            this.moreViews.add(null);
            this.pageViews.add(null);
            this.itemLists.add(null);
            this.listStates.add(null);
            if(this.selectedTab==s)
            {
                this.container.addView(this.getPageView(s),contentLayoutParams);
            }

        }
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The content view is built only when needsLoad reports true.
        if(this.needsLoad())
        {
            this.createContentView();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentLayout(ResourceUtil.getResourceId(this.getHostActivity(), "show_index", 
                "layout"));
        // The per-tab lists start empty; initViews adds one slot per tab.
        this.itemLists = new ArrayList();
        this.pageStates = this.listStates = new ArrayList();
        this.pageViews = new ArrayList();
        this.moreViews = new ArrayList();
        this.inflater =LayoutInflater.from(getHostActivity());
        this.repository = new RefreshDateDao(this.getHostActivity());
        // One image loader, with its default bitmap decoded once here, is passed to every tab's
        // ShowListAdapter.
        this.imageLoader = new ImageLoader(this.getHostActivity());
        this.imageLoader.setMode(ImageMode.CORRECT);
        this.imageLoader.setDefaultImage(BitmapFactory.decodeResource(this.getResources(), 
                ResourceUtil.getResourceId(this.getHostActivity(), "big_default_img", "drawable")));
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logo is loaded into the icon view again on every resume.
        UpdateUtils.loadLogo(iconView,this.getHostActivity().getMainApp());
    }
    
}
