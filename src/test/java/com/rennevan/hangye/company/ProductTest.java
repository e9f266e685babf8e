/*
 * Covers the product list at position 3 of the company menu, with a fresh stub server for each
 * test. Pictures are PNG files the test writes to external storage and hands to the app as a
 * gallery pick through the grid's last cell. Uploads go to the stub server, whose file store the
 * test compares byte for byte with the picture. Tests add, edit and delete products, and check
 * refusals for a missing name, an oversized picture and an upload while the server is down.
 */
package com.rennevan.hangye.company;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.GridView;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.entity.ListItem;
import com.rennevan.hangye.fragment.EditMyProductFragment;
import com.rennevan.hangye.fragment.MyProdcutListFragment;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

/** The company's products: listed, added with a picture from the gallery, edited, deleted. */
@RunWith(RobolectricTestRunner.class)
public class ProductTest {
	@Test
	public void productIsAddedWithAnUploadedPicture() throws Exception {
		Company company = new Company();
		company.open(3);
		assertTrue(company.texts().containsAll(Arrays.asList("产品管理", "螺纹钢", "不锈钢板")));
		company.click("btn_right");
		company.type("et_name", "角钢");
		company.type("et_content", "等边角钢。");
		// An 8×8 PNG is far below the size limit, so the upload succeeds.
		File picture = picture(company, 8);
		Device.waitForToast("上传成功");
		company.save(MyProdcutListFragment.class);
		Device.idleUntil(() -> company.texts().contains("角钢"));
		Map<String, String> product = company.server.store().find("products", "product_name", "角钢");
		// The stored pic path begins with /files/; the rest is the key under which the server
		// keeps the uploaded bytes.
		String stored = company.server.store().find("product_pics", "product_id", product.get("product_id")).get("pic");
		assertArrayEquals(Files.readAllBytes(picture.toPath()), company.server.files().get(stored.substring("/files/".length())));
		company.withText("角钢").performClick();
		company.loaded();
		GridView pictures = (GridView) company.view("gv_list");
		// Two cells: the uploaded picture and the trailing add cell.
		assertEquals(2, pictures.getCount());
		// The grid shows the stored path prefixed with the server's base URL.
		assertEquals(company.server.baseUrl() + stored, ((ListItem) pictures.getItemAtPosition(0)).getPic());
	}

	@Test
	public void productIsEditedAndItsPictureDeleted() throws Exception {
		Company company = new Company();
		company.open(3);
		company.withText("螺纹钢").performClick();
		company.loaded();
		// Tapping the first picture asks for confirmation, and the positive button deletes it on
		// the server, leaving only the add cell.
		Device.tapItem((GridView) company.view("gv_list"), 0);
		ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
		Device.waitForToast("删除成功");
		assertEquals(1, ((GridView) company.view("gv_list")).getCount());
		assertNull(company.server.store().find("product_pics", "product_id", "1"));
		company.type("et_name", "螺纹钢HRB400");
		company.save(MyProdcutListFragment.class);
		Device.idleUntil(() -> company.texts().contains("螺纹钢HRB400"));
		assertEquals("螺纹钢HRB400", company.server.store().find("products", "product_id", "1").get("product_name"));
	}

	@Test
	public void productIsDeleted() throws Exception {
		Company company = new Company();
		company.open(3);
		company.withText("不锈钢板").performClick();
		company.loaded();
		company.click("btn_delete");
		// Waits until the list screen is back and no longer shows the deleted product.
		Device.idleUntil(() -> company.screen() instanceof MyProdcutListFragment && !company.texts().contains("不锈钢板"));
		assertNull(company.server.store().find("products", "product_id", "2"));
		assertTrue(company.texts().contains("螺纹钢"));
	}

	@Test
	public void unnamedProductsLargePicturesAndFailedUploadsAreRefused() throws Exception {
		Company company = new Company();
		company.open(3);
		company.click("btn_right");
		// The first tap opened the empty form; this second tap tries to save it.
		company.click("btn_right");
		assertEquals("请填写产品名称", ShadowToast.getTextOfLatestToast());
		// Side 400 makes the helper pad the file with 600000 extra bytes, over 500 KB, so the
		// picture is refused.
		picture(company, 400);
		assertTrue(ShadowToast.getTextOfLatestToast().endsWith("上传图片不能超过500kb"));
		company.server.stop();
		picture(company, 8);
		// With the server stopped, the failure shows as a dialog message; the grid keeps only the
		// add cell and the edit screen stays open.
		Device.idleUntil(() -> "上传失败，请重试".equals(String.valueOf(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage())));
		assertEquals(1, ((GridView) company.view("gv_list")).getCount());
		assertTrue(company.screen() instanceof EditMyProductFragment);
	}

	/** Picks a picture of side×side pixels the test made, from the gallery, through the add cell. */
	private static File picture(Company company, int side) throws Exception {
		GridView grid = (GridView) company.view("gv_list");
		Device.tapItem(grid, grid.getCount() - 1);
		// Named by side, so a small and a large picture made in one test do not overwrite each
		// other.
		File file = new File(Environment.getExternalStorageDirectory(), "DCIM/p" + side + ".png");
		file.getParentFile().mkdirs();
		Bitmap bitmap = Bitmap.createBitmap(side, side, Bitmap.Config.ARGB_8888);
		try (FileOutputStream out = new FileOutputStream(file)) {
			bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			// A one-colour bitmap compresses to very little, so above 100 pixels a side 600000
			// zero bytes are appended to make the file large.
			if (side > 100) {
				out.write(new byte[600000]);
			}
		}
		// Delivers the file as the result of the gallery request the tap started.
		Device.pickPicture(company.tab, file);
		return file;
	}
}
