/*
 * Writes go to the temp file through newOutputStream. commit then renames the temp file onto the
 * entry file. If the rename fails, the temp file is deleted and an IOException is thrown.
 */
package com.rennevan.hangye.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 写入一条缓存：内容先写入临时文件，commit时替换正式文件
 */
final class CacheEditor {
	private final File file;
	private final File tempFile;

	CacheEditor(File file, File tempFile) {
		this.file = file;
		this.tempFile = tempFile;
	}

	OutputStream newOutputStream() throws IOException {
		return new FileOutputStream(tempFile);
	}

	void commit() throws IOException {
		if (!tempFile.renameTo(file)) {
			tempFile.delete();
			throw new IOException("cannot write cache file " + file);
		}
	}
}
