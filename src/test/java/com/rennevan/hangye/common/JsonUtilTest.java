/*
 * Checks the four slots parseNewsByList returns: status, item list, total count and page count,
 * and which of them survive a failed or broken reply.
 */
package com.rennevan.hangye.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.entity.ResponseStatus;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class JsonUtilTest {
	@Test
	public void listReplyGivesStatusItemsAndCounts() {
		// One item with a total of 11 over 2 pages; the detail field becomes the item's URL and
		// like_id its collection id.
		Object[] parsed = JsonUtil.parseNewsByList("{\"status\":0,\"param\":\"ok\",\"data\":["
				+ "{\"id\":7,\"title\":\"钢材价格上涨\",\"description\":\"本周行情\",\"publish_time\":\"2026-12-01\",\"detail\":\"http://x/7\",\"like_id\":\"3\"}],"
				+ "\"allnums\":11,\"allpages\":2}");
		assertEquals(0, ((ResponseStatus) parsed[0]).getCode());
		ListItem item = ((List<ListItem>) parsed[1]).get(0);
		assertEquals(7, item.getId());
		assertEquals("钢材价格上涨", item.getTitle());
		assertEquals("http://x/7", item.getUrl());
		assertEquals("3", item.getCollectionId());
		assertEquals(11, parsed[2]);
		assertEquals(2, parsed[3]);
	}

	@Test
	public void failedOrBrokenReplyKeepsOnlyWhatWasRead() {
		// A nonzero status without data leaves the list slot null; text that is not JSON still
		// gives an array with a null status, while empty input gives null outright.
		Object[] failed = JsonUtil.parseNewsByList("{\"status\":1,\"param\":\"没有数据\"}");
		assertEquals("没有数据", ((ResponseStatus) failed[0]).getMessage());
		assertNull(failed[1]);
		assertNull(JsonUtil.parseNewsByList("<html>")[0]);
		assertNull(JsonUtil.parseNewsByList(""));
	}
}
