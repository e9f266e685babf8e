/*
 * Replaces the response entity with a GzipHttpEntity when any Content-Encoding element is named
 * gzip in any letter case. Otherwise, or when there is no entity, the response is left unchanged.
 */
package com.rennevan.hangye.util;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 返回内容为gzip压缩时解压
 */
final class GzipResponseInterceptor implements HttpResponseInterceptor {
	public final void process(HttpResponse response, HttpContext context) {
		HttpEntity entity = response.getEntity();
		Header encoding = entity == null ? null : entity.getContentEncoding();
		if (encoding != null) {
			for (HeaderElement element : encoding.getElements()) {
				if (element.getName().equalsIgnoreCase("gzip")) {
					response.setEntity(new GzipHttpEntity(entity));
					return;
				}
			}
		}
	}
}
