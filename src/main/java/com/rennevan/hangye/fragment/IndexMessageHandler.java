/*
 * Applies the outcome of a news request to the index fragment. IndexRefreshTask sends what 0 with
 * a ResponseInfo under key info, or what 1 when a load-more request finds no network. For what 0
 * the handler ends the loading UI for the current load mode, then parses the content into banner
 * and news lists or hands it to the fragment's handleNewsResponse. It then chooses the retry view,
 * clears the loading flag, and either schedules a follow-up pull refresh or shows a toast. Load
 * modes seen here are 0 normal, 1 shown from cache, 2 pull refresh, 3 load more and 4 retry.
 */
package com.rennevan.hangye.fragment;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.rennevan.hangye.adapter.TitleDescListAdapter;
import com.rennevan.hangye.common.DelayedCallback;
import com.rennevan.hangye.common.HttpHelper;
import com.rennevan.hangye.common.JsonUtil;
import com.rennevan.hangye.common.NetworkUtil;
import com.rennevan.hangye.entity.CacheRecord;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.entity.ResponseStatus;
import com.rennevan.hangye.util.ResourceUtil;

import java.util.List;

final class IndexMessageHandler extends Handler {
	final NewsIndexFragment fragment;
	
	IndexMessageHandler(NewsIndexFragment fragmentParam) {
		super();
		fragment = fragmentParam;
	}
	
