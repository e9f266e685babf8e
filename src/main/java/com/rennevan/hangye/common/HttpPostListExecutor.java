/*
 * Executor behind HttpHelper.post. It casts the request to HttpPost and sends the stored parameter
 * list through QuickHttpClient.executePost, without a cache key.
 */
package com.rennevan.hangye.common;

import java.util.List;

import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpRequestBase;

import com.rennevan.hangye.util.QuickHttpClient;

final class HttpPostListExecutor implements RequestExecutor {

    private final List params;
    HttpPostListExecutor(List params) {
    	this.params = params;
    }

    public final Object execute(HttpRequestBase httpRequest) {
        return QuickHttpClient.executePost((HttpPost)httpRequest, this.params);
    }
}
