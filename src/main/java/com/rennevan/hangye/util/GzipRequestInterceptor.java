/*
 * Adds Accept-Encoding: gzip to each request that lacks the header, so a value the caller has
 * already set is kept.
 */
package com.rennevan.hangye.util;

import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.protocol.HttpContext;

/**
 * 请求时声明接受gzip压缩的内容
 */
final class GzipRequestInterceptor implements HttpRequestInterceptor {
	public final void process(HttpRequest request, HttpContext context) {
		if (!request.containsHeader("Accept-Encoding")) {
			request.addHeader("Accept-Encoding", "gzip");
		}
	}
}
