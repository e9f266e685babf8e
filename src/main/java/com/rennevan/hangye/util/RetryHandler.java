/*
 * Tells the Apache HTTP client whether a failed request should be run again, up to the limit in
 * QuickHttpClient.maxRetries.
 */
package com.rennevan.hangye.util;

import java.io.IOException;
import java.net.SocketTimeoutException;

import org.apache.http.HttpEntityEnclosingRequest;
import org.apache.http.NoHttpResponseException;
import org.apache.http.client.HttpRequestRetryHandler;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.protocol.HttpContext;

final class RetryHandler implements HttpRequestRetryHandler {

	RetryHandler() {

	}

	public final boolean retryRequest(IOException exception, int executionCount, HttpContext context) {
		// executionCount counts attempts so far. With maxRetries at 3, counts 1 to 3 may retry and
		// count 4 returns false.
		if(executionCount <= QuickHttpClient.maxRetries) {
		    // No response and connect or read timeouts are retried. Any other IOException is
		    // retried only when the request carries no body, such as a GET, so requests with a
		    // body like POST are not resent.
		    if(exception instanceof NoHttpResponseException ||
		       exception instanceof SocketTimeoutException  ||
		       exception instanceof ConnectTimeoutException ||
		       !(context.getAttribute("http.request") instanceof HttpEntityEnclosingRequest))
		        return true;
		    else 
		        return false;
		}
		return false;
	}
	
}
