/*
 * Executor behind HttpHelper.get. It casts the request to HttpGet and hands it to
 * QuickHttpClient.executeGet, so it must receive only GET requests.
 */
package com.rennevan.hangye.common;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

import com.rennevan.hangye.util.QuickHttpClient;

final class HttpGetExecutor implements RequestExecutor {
    public final Object execute(HttpRequestBase httpRequest) {
		return QuickHttpClient.executeGet((HttpGet)httpRequest);
	}
}
