/*
 * Reads a whole cache entry into a string, decoding it as UTF-8 in chunks of 4096 chars. The
 * reader is closed on every path, and a file deleted after the snapshot was made fails with an
 * IOException.
 */
package com.rennevan.hangye.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;

/**
 * 读取一条缓存的内容
 */
final class CacheSnapshot {
	private final File file;

	CacheSnapshot(File file) {
		this.file = file;
	}

	String getString() throws IOException {
		Reader reader = new InputStreamReader(new FileInputStream(file), DiskCache.ENCODING);
		try {
			StringBuilder builder = new StringBuilder();
			char[] buffer = new char[4096];
			int count;
			while ((count = reader.read(buffer)) != -1) {
				builder.append(buffer, 0, count);
			}
			return builder.toString();
		} finally {
			DiskCache.closeQuietly(reader);
		}
	}
}
