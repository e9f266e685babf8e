/*
 * Returns the keep-alive time in milliseconds from the first numeric timeout in the Keep-Alive
 * headers; for example, timeout=5, max=100 gives 5000. Non-numeric timeouts are skipped, and 30000
 * is used when none is found.
 */
package com.rennevan.hangye.util;

import org.apache.http.HttpResponse;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.protocol.HttpContext;
import org.apache.http.HeaderElement;

/**
 * 连接保持时间：服务器在Keep-Alive头中给出timeout时按其设置，否则30秒
 */
final class KeepAliveStrategy implements ConnectionKeepAliveStrategy {
	public final long getKeepAliveDuration(HttpResponse response, HttpContext context) {
		BasicHeaderElementIterator it = new BasicHeaderElementIterator(response.headerIterator("Keep-Alive"));
		while (it.hasNext()) {
			HeaderElement element = it.nextElement();
			if ("timeout".equalsIgnoreCase(element.getName()) && element.getValue() != null) {
				try {
					return Long.parseLong(element.getValue()) * 1000;
				} catch (NumberFormatException e) {
				}
			}
		}
		return 30 * 1000;
	}
}
