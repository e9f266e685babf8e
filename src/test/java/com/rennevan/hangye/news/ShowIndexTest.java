/*
 * Walks from the news tab to the second bottom tab, the exhibition list. Its domestic and foreign
 * pages are found by the tags tab_0 and tab_1. The test checks the two domestic rows with their
 * dates and venues, then switches siv_tab to the foreign page, which hides the domestic one.
 * Finally it opens the single foreign exhibition in the detail WebView.
 */
package com.rennevan.hangye.news;

import static com.rennevan.hangye.Device.rows;
import static com.rennevan.hangye.Device.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.TabBaseActivity;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ShowIndexTest {
	@Test
	public void showTabListsDomesticAndForeignExhibitionsAndOpensOne() throws Exception {
		StubServer server = Device.start();
		TabBaseActivity tab = Device.tapTab(Screens.newsTab(), 1);
		Fragment shows = Device.fragment(tab);
		View domestic = shows.getView().findViewWithTag("tab_0");
		// Each page loads asynchronously, so row counts are awaited before any texts are read.
		Device.idleUntil(() -> rows(domestic).size() == 2);
		List<String> texts = Device.texts(domestic);
		assertEquals("[中国国际机床展览会, 上海钢铁博览会]", rows(domestic).toString());
		assertTrue(texts.contains("2027/04/10-2027/04/15"));
		assertTrue(texts.contains("北京中国国际展览中心"));
		Device.selectTab(view(shows, "siv_tab"), 1);
		View foreign = shows.getView().findViewWithTag("tab_1");
		Device.idleUntil(() -> rows(foreign).size() == 1);
		assertEquals(View.GONE, domestic.getVisibility());
		assertTrue(Device.texts(foreign).contains("德国汉诺威展览中心"));
		Device.tapRow(foreign, 0);
		Fragment detail = Device.fragment(tab);
		// The foreign exhibition is show 3, loaded from /show/detail rather than the news path,
		// and its detail hides the share button.
		assertEquals(server.baseUrl() + "/show/detail?id=3", shadowOf((WebView) view(detail, "wv_content")).getLastLoadedUrl());
		assertTrue(Device.texts(detail.getView()).contains("展会"));
		assertEquals(View.GONE, view(detail, "ibtn_share").getVisibility());
	}
}
