/*
 * Stores each key as a file of the same name in the cache directory. get returns a CacheSnapshot
 * only when that file exists. edit returns a CacheEditor that writes key.tmp and renames it on
 * commit. After close, which only sets a flag, every entry method throws IOException.
 */
package com.rennevan.hangye.util;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;

/**
 * SD卡上的http内容缓存：每个键一个文件，写入时先写临时文件，提交后替换
 */
final class DiskCache {
	static final String ENCODING = "UTF-8";
	private final File directory;
	private boolean closed;

	private DiskCache(File directory) {
		this.directory = directory;
	}

	static DiskCache open(File directory) throws IOException {
		// Fails only when the path is not a directory and cannot be created.
		if (!directory.isDirectory() && !directory.mkdirs()) {
			throw new IOException("cannot create cache directory " + directory);
		}
		return new DiskCache(directory);
	}

	/** 取出键对应的内容，没有时返回null */
	synchronized CacheSnapshot get(String key) throws IOException {
		checkNotClosed();
		File file = new File(directory, key);
		return file.isFile() ? new CacheSnapshot(file) : null;
	}

	synchronized CacheEditor edit(String key) throws IOException {
		checkNotClosed();
		// 缓存目录可能已被清除
		directory.mkdirs();
		return new CacheEditor(new File(directory, key), new File(directory, key + ".tmp"));
	}

	synchronized boolean remove(String key) throws IOException {
		checkNotClosed();
		return new File(directory, key).delete();
	}

	synchronized boolean isClosed() {
		return closed;
	}

	synchronized void close() throws IOException {
		closed = true;
	}

	private void checkNotClosed() throws IOException {
		if (closed) {
			throw new IOException("cache is closed");
		}
	}

	/**
	 * Accepts null, and any error from close is ignored.
	 */
	static void closeQuietly(Closeable closeable) {
		if (closeable != null) {
			try {
				closeable.close();
			} catch (IOException e) {
			}
		}
	}
}
