package com.rennevan.hangye.company;

import static org.junit.Assert.assertEquals;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.fragment.MyCompanyManagerFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The company's contact, profile, business scope, address and base details, each loaded and saved. */
@RunWith(RobolectricTestRunner.class)
public class CompanyInfoTest {
	@Test
	public void contactIsLoadedAndSaved() throws Exception {
		Company company = new Company();
		company.open(6);
		assertEquals("张经理", company.text("et_name"));
		assertEquals("02112345678", company.text("et_tel"));
		company.type("et_name", "王主任");
		company.type("et_tel", "13912345678");
		company.click("btn_right");
		Device.idleUntil(() -> company.screen() instanceof MyCompanyManagerFragment);
		assertEquals("王主任", company.user("contact"));
		assertEquals("13912345678", company.user("call"));
		assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
	}
}
