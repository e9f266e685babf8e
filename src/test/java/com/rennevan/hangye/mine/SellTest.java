/*
 * Edits and adds sell items through the form reached from Mine(1)'s list, then checks the stub
 * server's sells and sell_pics tables. The form fills its category spinners asynchronously, so
 * each test waits on a spinner before reading or picking from it. Saving returns to
 * MySupplyListFragment, and the refreshed list is awaited afterwards.
 */
package com.rennevan.hangye.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.widget.GridView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.MySupplyListFragment;

import java.io.File;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A sell item: edited (categories preselected, a picture deleted); one added with a picture from the gallery. */
@RunWith(RobolectricTestRunner.class)
public class SellTest {
	@Test
	public void editsMySellItem() throws Exception {
		Mine mine = new Mine(1);
		mine.tapItem(mine.item("热轧钢板"));
		// The second-level spinner stays at position 0 until the item's categories arrive, so a
		// position above 0 marks the preselection as done.
		Device.idleUntil(() -> mine.spinner("sp_s_catalog_id").getSelectedItemPosition() > 0);
		assertEquals("热轧钢板", mine.text("et_title"));
		assertEquals("板材", mine.spinner("sp_s_catalog_id").getSelectedItem());
		GridView grid = (GridView) mine.view("gv_list");
		// Tapping the first picture asks for confirmation. Its positive button deletes the
		// picture, after which the grid falls to 2 cells and the sell_pics row with id 1 is gone.
		Device.tapItem(grid, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idleUntil(() -> grid.getAdapter().getCount() == 2);
		assertNull(mine.row("sell_pics", "id", "1"));
		mine.type("et_title", "热轧钢板（现货）");
		mine.click("btn_right");
		mine.shows(MySupplyListFragment.class);
		assertEquals("热轧钢板（现货）", mine.row("sells", "sell_id", "1").get("sell_name"));
		Device.idleUntil(() -> mine.item("热轧钢板（现货）") >= 0);
	}

	@Test
	public void addsASellItemWithAPicture() throws Exception {
		Mine mine = new Mine(1);
		mine.click("btn_add");
		Device.idleUntil(() -> mine.spinner("sp_p_catalog_id").getCount() > 1);
		mine.type("et_title", "精密钢管");
		mine.type("et_price", "6800");
		mine.type("et_content", "冷拔精密钢管");
		mine.pick("sp_p_catalog_id", "钢材");
		mine.click("btn_right");
		// Saving with only the first-level category picked is refused with this toast, so the
		// second-level choice is required.
		assertEquals("请选择二级所属行业", ShadowToast.getTextOfLatestToast());
		mine.pick("sp_s_catalog_id", "管材");
		// The first grid cell opens the picture chooser. The three-byte temporary file is what the
		// chooser returns, and the toast confirms the upload.
		Device.tapItem((GridView) mine.view("gv_list"), 0);
		File picture = File.createTempFile("drill", ".png");
		java.nio.file.Files.write(picture.toPath(), new byte[] {1, 2, 3});
		Device.pickPicture(mine.tab, picture);
		Device.waitForToast("上传成功");
		mine.click("btn_right");
		mine.shows(MySupplyListFragment.class);
		Map<String, String> sell = mine.row("sells", "sell_name", "精密钢管");
		// 管材 under 钢材 is catalog 5 in the stub server's data.
		assertEquals("5", sell.get("sCatalog_id"));
		String pic = mine.row("sell_pics", "sell_id", sell.get("sell_id")).get("pic");
		// The pic column holds a path under /files/, and the server's files map is keyed by the
		// rest of it. Stripping the prefix therefore checks that the uploaded file was stored.
		assertTrue(mine.server.files().containsKey(pic.substring("/files/".length())));
	}
}
