/*
 * Pages through the company category list and drills down to a subcategory's companies. The first
 * page has eleven rows, the 所有分类 row plus ten categories, and scrolling loads the last two.
 */
package com.rennevan.hangye.shop;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.ShopListFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CompanyCatalogTest {
	@Test
	public void browsesCategoriesPageByPageDownToTheCompanies() throws Exception {
		Shop shop = new Shop();
		assertEquals(asList("所有分类", "钢铁冶金", "机械制造", "化工", "建材", "电子", "纺织", "五金", "塑料", "汽配", "包装"), shop.rows());
		assertEquals("上拉加载更多", shop.more());
		// Scrolls again on every check until 13 rows show, so the test does not depend on when the
		// next page's load begins.
		Device.idleUntil(() -> {
			Device.scrollToEnd(shop.screen().getView());
			return shop.rows().size() == 13;
		});
		assertEquals(asList("物流", "农业"), shop.rows().subList(11, 13));
		assertEquals("已加载全部", shop.more());

		// Row 1 opens 钢铁冶金's subcategories, headed by a row back to all categories. Row 1 there,
		// 钢材贸易, opens its company list.
		shop.tapRow(1);
		Device.idleUntil(() -> shop.rows().contains("钢材贸易"));
		assertEquals(asList("返回所有分类", "钢材贸易", "金属制品"), shop.rows());
		assertTrue(shop.tapRow(1) instanceof ShopListFragment);
		assertEquals("钢材贸易", shop.text("tv_title"));
		assertEquals(asList("华东钢材有限公司", "宏达板材"), shop.rows());
	}
}
