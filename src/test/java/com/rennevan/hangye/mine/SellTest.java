package com.rennevan.hangye.mine;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.widget.GridView;
import android.widget.Spinner;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.EditMySellFragment;
import com.rennevan.hangye.fragment.MySupplyListFragment;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.BaseCursor;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** A sell item: edited with its categories preselected, added with an uploaded picture, a picture deleted. */
@RunWith(RobolectricTestRunner.class)
public class SellTest {
	@Test
	public void editsMySellItem() throws Exception {
		Mine mine = new Mine(1);
		mine.tapItem(0);
		mine.loaded();
		Device.idleUntil(() -> ((Spinner) mine.view("sp_s_catalog_id")).getSelectedItemPosition() > 0);
		assertEquals("冷轧钢板", mine.text("et_title"));
		assertEquals("手动工具", ((Spinner) mine.view("sp_s_catalog_id")).getSelectedItem());
		mine.type("et_title", "冷轧钢板（现货）");
		mine.click("btn_right");
		Device.idleUntil(() -> mine.screen() instanceof MySupplyListFragment);
		assertEquals("冷轧钢板（现货）", mine.row("sells", "sell_id", "201").get("sell_name"));
		Device.idleUntil(() -> mine.shown().contains("冷轧钢板（现货）"));
	}

	@Test
	public void addsASellItemWithAPicture() throws Exception {
		Mine mine = new Mine(1);
		mine.click("btn_add");
		Device.idleUntil(() -> ((Spinner) mine.view("sp_p_catalog_id")).getCount() > 1);
		mine.click("btn_right");
		assertEquals("请填写名称", ShadowToast.getTextOfLatestToast());
		mine.type("et_title", "手电钻");
		mine.type("et_price", "199");
		mine.type("et_content", "锂电手电钻");
		((Spinner) mine.view("sp_p_catalog_id")).setSelection(1);
		Device.idle();
		mine.click("btn_right");
		assertEquals("请选择二级所属行业", ShadowToast.getTextOfLatestToast());
		((Spinner) mine.view("sp_s_catalog_id")).setSelection(2);
		GridView grid = (GridView) mine.view("gv_list");
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		Activity host = mine.tab;
		Intent pick = shadowOf(host).getNextStartedActivityForResult().intent;
		File picture = File.createTempFile("drill", ".png");
		Files.write(picture.toPath(), new byte[] {1, 2, 3});
		Uri uri = Uri.parse("content://gallery/images/7");
		shadowOf(host.getContentResolver()).setCursor(uri, new BaseCursor() {
			public boolean moveToFirst() {
				return true;
			}

			public int getColumnIndexOrThrow(String column) {
				return 0;
			}

			public String getString(int column) {
				return picture.getPath();
			}
		});
		shadowOf(host).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(uri));
		Device.idleUntil(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));
		mine.click("btn_right");
		Device.idleUntil(() -> mine.screen() instanceof MySupplyListFragment);
		Map<String, String> sell = mine.row("sells", "sell_name", "手电钻");
		assertEquals("203", sell.get("sCatalog_id"));
		Map<String, String> pic = mine.row("sell_pics", "sell_id", sell.get("sell_id"));
		assertTrue(mine.server.files().containsKey(pic.get("pic").substring("/files/".length())));
	}

	@Test
	public void deletesAPictureOfMySellItem() throws Exception {
		Mine mine = new Mine(1);
		mine.tapItem(0);
		mine.loaded();
		GridView grid = (GridView) mine.view("gv_list");
		grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Device.idleUntil(() -> grid.getAdapter().getCount() == 1);
		assertEquals(null, mine.row("sell_pics", "id", "201"));
	}
}
