/*
 * Executor behind HttpHelper.postWithReferer. It sends the form pairs through
 * QuickHttpClient.executePostCached together with the caller's cache key, the same key
 * DataLoadTask passes to getCacheContent when offline.
 */
package com.rennevan.hangye.common;

import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

import com.rennevan.hangye.util.QuickHttpClient;

final class HttpPostFormExecutor implements RequestExecutor {

	private final String cacheKey;
	private final List nameValuePair;
	
	HttpPostFormExecutor(String cacheKey, List nameValuePair) {
		super();
		this.cacheKey = cacheKey;
		this.nameValuePair = nameValuePair;
	}

	public final Object execute(HttpRequestBase httpRequest) {
		return QuickHttpClient.executePostCached((HttpPost)httpRequest, cacheKey, nameValuePair);
	}

}
