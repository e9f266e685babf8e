/*
 * Strategy that HttpHelper uses to send an already built request and return the result.
 */
package com.rennevan.hangye.common;

import org.apache.http.client.methods.HttpRequestBase;

interface RequestExecutor {
	Object execute(HttpRequestBase httpRequest);
}
