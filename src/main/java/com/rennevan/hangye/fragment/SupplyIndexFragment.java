/*
 * Shows a paged, pull-to-refresh list of supply catalogs under a tab bar and a search box, with
 * separate loading and retry views. onCreate must run first, since it creates the repository and
 * the item list that the load path uses. loadCategory records the catalog id and builds a fresh
 * PageState keyed "item_0" from the stored refresh record. startLoading then shows the spinner
 * when needed and runs SupplyLoadTask on a new thread. The static helpers applyCatalogData and
 * showLoadError receive the fragment and turn a response into list content, footer text and
 * adapter updates, or into the retry view. items, loadState, adapter and parentId are the state
 * these paths share.
 */
package com.rennevan.hangye.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.CatalogAdapter;
import com.rennevan.hangye.config2.NavConfig;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.Catalog;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResultStatus;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.storage.RefreshDateDao;
import com.rennevan.hangye.util.RefreshTimeUtil;
import com.rennevan.hangye.util.ResourceUtil;
import com.rennevan.hangye.util.UpdateUtils;
import com.rennevan.hangye.view.PullListView;
import com.rennevan.hangye.view.PullRefreshListView;
import com.rennevan.hangye.view.SelectedTabView;

import java.util.ArrayList;
import java.util.List;

public class SupplyIndexFragment extends BaseFragment {

    /**
     * Holds the search input and its close icon, both found inside it in initViews.
     */
    private FrameLayout searchContainer;
    
    /**
     * Its tabs come from NavConfig.getTopBarItems with group 2.
     */
    SelectedTabView tabView;
    
    //stores the last refresh date
    RefreshDateDao repository;

    //Index of current selected tab.
    int selectedTab;
    
    /**
     * All items under current catalog.
     */
    List items;
    
   
    /**
     * The inner list of listContainer; setFooterText adds its footer lazily.
     */
    PullListView listView;
    
    /**
     * This is the load state of current selected catalog,not contain all catalogs.
     */
    PageState loadState = new PageState();
    
    /**
     * Hidden by startLoading and showLoadError while the loading or retry view is up.
     */
    PullRefreshListView listContainer;
    
    /**
     * Clicking it starts a retry through RetryClickListener8.
     */
    ViewGroup retryContainer;
    ViewGroup loadingContainer;
    /**
     * Spun with UpdateUtils.createSpinAnimation while a first load runs.
     */
    ImageView loadingIcon;
    
    
    /**
     * Adapter used to present item list.
     */
    CatalogAdapter adapter;
    
    /**
     * Fetched from the host activity in onCreate.
     */
    InputMethodManager inputMethodManager;
    /**
     * Id of the catalog currently shown.
     */
    int parentId;
    
    /**
     * Built with this fragment when the fragment itself is constructed.
     */
    Handler handler = new SupplyIndexHandler(this);
    
