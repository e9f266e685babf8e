/*
 * Covers the job list at position 4 of the company menu, with a fresh stub server holding two
 * jobs. Adding goes through btn_right to an empty form and back to the list. Editing starts from a
 * tapped row, and deleting is a left swipe that reveals a delete button. A form without a job
 * count is refused.
 */
package com.rennevan.hangye.company;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.MyJobListFragment;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The company's job offers: listed, added, edited, swiped away and deleted. */
@RunWith(RobolectricTestRunner.class)
public class JobTest {
	@Test
	public void jobIsAdded() throws Exception {
		Company company = new Company();
		company.open(4);
		assertTrue(company.texts().containsAll(Arrays.asList("招聘信息", "销售经理", "仓库管理员")));
		company.click("btn_right");
		fill(company, "质检员", "3", "5000", "负责钢材质检。");
		company.save(MyJobListFragment.class);
		Device.idleUntil(() -> company.texts().contains("质检员"));
		assertEquals("5000", company.server.store().find("jobs", "title", "质检员").get("pay"));
	}

	@Test
	public void jobIsEdited() throws Exception {
		Company company = new Company();
		company.open(4);
		// List position 1 holds the job stored with id 1, and position 2, swiped below, the one
		// with id 2.
		Device.tapItem(list(company), 1);
		assertEquals("销售经理", company.text("et_title"));
		assertEquals("面议", company.text("et_pay"));
		company.type("et_pay", "8000");
		company.save(MyJobListFragment.class);
		assertEquals("8000", company.server.store().find("jobs", "id", "1").get("pay"));
	}

	@Test
	public void jobIsSwipedAwayAndDeleted() throws Exception {
		Company company = new Company();
		company.open(4);
		// The swipe reveals the row's delete button, which is then found by its text.
		Device.swipeLeft(list(company), list(company).getChildAt(2));
		company.withText("删除").performClick();
		Device.idleUntil(() -> !company.texts().contains("仓库管理员"));
		assertNull(company.server.store().find("jobs", "id", "2"));
		assertTrue(company.texts().contains("销售经理"));
	}

	@Test
	public void incompleteJobsAreRefused() throws Exception {
		Company company = new Company();
		company.open(4);
		company.click("btn_right");
		fill(company, "质检员", "", "5000", "负责钢材质检。");
		company.click("btn_right");
		assertEquals("请填写招聘个数", ShadowToast.getTextOfLatestToast());
		// Both jobs remain and nothing was added.
		assertEquals(2, company.server.store().table("jobs").size());
	}

	/**
	 * The list is found inside the current screen's view rather than by an id.
	 */
	private static ListView list(Company company) {
		return Device.list(company.screen().getView());
	}

	/**
	 * Types the four job fields; an empty string leaves that field blank, as the refusal test
	 * needs.
	 */
	private static void fill(Company company, String title, String nums, String pay, String content) {
		company.type("et_title", title);
		company.type("et_nums", nums);
		company.type("et_pay", pay);
		company.type("et_content", content);
	}
}
