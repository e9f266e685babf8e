/*
 * Shows a paged, pull-to-refresh list of jobs for the current user, with a delete action on each
 * row. onCreate prepares the refresh-date store, an empty item list and the user. initViews wires
 * the top bar, list, loading and retry views to listener objects. onActivityCreated builds a
 * PageState from the stored refresh time and calls loadData, which may switch to the loading view
 * and then runs JobListLoader on a new thread. The static handlers turn a server response into
 * list rows, footer text or a retry screen, and report delete outcomes; they read and write the
 * shared pageState, items, adapter and footerView, so onCreate and initViews must have run first.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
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
import com.rennevan.hangye.adapter.JobListAdapter;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.PageState;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.StatusInfo;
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

public class MyJobListFragment
  extends BaseFragment
{
  /**
   * Created on the first successful list result; later results reuse it through setData instead of
   * building a new adapter.
   */
  JobListAdapter adapter;
  PullRefreshListView listContainer;
  /**
   * Created in onCreate and read once in onActivityCreated to get the saved refresh time for this
   * list.
   */
  RefreshDateDao store;
  ProgressDialog progressDialog;
  float downX;
  float downY;
  float moveX;
  float moveY;
  Handler handler;
  View.OnClickListener clickListener;
  ViewGroup loadingView;
  ViewGroup retryView;
  ImageView loadingImage;
  UserInfo userInfo;
  PageState pageState;
  PullListView listView;

  /**
   * Starts as an empty ArrayList in onCreate. A refresh replaces it with the parsed page, and a
   * load-more appends the parsed page to it.
   */
  List items;
  JobDeleteTask helper;
  Toast toast;
  /**
   * Passed to ResourceUtil.showToast and replaced by its return value, so server error messages
   * reuse one toast.
   */
  Toast errorToast;
  /**
   * Built lazily by showFooterText and kept, so the list gets only one footer.
   */
  private TextView footerView;

  /**
   * The click listener and handler are built here so they already exist when initViews attaches
   * clickListener to the top bar buttons.
   */
  public MyJobListFragment()
  {
    clickListener = new JobListClickListener(this);

    handler = new JobListHandler(this);
  }

  // Returns 1 when the server accepted the request, otherwise 0.
  static int handleDeleteResult(MyJobListFragment fragment, ResponseInfo info)
  {
    int result = 0;
    // An unreadable body yields a null status, which leaves the result at 0 and shows no toast.
    StatusInfo status = JsonUtil.parseStatus(info.getContent());
    if (status != null)
    {
      if (status.getCode() == 0)
      {
        result = 1;
      }
      else if (fragment.getHostActivity() != null)
      {
        // A non-zero code shows the server's own message, but only while the fragment still has a
        // host activity.
        fragment.errorToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.errorToast, status.getMessage());
      }
    }
    return result;
  }

  // Returns 1 when the list is shown, -1 when there is nothing to show and 0 when the response could not be read.
  static int handleListResult(MyJobListFragment fragment, ResponseInfo info, int loadType)
  {
    int result = 0;
    int shown = 1;
    // Index 0 holds the StatusInfo, 1 the page's rows, 2 the total count and 3 the page count.
    Object[] parsed = JsonUtil.parseJobInfoByList(info.getContent());
    if ((parsed != null) && (parsed[0] != null))
    {
      if (((StatusInfo)parsed[0]).getCode() == 0)
      {
        List list = (List)parsed[1];
        int size = list.size();
        int totalCount = Integer.parseInt(parsed[2].toString());
        // A total of zero returns -1 before pageState is touched, which leads to the no-data retry
        // screen.
        if (totalCount == 0)
        {
          return -1;
        }
        if ((size != 0) && (totalCount != 0))
        {
          fragment.pageState.setTotalCount(totalCount);
          fragment.pageState.setPageCount(Integer.parseInt(parsed[3].toString()));
          // Load-more advances the page and appends. For example, index 2 with 5 pages becomes
          // index 3, and 5 > 3 shows the idle footer; with 3 pages, 3 > 3 fails and the all-loaded
          // footer shows.
          if (loadType == 3)
          {
            fragment.pageState.setPageIndex(fragment.pageState.getPageIndex() + 1);
            fragment.items.addAll(list);
            // When detached, the data has already been updated but the footer and adapter are
            // skipped, and 1 is still returned.
            if (fragment.getHostActivity() == null)
            {
              return shown;
            }
            if (fragment.pageState.getPageCount() > fragment.pageState.getPageIndex())
            {
              fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_idle", "string"));
            }
            else
            {
              fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_all", "string"));
            }
          }
          else
          {
            // Every other load type replaces the rows and restarts at page 1, so a single-page
            // result shows the all-loaded footer at once.
            fragment.items = list;
            fragment.pageState.setPageIndex(1);
            if (fragment.getHostActivity() == null)
            {
              return shown;
            }
            if (fragment.pageState.getPageCount() > 1)
            {
              fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_idle", "string"));
            }
            else
            {
              fragment.showFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_all", "string"));
            }
          }
          // With no adapter on the list yet, one is built with the delete listener. After that the
          // existing adapter only gets the current items.
          if (fragment.listView.getInnerAdapter() == null)
          {
            if (fragment.getHostActivity() == null)
            {
              return shown;
            }
            fragment.adapter = new JobListAdapter(fragment.getHostActivity(), fragment.items, new JobDeleteListener(fragment));
            fragment.listView.setAdapter(fragment.adapter);
            result = 1;
          }
          else if (fragment.adapter != null)
          {
            fragment.adapter.setData(fragment.items);
            result = 1;
          }
          else
          {
            result = 1;
          }
        }
        else
        {
          result = -1;
        }
      }
      else
      {
        result = -1;
      }
    }
    shown = result;
    return shown;
  }

  /**
   * The status is the result of handleListResult: 0 shows the error title and -1 the no-data
   * title.
   */
  static void showRetryView(MyJobListFragment fragment, int status)
  {
    if (fragment.getHostActivity() != null)
    {
      int titleId;
      if (status == 0)
      {
        titleId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_error", "string");
      }
      else
      {
        // Any other status, such as 1 for a shown list, leaves every view unchanged.
        if (status != -1)
        {
          return;
        }
        titleId = ResourceUtil.getResId(fragment.getHostActivity(), "loading_retry_nodata", "string");
      }
      if ((status == 0) || (status == -1))
      {
        RefreshTimeUtil.reset(fragment.pageState.getKey());
      }
      // The list is hidden and the retry view shown before the title is set.
      fragment.listContainer.setVisibility(View.GONE);
      fragment.retryView.setVisibility(View.VISIBLE);
      // A title lookup that returned -1 leaves the retry title as it was.
      if ((titleId != -1) && (fragment.getHostActivity() != null))
      {
        ((TextView)fragment.retryView.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "tv_loading_retry_title", "id"))).setText(fragment.getString(titleId));
      }
    }
  }

  /**
   * On the first call this builds the footer: width -1 (match parent) and height from the
   * list_more_h dimension. It calls resetFooter before adding the footer.
   */
  final void showFooterText(int textId)
  {
    if (footerView == null)
    {
      if (getHostActivity() == null)
      {
        return;
      }
      footerView = new TextView(getHostActivity());
      footerView.setLayoutParams(new AbsListView.LayoutParams(-1, (int)getResources().getDimension(ResourceUtil.getResId(getHostActivity(), "list_more_h", "dimen"))));
      footerView.setTextAppearance(getHostActivity(), ResourceUtil.getResId(getHostActivity(), "list_more_title", "style"));
      footerView.setGravity(Gravity.CENTER);
      footerView.setTag("tv_more_0");
      listView.resetFooter();
      listView.addFooterView(footerView);
    }
    // The text is set on every call, so one footer can switch between the idle and all-loaded
    // messages.
    if ((footerView != null) && (getHostActivity() != null))
    {
      footerView.setText(getResources().getString(textId));
    }
  }

  /**
   * The load type decides the display. Types 0 and 4 replace the whole screen with the spinning
   * loading view, while other types, such as 3 for load-more, keep the list visible.
   */
  final void loadData()
  {
    int loadType = pageState.getLoadType();
    // The loading flag is raised before the worker thread starts.
    pageState.setLoading(true);
    if ((loadType == 0) || (loadType == 4))
    {
      listContainer.setVisibility(View.GONE);
      retryView.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);
      if (getHostActivity() == null)
      {
        // When detached, this returns before the thread starts, so nothing is fetched.
        return;
      }
      loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
    }
    // The network load runs off the main thread inside JobListLoader.
    new Thread(new JobListLoader(this)).start();
  }

  /**
   * The dialog is built once with its cancel listener and shown again on each later delete.
   */
  static void showDeleteProgress(MyJobListFragment fragment)
  {
    if (fragment.progressDialog == null)
    {
      if (fragment.getHostActivity() == null)
      {
        return;
      }
      fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
      fragment.progressDialog.setMessage("正在删除...");
      fragment.progressDialog.setCanceledOnTouchOutside(false);
      fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      fragment.progressDialog.setOnCancelListener(new JobDeleteCancelListener(fragment));
    }
    if (fragment.progressDialog != null)
    {
      fragment.progressDialog.show();
    }
  }

  @Override
  public final void initViews(ViewGroup container)
  {
    super.initViews(container);
    ViewGroup topContainer = (ViewGroup)container.findViewById(ResourceUtil.getResId(getHostActivity(), "il_topbar", "id"));
    // Both top bar buttons share clickListener.
    topContainer.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_left", "id")).setOnClickListener(clickListener);
    Button rightButton = (Button)topContainer.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_right", "id"));
    rightButton.setText("添加");
    rightButton.setOnClickListener(clickListener);
    ((TextView)topContainer.findViewById(ResourceUtil.getResId(getHostActivity(), "tv_title", "id"))).setText("招聘信息");
    listContainer = ((PullRefreshListView)container.findViewById(ResourceUtil.getResId(getHostActivity(), "ptrlv_container", "id")));
    retryView = ((ViewGroup)container.findViewById(ResourceUtil.getResId(getHostActivity(), "il_loading_retry", "id")));
    loadingView = ((ViewGroup)container.findViewById(ResourceUtil.getResId(getHostActivity(), "il_loading", "id")));
    loadingImage = ((ImageView)loadingView.findViewById(ResourceUtil.getResId(getHostActivity(), "iv_loading", "id")));
    
    // The scroll, item, touch and selector settings go on the inner list, not on the pull-refresh
    // container.
    listView = this.listContainer.getListView();

    listView.setSelector(ResourceUtil.getResId(getHostActivity(), "do_common", "drawable"));

    listView.setOnScrollListener(new JobListScrollListener(this));
    listView.setOnItemClickListener(new JobItemClickListener(this));
    listContainer.setHeaderLayout(ResourceUtil.getResId(getHostActivity(), "list_loading_header", "layout"));
    listView.setOnTouchListener(new JobListTouchListener(this));
    // The key "item_0" matches the key given to PageState in onActivityCreated.
    listContainer.setOnRefreshListener("item_0", new JobListPullListener(this));
    // Tapping the retry screen goes to JobListMoreClickListener.
    retryView.setOnClickListener(new JobListMoreClickListener(this));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // The state and the first load are set up only on the first creation, not when the view is
    // rebuilt.
    if (isFirstCreate())
    {
      initState();
      CacheRecord refreshDate = this.store.findRefreshDate(17, this.userInfo.getUserId());
      // The stored refresh time becomes a string, or "0" when no record exists for this user.
      pageState = new PageState("item_0", refreshDate == null ? "0" : new StringBuilder(String.valueOf(refreshDate.getRefreshTime())).toString());
      this.loadData();
    }
    // The isRefresh flag is cleared as soon as it is read, so one request refreshes only once.
    if (getResultBundle().getBoolean("isRefresh", false))
    {
      getResultBundle().clear();
      // 0 is View.VISIBLE. A visible list starts its pull-refresh animation; otherwise load type 4
      // reloads behind the full loading view.
      if (this.listContainer.getVisibility() == 0)
      {
        this.listContainer.startRefresh();
        return;
      }
      this.pageState.setLoadType(4);
      this.loadData();
    }
  }

  /**
   * Fields that onActivityCreated and the handlers depend on are set here, because onCreate runs
   * before onActivityCreated.
   */
  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentLayout(ResourceUtil.getResId(getHostActivity(), "refresh_list", "layout"));
    this.store = new RefreshDateDao(getHostActivity());
    this.items = new ArrayList();
    this.userInfo = getHostActivity().getApp().getDataManager().getUser();
  }
}
