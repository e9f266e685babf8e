/*
 * Wraps an HTTP entity so that reading its content yields gunzipped bytes decoded from the wrapped
 * entity's stream.
 */
package com.rennevan.hangye.util;

import java.io.IOException;
import java.io.InputStream;
import java.util.zip.GZIPInputStream;

import org.apache.http.HttpEntity;
import org.apache.http.entity.HttpEntityWrapper;

public final class GzipHttpEntity extends HttpEntityWrapper {

	public GzipHttpEntity(final HttpEntity entity) {
		super(entity);
	}

	@Override
	public final InputStream getContent() throws IOException {
		return new GZIPInputStream(wrappedEntity.getContent());
	}

	/**
	 * Returns -1, meaning unknown length, because the decompressed size differs from the wrapped
	 * entity's compressed length.
	 */
	public final long getContentLength() {
		return -1L;
	}

}
