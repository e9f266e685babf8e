/*
 * Executor behind HttpHelper.getText. It casts the request to HttpGet and passes it to
 * QuickHttpClient.getWithCache, so it must receive only GET requests.
 */
package com.rennevan.hangye.common;

import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;

import com.rennevan.hangye.util.QuickHttpClient;

final class HttpGetTextExecutor implements RequestExecutor {
    public final Object execute(HttpRequestBase httpRequest) {
        return QuickHttpClient.getWithCache((HttpGet)httpRequest);
    }
}
