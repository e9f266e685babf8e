/*
 * Shows a paged, pull-to-refresh list of messages for the current user, whose rows can be replied
 * to or deleted. onCreate prepares the input method manager, user, refresh-date store and empty
 * item list. initViews wires the views and listeners, and onActivityCreated builds the PageState
 * from the stored refresh time and starts the first load. loadData runs MessageLoadRunnable on a
 * new thread. The static handlers turn responses into rows, footer text, toasts or a retry screen.
 * operationType is set before showProgress and picks the dialog's message.
 */
package com.rennevan.hangye.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.rennevan.hangye.BaseFragment;
import com.rennevan.hangye.adapter.CommentAdapter;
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

public class MyMessageListFragment
  extends BaseFragment
{
  InputMethodManager inputMethodManager;
  UserInfo userInfo;
  /**
   * Created at declaration, so it exists before any listener or loader uses it.
   */
  Handler handler = new MessageListHandler(this);
  ViewGroup retryView;
  private TextView footerView;
  CommentAdapter adapter;
  ProgressDialog progressDialog;
  MessageActionTask helper;
  float downX;
  float downY;
  float moveX;
  float moveY;
  /**
   * Read by showProgress: 1 selects the submit message and 2 the delete message.
   */
  int operationType;
  ViewGroup loadingView;
  RefreshDateDao store;
  PageState pageState;
  ImageView loadingImage;
  /**
   * Starts empty in onCreate. A refresh replaces it, and load type 3 appends the next page to it.
   */
  List items;
  PullListView listView;
  Toast toast;
  /**
   * Passed to ResourceUtil.showToast and replaced by its return value, so error messages reuse one
   * toast.
   */
  Toast errorToast;
  PullRefreshListView listContainer;

  // Returns 1 when the server accepted the request, otherwise 0.
  static int handleActionResult(MyMessageListFragment fragment, ResponseInfo info)
  {
    int result = 0;
    // A null status from an unreadable body returns 0 and shows no toast.
    StatusInfo status = JsonUtil.parseStatus(info.getContent());
    if (status != null)
    {
      if (status.getCode() == 0)
      {
        result = 1;
      }
      else if (fragment.getHostActivity() != null)
      {
        // A non-zero code shows the server's message only while a host activity exists.
        fragment.errorToast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.errorToast, status.getMessage());
      }
    }
    return result;
  }

  // Returns 1 when the list is shown, -1 when there is nothing to show and 0 when the response could not be read.
  static int handleListResult(MyMessageListFragment fragment, ResponseInfo info, int loadType)
  {
    int result = 0;
    int shown = 1;
    // The parsed array holds the status, the rows, the total count and the page count, in that
    // order.
    Object[] parsed = JsonUtil.parseMsgByList(info.getContent());
    if ((parsed != null) && (parsed[0] != null))
    {
      if (((StatusInfo)parsed[0]).getCode() == 0)
      {
        List list = (List)parsed[1];
        int size = list.size();
        int totalCount = Integer.parseInt(parsed[2].toString());
        // A zero total returns -1 before any page state changes.
        if (totalCount == 0)
        {
          return -1;
        }
        if ((size != 0) && (totalCount != 0))
        {
          fragment.pageState.setTotalCount(totalCount);
          fragment.pageState.setPageCount(Integer.parseInt(parsed[3].toString()));
          // Load-more adds one to the page index and appends. For example, page 1 of 4 becomes
          // page 2, and 4 > 2 keeps the idle footer; reaching page 4 shows the all-loaded text.
          if (loadType == 3)
          {
            fragment.pageState.setPageIndex(fragment.pageState.getPageIndex() + 1);
            fragment.items.addAll(list);
            // When detached, the rows and page state are already updated, but the footer and
            // adapter are skipped.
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
            // Any other load type replaces the rows and sets the index to 1, then picks the footer
            // text by comparing the page count with 1.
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
          // The first result builds a CommentAdapter with the reply listener. Later results only
          // pass the current items to the existing adapter.
          if (fragment.listView.getInnerAdapter() == null)
          {
            if (fragment.getHostActivity() == null)
            {
              return shown;
            }
            fragment.adapter = new CommentAdapter(fragment.getHostActivity(), fragment.items, new ReplyActionListener(fragment));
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
   * Status 0 shows the error title and -1 the no-data title. Any other value returns before any
   * view changes.
   */
  static void showRetryView(MyMessageListFragment fragment, int status)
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
      // The list is hidden and the retry view shown, then the title text is filled in.
      fragment.listContainer.setVisibility(View.GONE);
      fragment.retryView.setVisibility(View.VISIBLE);
      // A title lookup that returned -1 leaves the retry title unchanged.
      if ((titleId != -1) && (fragment.getHostActivity() != null))
      {
        ((TextView)fragment.retryView.findViewById(ResourceUtil.getResId(fragment.getHostActivity(), "tv_loading_retry_title", "id"))).setText(fragment.getString(titleId));
      }
    }
  }

  /**
   * Creates one footer TextView the first time, with match-parent width and height from the
   * list_more_h dimension. Later calls only change its text.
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
      footerView.setLayoutParams(new AbsListView.LayoutParams(-1, (int)this.getResources().getDimension(ResourceUtil.getResId(getHostActivity(), "list_more_h", "dimen"))));
      footerView.setTextAppearance(getHostActivity(), ResourceUtil.getResId(getHostActivity(), "list_more_title", "style"));
      footerView.setGravity(Gravity.CENTER);
      footerView.setTag("tv_more_0");
      // resetFooter runs before the footer is added.
      listView.resetFooter();
      listView.addFooterView(footerView);
    }
    if ((footerView != null) && (getHostActivity() != null))
    {
      footerView.setText(getResources().getString(textId));
    }
  }

  /**
   * Load types 0 and 4 swap the list for the spinning loading view. Other types load while the
   * list stays visible.
   */
  final void loadData()
  {
    int loadType = pageState.getLoadType();
    // The loading flag is set before the worker thread starts.
    pageState.setLoading(true);
    if ((loadType == 0) || (loadType == 4))
    {
      listContainer.setVisibility(View.GONE);
      retryView.setVisibility(View.GONE);
      loadingView.setVisibility(View.VISIBLE);
      if (getHostActivity() == null)
      {
        // Without a host activity this returns early, and no thread starts.
        return;
      }
      loadingImage.startAnimation(UpdateUtils.createSpinAnimation(getHostActivity()));
    }
    // The fetch runs on a new thread in MessageLoadRunnable.
    new Thread(new MessageLoadRunnable(this)).start();
  }

  // The message follows operationType: 1 submits, 2 deletes.
  static void showProgress(MyMessageListFragment fragment)
  {
    // The dialog and its cancel listener are built once. The message is set on every call, so the
    // reused dialog matches the current operation.
    if (fragment.progressDialog == null)
    {
      if (fragment.getHostActivity() == null)
      {
        return;
      }
      fragment.progressDialog = new ProgressDialog(fragment.getHostActivity());
      fragment.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
      fragment.progressDialog.setCanceledOnTouchOutside(false);
      fragment.progressDialog.setOnCancelListener(new ReplyCancelListener(fragment));
    }
    if (fragment.progressDialog != null)
    {
      if (fragment.operationType == 1)
      {
        fragment.progressDialog.setMessage("正在提交...");
      }
      else if (fragment.operationType == 2)
      {
        // For any operationType other than 1 or 2, the previous message stays.
        fragment.progressDialog.setMessage("正在删除...");
      }
      fragment.progressDialog.show();
    }
  }

  @Override
  public final void initViews(ViewGroup container)
  {
    super.initViews(container);
    ViewGroup topContainer = (ViewGroup)container.findViewById(ResourceUtil.getResId(getHostActivity(), "il_topbar", "id"));
    ((Button)topContainer.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_left", "id"))).setOnClickListener(new BackClickListener(this));
    topContainer.findViewById(ResourceUtil.getResId(getHostActivity(), "btn_right", "id")).setVisibility(View.GONE);
    ((TextView)topContainer.findViewById(ResourceUtil.getResId(getHostActivity(), "tv_title", "id"))).setText("留言板管理");
    listContainer = ((PullRefreshListView)container.findViewById(ResourceUtil.getResId(getHostActivity(), "ptrlv_container", "id")));
    retryView = ((ViewGroup)container.findViewById(ResourceUtil.getResId(getHostActivity(), "il_loading_retry", "id")));
    loadingView = ((ViewGroup)container.findViewById(ResourceUtil.getResId(getHostActivity(), "il_loading", "id")));
    loadingImage = ((ImageView)loadingView.findViewById(ResourceUtil.getResId(getHostActivity(), "iv_loading", "id")));
    // The item, touch and scroll listeners go on the inner list taken from the pull-refresh
    // container.
    listView = listContainer.getListView();
    listView.setOnItemClickListener(new ListItemClickListener(this));
    listView.setOnTouchListener(new SwipeTouchListener(this));
    listView.setOnScrollListener(new LoadMoreScrollListener(this));
    listContainer.setHeaderLayout(ResourceUtil.getResId(getHostActivity(), "list_loading_header", "layout"));
    // "item_0" matches the key given to PageState in onActivityCreated.
    listContainer.setOnRefreshListener("item_0", new PullRefreshListener(this));
    // Tapping the retry screen goes to RetryClickListener.
    retryView.setOnClickListener(new RetryClickListener(this));
  }

  @Override
  public void onActivityCreated(Bundle savedInstanceState)
  {
    super.onActivityCreated(savedInstanceState);
    // On the first creation only, this reads the refresh record for this user, builds the page
    // state and starts loading.
    if (isFirstCreate())
    {
      initState();
      CacheRecord refreshDate = this.store.findRefreshDate(12, this.userInfo.getUserId());
      // The page state uses the stored refresh time as a string, or "0" when no record exists.
      pageState = new PageState("item_0", refreshDate == null ? "0" : new StringBuilder(String.valueOf(refreshDate.getRefreshTime())).toString());
      this.loadData();
    }
  }

  @Override
  public void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentLayout(ResourceUtil.getResId(getHostActivity(), "refresh_list", "layout"));
    // "input_method" is the input method service name. The manager is kept for later use by the
    // fragment's listeners.
    this.inputMethodManager = ((InputMethodManager)getHostActivity().getSystemService("input_method"));
    // The user is read here because onActivityCreated needs its id for the refresh-date lookup.
    this.userInfo = getHostActivity().getApp().getDataManager().getUser();
    this.store = new RefreshDateDao(getHostActivity());
    this.items = new ArrayList();
  }
}