    /**
     * Apply a loaded response to the catalog list.
     * Load type 3 appends the next page, others replace the list.
     * @return 1 on success, -1 when there is no data, 0 on error
     */
    static int applyCatalogData(SupplyIndexFragment fragment, ResponseInfo info, int loadType) {
        int result = 1;
        // Index 0 holds the ResultStatus, 1 the page list, 2 the total count and 3 the page count.
        // A null result or null status falls through to the 0 (error) return.
        Object[] parsed = JsonUtil.parseSupplyCategoryByList(info.getData());
        if (parsed != null && parsed[0] != null) {
            if (((ResultStatus) parsed[0]).getCode() == 0) {
                List list = (List) parsed[1];
                int size = list.size();
                // Counts arrive as objects and are parsed from their string form; a non-numeric
                // value throws NumberFormatException.
                int totalCount = Integer.parseInt(parsed[2].toString());
                // A total of zero returns -1 and leaves items, loadState and the adapter
                // untouched.
                if (totalCount == 0) {
                    result = -1;
                } else if (size != 0 && totalCount != 0) {
                    fragment.loadState.setTotalCount(totalCount);
                    fragment.loadState.setPageCount(Integer.parseInt(parsed[3].toString()));
                    // Load type 3 appends a page. For example, page index 1 with page count 3
                    // becomes 2, and 3 > 2 shows the idle "more" footer; once the index reaches 3,
                    // the "all loaded" footer is shown.
                    if (loadType == 3) {
                        fragment.loadState.setPageIndex(fragment.loadState.getPageIndex() + 1);
                        fragment.items.addAll(list);
                        // When detached, the items are already updated, but the footer and adapter
                        // are left alone and 1 is returned.
                        if (fragment.getHostActivity() == null) {
                            return result;
                        }
                        if (fragment.loadState.getPageCount() > fragment.loadState.getPageIndex()) {
                            fragment.setFooterText(
                                    ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_idle", "string"));
                        } else {
                            fragment.setFooterText(
                                    ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_all", "string"));
                        }
                    } else {
                        // first entry leads back to all catalogs
                        Catalog allItem = new Catalog();
                        // A synthetic entry with id 0 is put first; its label differs between the
                        // root (parentId 0) and a sub-catalog.
                        allItem.setId(0);
                        allItem.setName(fragment.parentId != 0 ? "\u8fd4\u56de\u6240\u6709\u5206\u7c7b" : "\u6240\u6709\u5206\u7c7b");
                        // The parsed list itself is modified and then becomes items, so it must
                        // accept add(0, ...).
                        list.add(0, allItem);
                        fragment.items = list;
                        // A replacing load always restarts at page 1.
                        fragment.loadState.setPageIndex(1);
                        if (fragment.getHostActivity() == null) {
                            return result;
                        }
                        // More than one page means more can be loaded, so the idle footer is
                        // shown.
                        if (fragment.loadState.getPageCount() > 1) {
                            fragment.setFooterText(
                                    ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_idle", "string"));
                        } else {
                            fragment.setFooterText(
                                    ResourceUtil.getResourceId(fragment.getHostActivity(), "list_more_all", "string"));
                        }
                    }
                    // On the first successful load the adapter is created and attached; later
                    // loads hand it the new item list.
                    if (fragment.listView.getListAdapter() == null) {
                        if (fragment.getHostActivity() != null) {
                            fragment.adapter = new CatalogAdapter(fragment.getHostActivity(), fragment.items);
                            fragment.listView.setAdapter(fragment.adapter);
                            return 1;
                        }
                    } else if (fragment.adapter != null) {
                        fragment.adapter.setItems(fragment.items);
                        return 1;
                    }
                    // Reached only when no adapter could be created or updated, e.g. detached with
                    // no list adapter yet.
                    result = 1;
                } else if (fragment.parentId == 0) {
                    fragment.items.clear();
                    Catalog allItem = new Catalog();
                    allItem.setId(0);
                    allItem.setName("\u6240\u6709\u5206\u7c7b");
                    fragment.items.add(0, allItem);
                    if (fragment.listView.getListAdapter() == null) {
                        if (fragment.getHostActivity() != null) {
                            fragment.adapter = new CatalogAdapter(fragment.getHostActivity(), fragment.items);
                            fragment.listView.setAdapter(fragment.adapter);
                        }
                    } else if (fragment.adapter != null) {
                        fragment.adapter.setItems(fragment.items);
                    }
                    result = 1;
                } else {
                    result = -1;
                }
            } else if (fragment.parentId == 0) {
                fragment.items.clear();
                Catalog allItem = new Catalog();
                allItem.setId(0);
                allItem.setName("\u6240\u6709\u5206\u7c7b");
                fragment.items.add(0, allItem);
                if (fragment.listView.getListAdapter() == null) {
                    if (fragment.getHostActivity() != null) {
                        fragment.adapter = new CatalogAdapter(fragment.getHostActivity(), fragment.items);
                        fragment.listView.setAdapter(fragment.adapter);
                    }
                } else if (fragment.adapter != null) {
                    fragment.adapter.setItems(fragment.items);
                }
                result = 1;
            } else {
                result = -1;
            }
        } else {
            // No parsed status at all counts as an error.
            result = 0;
        }
        return result;
    }
    
    /**
     * Show the retry view after a failed or empty load.
     * @param result 0 on error, -1 when there is no data
     */
    static void showLoadError(SupplyIndexFragment fragment, int result) {
        // Does nothing once the fragment is detached from its activity.
        if (fragment.getHostActivity() != null) {
            int messageId;
            if (result == 0) {
                messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_error", "string");
            } else {
                // Any result other than 0 or -1 returns before any view changes.
                if (result != -1) {
                    return;
                }
                messageId = ResourceUtil.getResourceId(fragment.getHostActivity(), "loading_retry_nodata", "string");
            }
            if (result == 0 || result == -1) {
                // Clears the stored refresh time for the current page key after an error or an
                // empty result.
                RefreshTimeUtil.reset(fragment.loadState.getKey());
            }
            // The list is swapped for the retry view; the loading view is not touched here.
            fragment.listContainer.setVisibility(View.GONE);
            fragment.retryContainer.setVisibility(View.VISIBLE);
            // The title is only set when a message id was resolved to something other than -1 and
            // the fragment is still attached.
            if (messageId != -1 && fragment.getHostActivity() != null) {
                ((TextView) fragment.retryContainer.findViewById(ResourceUtil.getResourceId(fragment.getHostActivity(),
                        "tv_loading_retry_title", "id"))).setText(fragment.getString(messageId));
            }
        }
    }
    
    /**
     * Try load a catalog.
     * @param parentId
     */
    final void loadCategory(int parentId)
    {
        // Stored before the load because applyCatalogData reads it to pick the first entry's label
        // and the empty-page fallback.
        this.parentId= parentId;
        // Looks up record type 4 for this catalog; with no record the count string is "0",
        // otherwise it is the record's count, e.g. "7".
        CacheRecord refreshDate = this.repository.findRefreshDate(4, parentId);
        this.loadState =new PageState("item_0",
                refreshDate == null ? "0" : ""+refreshDate.getCount());
        // The new PageState replaces the old one, so any page index and totals of the previous
        // catalog are dropped.
        this.startLoading();
    }
    
    private ImageView iconView;
    Toast toast;
    
    EditText searchInput;
    
    ImageView searchClose;
    
    
    private TextView moreView;
    
    /**
     * Set page footer text, creating the footer view if needed.
     */
    final void setFooterText(int hintTextid){
        // The footer is built only once, and only while attached; prepareFooter is called before
        // addFooterView.
        if (this.moreView == null){
            Activity hostActivity =this.getHostActivity(); 
            if(hostActivity==null)
            {
                return;
            }
            this.moreView = new TextView(hostActivity);
            // The dimension is a float in pixels and is truncated to int for the layout height.
            float height =this.getResources().getDimension(
                    ResourceUtil.getResourceId(getHostActivity(),"list_more_h", "dimen"));
            
            this.moreView.setLayoutParams(new AbsListView.LayoutParams(
                    ViewGroup.LayoutParams.FILL_PARENT, (int)height));
            
            this.moreView.setTextAppearance(getHostActivity(), 
                    ResourceUtil.getResourceId(getHostActivity(),"list_more_title", "style"));
            
            this.moreView.setGravity(Gravity.CENTER);
            this.moreView.setTag("tv_more_0");
            this.listView.prepareFooter();
            this.listView.addFooterView(this.moreView);
        }
        if (this.moreView != null)
        {
            // getResources needs an attached fragment, so the text update is skipped after detach.
            if (getHostActivity() == null) {
                return;
            }
            this.moreView.setText(this.getResources().getString(hintTextid));
        }
    }
    
    
    final void startLoading(){
        // Updates the current PageState in place, so the load task works on the same object.
        PageState nextState = this.loadState;
        int state = nextState.getState();
        //start loading background task.
        nextState.setLoading(true);
        // The full-screen spinner replaces list and retry views only for states 0 and 4; for any
        // other state the current views stay visible.
        if(state==0 ||
                state==4)
        {
            
            this.listContainer.setVisibility(View.GONE);
            this.retryContainer.setVisibility(View.GONE);
            this.loadingContainer.setVisibility(View.VISIBLE);
            Activity hostActivity = this.getHostActivity();
            // If detached, this returns before the thread below is started, so no load runs.
            if(hostActivity==null)
            {
                return;
            }
            this.loadingIcon.startAnimation(UpdateUtils.createSpinAnimation(hostActivity));
        }
        // Each call starts a new thread; earlier tasks are not stopped.
        Thread thread = new Thread(new SupplyLoadTask(this));
        thread.start();
    }

    @Override
    public final void initViews(ViewGroup parent) {
        super.initViews(parent);
        this.iconView = (ImageView) parent.findViewById(ResourceUtil.getResourceId(
                getHostActivity(), "iv_icon", "id"));
        
        // Every view setup starts from the first tab.
        this.selectedTab = 0;
        
        searchContainer = (FrameLayout) parent.findViewById(ResourceUtil.getResourceId(this.getHostActivity(),
                        "fl_search_container", "id"));
        searchClose = (ImageView) searchContainer.findViewById(ResourceUtil.getResourceId(this.getHostActivity(), 
                "iv_search_close","id"));
        // The search listeners receive the fragment so they can reach its fields.
        searchClose.setOnClickListener(new ClearTextListener(this));
        searchInput = (EditText) searchContainer.findViewById(ResourceUtil.getResourceId(this.getHostActivity(), 
                "et_search","id"));

        /**
         * Listen to search edit
         */
        searchInput.setOnKeyListener(new SearchKeyListener2(this));
        searchInput.addTextChangedListener(new SearchTextWatcher2(this));
        
        FrameLayout.LayoutParams contentLayoutParams = 
                new FrameLayout.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT);
        contentLayoutParams.gravity = Gravity.CENTER;
        this.tabView = (SelectedTabView) parent.findViewById(ResourceUtil.getResourceId(this.getHostActivity(), 
                "siv_tab", "id"));
        this.tabView.setTabs(NavConfig.getTopBarItems(getHostActivity(),2));
        this.tabView.setBackgroundResource(
                ResourceUtil.getResourceId(this.getHostActivity(), "top_bar_lr2_bg", "drawable"));
        this.tabView.setTabSelectListener(new CategoryListener(this));
        // Called after tabs, background and listener are set, so the built tabs use them.
        this.tabView.buildTabs();
        
        
        this.listContainer = (PullRefreshListView) parent.findViewById(ResourceUtil.getResourceId(
                this.getHostActivity(),"ptrlv_container", "id"));
        this.retryContainer = (ViewGroup) parent.findViewById(
                ResourceUtil.getResourceId(this.getHostActivity(),"il_loading_retry", "id"));
        
        this.loadingContainer = (ViewGroup) parent.findViewById(ResourceUtil.getResourceId(this.getHostActivity(),
                        "il_loading", "id"));
        this.loadingIcon = (ImageView) this.loadingContainer.findViewById(ResourceUtil.getResourceId(this.getHostActivity(),
                "iv_loading", "id"));
        
        // The scroll, click and footer handling all work on this inner list rather than on the
        // pull container.
        this.listView=this.listContainer.getListView();
         /**
         * setup list scroll listener
         */
        this.listView.setOnScrollListener(new ListScrollListener3(this));
        /**
         * setup open details page
         */
        this.listView.setOnItemClickListener(new ItemClickListener(this));
        /**
         * Setup pull to refresh
         */
        this.listContainer.setHeaderLayout(ResourceUtil.getResourceId(this.getHostActivity(), 
                "list_loading_header", "layout"));
        // The key "item_0" matches the key given to PageState in loadCategory.
        this.listContainer.setRefreshListener("item_0", new PullRefreshListener3(this));
        /**
         * Setup retry load
         */
        this.retryContainer.setOnClickListener(new RetryClickListener8(this));
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if(this.needsLoad())
        {
            this.createContentView();
            // The first load uses the current parentId, which is 0 unless it has been set earlier.
            this.loadCategory(this.parentId);
        }
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must be set here, before onActivityCreated builds the content view.
        this.setContentLayout(ResourceUtil.getResourceId(this.getHostActivity(), "supply_index", 
                "layout"));
        // The host activity must already be available here, or this call throws.
        this.inputMethodManager = (InputMethodManager) getHostActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        this.repository = new RefreshDateDao(this.getHostActivity());
        // Created before any load, so the append and clear paths in applyCatalogData always have a
        // list.
        this.items = new ArrayList();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The logo is reloaded on every resume into the icon found in initViews.
        UpdateUtils.loadLogo(iconView,this.getHostActivity().getMainApp());
    }
    
    

}
