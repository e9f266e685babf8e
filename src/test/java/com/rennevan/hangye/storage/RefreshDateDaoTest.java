/*
 * Checks, under Robolectric with the app context, that saving a refresh record twice for the same
 * pair of ids keeps a single row holding the later date, and that another pair finds nothing.
 */
package com.rennevan.hangye.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.rennevan.hangye.entity.CacheRecord;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class RefreshDateDaoTest {
	@Test
	public void savesThenUpdatesAndFindsRefreshTime() {
		RefreshDateDao dao = new RefreshDateDao(RuntimeEnvironment.getApplication());
		dao.saveRefreshDate(new CacheRecord(1, 5, 1000L));
		dao.saveRefreshDate(new CacheRecord(1, 5, 2000L));
		assertEquals(2000L, dao.findRefreshDate(1, 5).getDate());
		assertEquals(1, dao.countRefreshDates());
		// The second id alone differs here, so the lookup must match both ids, not only the first.
		assertNull(dao.findRefreshDate(1, 6));
	}
}