	@Override
	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		
		switch (msg.what) {
		case 0:			
			// The fragment may have lost its host activity by the time the message arrives, and
			// every later step needs it for resources or network checks.
			if (fragment.getHostActivity() == null) {
				return ;
			}
			
			boolean networkAvailable = NetworkUtil.isNetworkAvailable(fragment.getHostActivity());
			
			int pageState = fragment.pageState.getLoadMode();
			// Normal, retry and cache-shown modes swap the full-screen loading layout for the
			// list, and a pull refresh instead closes the pull header; load more leaves both
			// alone.
			if (pageState == 0 || pageState == 4 || pageState == 1) {
				fragment.loadingIcon.clearAnimation();
				fragment.loadingLayout.setVisibility(View.GONE);
				fragment.pullRefreshList.setVisibility(View.VISIBLE);
			} else if (pageState == 2) {
				fragment.pullRefreshList.onRefreshComplete();
			}
			
			//接口返回信息
			ResponseInfo info = msg.getData().getParcelable("info");
			
			Log.i("XFMain", "index->content->" + info.getContent());
			
			if (!TextUtils.isEmpty(info.getContent())) {
				//普通刷新、下拉刷新每次都要更新缓存时间
				if (pageState == 0 || pageState == 2) {
					// Only code 1 stamps a new refresh time, saved per category and kept as a
					// millisecond string that the pull header later reads with Long.parseLong.
					if (info.getCode() == 1) {
						long cacheTime = System.currentTimeMillis();
						fragment.dataRepository.saveRefreshDate(new CacheRecord(1, fragment.categoryId, cacheTime));
						fragment.pageState.setRefreshTime(cacheTime + "");
					}
				}
				
				// This ends as the value given to showRetryView: 0 when the header data could not
				// be parsed, 1 when news rows were filled in, and -1 when the parsed status is not
				// 0 or the news part is empty.
				int newsListCount = -1;
				// The home category outside load more returns banners and news together; other
				// categories, and load more on the home category, go through handleNewsResponse.
				if (pageState != 3 && fragment.categoryId == 0) {
					Object[] newsData = JsonUtil.parseNewsHeaderByList(info.getContent());
					
					if (newsData != null && newsData[0] != null) {
						ResponseStatus rs = (ResponseStatus) newsData[0];
						if (rs.getCode() == 0) {
							List bannerData = (List) newsData[1];
							List newsData2 = (List) newsData[2];
						    
							int bannerCount = bannerData.size();
						    int newsCount = newsData2.size();
						    // Parsed element 3 is the total news count and element 4 the page
						    // count, both read back from their string form.
						    newsListCount = Integer.parseInt(newsData[3].toString());
						    
						    if (bannerCount != 0) {
						    	fragment.bannerList = bannerData;
						    	//初始化banner
						    	NewsIndexFragment.showBanner(fragment);
						    	
						    	// Adding the header only when none exists keeps repeated refreshes
						    	// from stacking copies of it.
						    	if (fragment.listView.getHeaderViewsCount() == 0) {
						    		//给listview添加头部
						    		fragment.listView.addHeaderView(fragment.headerContainer);
								}
						    }
						    
						    if (newsCount != 0 && newsListCount != 0) {
						    	fragment.newsList = newsData2;
						    	fragment.pageState.setPageIndex(1);
						    	fragment.pageState.setTotalCount(newsListCount);
						    	fragment.pageState.setPageCount(Integer.parseInt(newsData[4].toString()));
						    	
						    	if (fragment.listView.getInnerAdapter() == null) {
						    		if (fragment.getHostActivity() == null) {
										return ;
									}
						    		fragment.newsAdapter = new TitleDescListAdapter(fragment.getHostActivity(), fragment.newsList, null);
						    		fragment.listView.setAdapter(fragment.newsAdapter);
								} else {
									if (fragment.newsAdapter != null) {
										fragment.newsAdapter.setItems(fragment.newsList);
									}
								}
						    	
								if (fragment.getHostActivity() == null) {
									return ;
								}
								//判断是否允许加载更多
								if (fragment.pageState.getPageCount() > 1) {
								    fragment.setFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_idle", "string"));
								} else {
									fragment.setFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_all", "string"));
								}
								newsListCount = 1;
						    } else {
						    	newsListCount = -1;
						    }
						}
					} else {
						newsListCount = 0;
					}
				} else {
					// A non-home category drops the banner header that an earlier home load may
					// have added.
					if(fragment.categoryId != 0 && fragment.listView.getHeaderViewsCount() > 0) {
						fragment.listView.removeHeaderView(fragment.headerContainer);
					}
					
					newsListCount = NewsIndexFragment.handleNewsResponse(fragment, info, pageState);
				}

				// Cache-shown mode with network skips the retry view because a refresh is
				// scheduled below.
				if (pageState == 0 || pageState == 2 || pageState == 4 || (pageState == 1 && !networkAvailable)) {
					//判断是否有数据加载
					NewsIndexFragment.showRetryView(fragment, newsListCount);
				}
			} else if (pageState == 3) {
				if (fragment.getHostActivity() == null) {
					return ;
				}
				//设置加载更多按钮的提示文字
				fragment.setFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_error", "string"));
			} else if (pageState == 0 || pageState == 2 || pageState == 4 || (pageState == 1 && !networkAvailable)) {
				//判断是否有数据加载
				NewsIndexFragment.showRetryView(fragment, 0);
			}
			
			//执行完后设置为非加载中状态
			fragment.pageState.setLoading(false);
			
			if (fragment.getHostActivity() == null) {
				return ;
			}
			
			//弹出错误提示
			if (pageState == 1) {
				// After cached content is shown with the network up, IndexRefreshCallback starts a
				// pull refresh after 200 ms to fetch live data; offline, the error_1 toast appears
				// instead.
				if (networkAvailable) {
					//延迟200毫秒执行刷新
					new DelayedCallback().schedule(new IndexRefreshCallback(this), 200);
				} else {
					if (fragment.getHostActivity() == null) {
						break;
					}
					
					fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast, 
							fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string"))
					);
				}
			} else {
				if (fragment.getHostActivity() == null) {
					break;
				}
				
				fragment.toast = HttpHelper.showErrorToast(fragment.getHostActivity(), fragment.toast, info.getCode());
			}
			
			break;
		// what 1 comes from a load-more attempt without network, so the footer shows the load-more
		// error, loading is cleared and the error_1 toast appears.
		case 1:
			if (fragment.getHostActivity() == null) {
				break;
			}
			
			//设置加载更多按钮的提示文字
			fragment.setFooterText(ResourceUtil.getResId(fragment.getHostActivity(), "list_more_error", "string"));
			//设置为非加载中状态
			fragment.pageState.setLoading(false);
			
			if (fragment.getHostActivity() == null) {
				break;
			}
			
			fragment.toast = ResourceUtil.showToast(fragment.getHostActivity(), fragment.toast,
					fragment.getResources().getString(ResourceUtil.getResId(fragment.getHostActivity(), "error_1", "string"))
			);
			
			break;
		}
	}
}
