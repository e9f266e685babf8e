/*
 * Checks the news index against the stub server. It covers the banner and the first page of
 * headlines, paging to the end, the retry view while the server is down, picking a category, and
 * searching. Device.rows reads the list titles. Screens.footer reads the last row, which shows
 * 上拉加载更多 while pages remain and 已加载全部 after the last.
 */
package com.rennevan.hangye.news;

import static com.rennevan.hangye.news.Screens.newsTab;
import static com.rennevan.hangye.Device.rows;
import static com.rennevan.hangye.Device.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.KeyEvent;
import android.view.View;
import android.widget.EditText;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.fragment.NewsCategoryListFragment;
import com.rennevan.hangye.fragment.NewsIndexFragment;
import com.rennevan.hangye.fragment.SearchNewsListFragment;
import com.rennevan.hangye.util.QuickHttpClient;
import com.rennevan.hangye.view.FlingPageView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NewsIndexTest {
	@Test
	public void launchShowsBannerAndFirstPageOfHeadlines() throws Exception {
		Device.start();
		View news = Device.fragment(newsTab()).getView();
		FlingPageView banner = (FlingPageView) view(news, "fpv_container");
		assertEquals("新版产品质量标准明年实施", ((ListItem) banner.getAdapter().getItem(1)).getTitle());
		assertTrue(Device.texts(news).contains("钢材行业年终峰会在沪召开"));
		// The first page holds ten rows; row 2 is the headline the detail tests open.
		assertEquals(10, rows(news).size());
		assertEquals("十二月钢材价格小幅回升", rows(news).get(2));
		assertEquals("上拉加载更多", Screens.footer(news));
	}

	@Test
	public void scrollingToTheEndLoadsTheNextPage() throws Exception {
		Device.start();
		View news = Device.fragment(newsTab()).getView();
		Device.scrollToEnd(news);
		// The second page adds two rows, 12 in all, after which the footer reports everything
		// loaded.
		Device.idleUntil(() -> rows(news).size() == 12);
		assertEquals("行业协会发布年度报告", rows(news).get(11));
		assertEquals("已加载全部", Screens.footer(news));
	}

	@Test
	public void serverDownShowsRetryAndRetryLoads() throws Exception {
		StubServer server = Device.start();
		// The server is stopped before any launch, so the first load can only fail.
		server.stop();
		QuickHttpClient.closeCache(); // a device with nothing cached yet
		TabBaseActivity tab = Device.launch();
		View news = Device.fragment(tab).getView();
		Device.idleUntil(() -> view(news, "il_loading_retry").getVisibility() == View.VISIBLE);
		assertTrue(Device.texts(news).contains("加载失败，点击重试"));
		// Starting the server again lets the retry tap load the ten headlines and hide the retry
		// view.
		Device.start();
		view(news, "il_loading_retry").performClick();
		Device.idleUntil(() -> rows(news).size() == 10);
		assertEquals(View.GONE, view(news, "il_loading_retry").getVisibility());
	}

	@Test
	public void chosenCategoryShowsItsNews() throws Exception {
		Device.start();
		TabBaseActivity tab = newsTab();
		// btn_left on the index opens the category list, whose names load asynchronously.
		view(Device.fragment(tab), "btn_left").performClick();
		View categories = Device.fragment(tab).getView();
		assertTrue(Device.fragment(tab) instanceof NewsCategoryListFragment);
		Device.idleUntil(() -> Device.texts(categories).contains("市场行情"));
		assertTrue(Device.texts(categories).contains("资讯头条"));
		// Row 2 is 政策法规, whose list holds four items and hides the search box.
		Device.tapRow(categories, 2);
		View news = Device.fragment(tab).getView();
		Device.idleUntil(() -> rows(news).contains("进口关税暂行税率公布"));
		assertEquals(4, rows(news).size());
		assertTrue(Device.texts(news).contains("政策法规"));
		assertEquals(View.GONE, view(news, "fl_search_container").getVisibility());
	}

	@Test
	public void searchNeedsAKeywordAndFindsMatchingNews() throws Exception {
		Device.start();
		TabBaseActivity tab = newsTab();
		EditText search = (EditText) view(Device.fragment(tab), "et_search");
		// Enter on an empty field is refused with a toast and leaves the index in place.
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		assertEquals("请输入查询的关键字", ShadowToast.getTextOfLatestToast());
		search.setText("钢材");
		search.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_ENTER));
		View found = Device.fragment(tab).getView();
		assertTrue(Device.fragment(tab) instanceof SearchNewsListFragment);
		Device.idleUntil(() -> rows(found).size() > 0);
		assertTrue(Device.texts(found).contains("搜索'钢材'"));
		// Exactly two headlines contain 钢材, in list order.
		assertEquals("[钢材行业年终峰会在沪召开, 十二月钢材价格小幅回升]", rows(found).toString());
		view(found, "btn_left").performClick();
		assertTrue(Device.fragment(tab) instanceof NewsIndexFragment);
	}
}
