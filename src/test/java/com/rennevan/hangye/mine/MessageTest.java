/*
 * Uses Mine to open menu items 4 and 5 of a signed-in company's user centre against a stub server.
 * Replies go through the reply button inside a list row, and each is checked both on screen and in
 * the messages table. Deletion swipes a row and waits until both the stored row and the list item
 * are gone. The notice test stops the server before opening the list, checks the retry view, then
 * starts a server again and retries.
 */
package com.rennevan.hangye.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.CommonWebDetailFragment;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The message board (a message answered, an empty answer refused, another deleted) and the notice centre
 * (a failed load offers a retry; notices newest first, one opened as a page).
 */
@RunWith(RobolectricTestRunner.class)
public class MessageTest {
	@Test
	public void repliesToAndDeletesMessages() throws Exception {
		Mine mine = new Mine(4);
		assertTrue(mine.shown().containsAll(List.of("陈女士", "能否送货上门？", "商家回复：有现货，欢迎来电。")));
		int asked = mine.item("陈女士");
		// An empty reply is refused with a toast.
		mine.clickInRow(asked, "btn_reply");
		assertEquals("请填写回复内容", ShadowToast.getTextOfLatestToast());
		Device.type(mine.inRow(asked, "et_content"), "可以送货，运费另计。");
		mine.clickInRow(asked, "btn_reply");
		Device.idleUntil(() -> mine.shown().contains("商家回复：可以送货，运费另计。"));
		assertEquals("可以送货，运费另计。", mine.row("messages", "id", "2").get("back_content"));
		// The first reply changed the list, so it is let settle before the next row index is
		// looked up.
		Device.settle();
		int other = mine.item("王先生");
		Device.type(mine.inRow(other, "et_content"), "热轧板现货二百吨。");
		mine.clickInRow(other, "btn_reply");
		Device.idleUntil(() -> mine.shown().contains("商家回复：热轧板现货二百吨。"));
		assertEquals("热轧板现货二百吨。", mine.row("messages", "id", "1").get("back_content"));
		mine.delete("王先生");
		Device.idleUntil(() -> mine.row("messages", "id", "1") == null);
		Device.idleUntil(() -> mine.item("王先生") < 0);
	}

	@Test
	public void retriesThenListsAndOpensNotices() throws Exception {
		Mine mine = new Mine();
		mine.server.stop();
		mine.open(5);
		assertEquals(List.of("加载失败，点击重试"), mine.shown());
		assertEquals("网络连接失败，请稍后重试", ShadowToast.getTextOfLatestToast());
		// The retry view is clicked only after a server is running again.
		Device.start();
		mine.click("il_loading_retry");
		mine.loaded();
		// Item indexes skip the pull header; index 1 is the second notice in the list.
		assertEquals(1, mine.item("诚信商家认证开始受理"));
		assertTrue(mine.shown().contains("2026-12-12"));
		mine.tapItem(0);
		mine.shows(CommonWebDetailFragment.class);
		assertEquals(mine.server.baseUrl() + "/notice/detail?id=1", shadowOf((WebView) mine.view("wv_content")).getLastLoadedUrl());
	}
}
