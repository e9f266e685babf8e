/*
 * Checks that a post made with a cache key keeps its reply on disk. Once the stub server is
 * stopped, the same call returns the earlier body with status 0 instead of failing, and reading
 * the cache by that key gives the same body.
 */
package com.rennevan.hangye.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.rennevan.hangye.Device;
import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.config2.ApiUrls;
import com.rennevan.hangye.entity.ResponseInfo;
import com.rennevan.hangye.util.QuickHttpClient;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class HttpHelperTest {
	@Test
	public void cachedPostIsServedFromDiskWhenServerIsGone() throws Exception {
		StubServer server = Device.start();
		List<NameValuePair> params = new ArrayList<NameValuePair>();
		params.add(new BasicNameValuePair(MainApp.getAdminUserIdKey(), MainApp.getChannelId()));
		// The key is the request URL followed by the one admin_user_id parameter that is sent.
		String key = ApiUrls.appInfoUrl + "&admin_user_id=" + MainApp.getChannelId();

		ResponseInfo online = HttpHelper.postWithReferer(ApiUrls.appInfoUrl, params, key);
		assertEquals(1, online.getStatus());
		assertTrue(online.getBody().contains("4008001234"));

		// With the server stopped, the second post cannot reach it, so its body can only come from
		// the cache.
		server.stop();
		ResponseInfo offline = HttpHelper.postWithReferer(ApiUrls.appInfoUrl, params, key);
		assertEquals(0, offline.getStatus());
		assertEquals(online.getBody(), offline.getBody());
		assertEquals(online.getBody(), QuickHttpClient.getCacheContent(key));
	}
}
