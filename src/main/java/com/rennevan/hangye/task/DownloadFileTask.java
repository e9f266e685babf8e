/*
 * Downloads one URL on a background thread into a temporary file and, on success, renames it to
 * its final name, reporting each stage to a DownloadListener. Callers set file name, directory,
 * suffix and listener before execute. download fills in defaults, then overwrites saveDir with
 * directory plus file name, so every later path, temporary or final, is that value plus a suffix.
 * Progress, cancellation and the result reach the listener through AsyncTask callbacks.
 */
package com.rennevan.hangye.task;

import android.os.AsyncTask;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.rennevan.hangye.app.MainApp;
import com.rennevan.hangye.common.FileUtil;
import com.rennevan.hangye.config.AppConstants;
import com.rennevan.hangye.util.ResourceUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;

public final class DownloadFileTask extends AsyncTask<String, Integer, Boolean> {
	/* 保存文件名 */
	private String fileName;
	/* 保存的路径 */
	private String saveDir;
	/* 保存成功后的后缀 */
	private String suffix;
	/* 回调函数 */
	private DownloadListener listener;
	
	/* 下载文件 */
	private Boolean download(String... strings){
		InputStream is = null;
		FileOutputStream fos = null;
		HttpURLConnection con = null;
		// 没有设置保存的文件名则使用系统当前时间戳
		if (TextUtils.isEmpty(fileName))
			fileName = String.valueOf(System.currentTimeMillis());
		// 没有设置保存的地址则使用默认值
		if (TextUtils.isEmpty(saveDir))
			saveDir = new StringBuilder(Environment.getExternalStorageDirectory().getPath()).append(MainApp.getPropertyUtf8("FILE_DOWNLOAD_DIR", AppConstants.downloadDir)).toString();
		FileUtil.createDirectory(saveDir);
		// From here saveDir holds the full path without suffix; fileName is appended with no
		// separator, so the directory must end in one, e.g. "/sdcard/dl/" plus "a" gives
		// "/sdcard/dl/a".
		saveDir = new StringBuilder(saveDir).append(fileName).toString();
		// Data goes to the path plus the SUFFIX_TEMP property, ".temp" by default, so a partial
		// file never sits at the final path.
		File file = new File(new StringBuilder(String.valueOf(saveDir)).append(MainApp.getPropertyUtf8("SUFFIX_TEMP", ".temp")).toString());
		if (file.exists())//先删除原来的文件
			file.delete();
		try {
			file.createNewFile();
			fos = new FileOutputStream(file);

			URL url = new URL(strings[0]);
			con = (HttpURLConnection) url.openConnection();
			con = ResourceUtil.initConnection(con, 30000);		
			is = con.getInputStream();
			// getContentLength returns -1 when the server sends no length, and that value is
			// passed to getPercent as is.
			int fileLenght = con.getContentLength();

			byte[] mBuffer = new byte[1024];
			int mLenght = 0;
			int downloadedBytes = 0;
			// After cancellation the loop still drains the stream but stops writing and
			// publishing.
			while ((mLenght = is.read(mBuffer)) != -1) {
				downloadedBytes = (downloadedBytes + mLenght);
				if (!isCancelled()) {
					fos.write(mBuffer, 0, mLenght);
					// For a 2048-byte body read in 1024-byte chunks, this publishes the percent
					// for 1024 of 2048 and then for 2048 of 2048.
					publishProgress(ResourceUtil.getPercent(downloadedBytes, fileLenght));
				}
			}
			if (!isCancelled())
				fos.flush();
		} catch (SocketTimeoutException e) {
			Log.i("XFMain", "DownLoadFileTask-SocketTimeoutException");
			return false;
			
		} catch (FileNotFoundException e) {
			Log.i("XFMain", "DownLoadFileTask-FileNotFoundException");
			return false;
		} catch (IOException e) {
			Log.i("XFMain", "DownLoadFileTask-IOException");
			return false;
			
		} finally {
			// An error while closing makes the result false even when the transfer finished.
			try {
				if (is != null) {
					is.close();
				}
				if (fos != null) {
					fos.close();
				}
				if (con != null) {
					con.disconnect();
				}
			} catch (IOException e) {
				return false;
			}
		}
		return true;
	}
	
	/* 获得文件路径 */
	public final String getTargetPath() {
		// Meaningful only after download has rewritten saveDir; with saveDir "/sdcard/dl/a" and
		// suffix ".apk" it gives "/sdcard/dl/a.apk".
		return new StringBuilder(String.valueOf(saveDir)).append(suffix).toString();
	}
	
	/* 设置回调函数 */
	public final void setListener(DownloadListener listener) {
		this.listener = listener;
	}
	
	/* 设置后缀 */
	public final void setSuffix(String suffix) {
		this.suffix = suffix;
	}

	/* 设置文件名 */
	public final void setFileName(String fileName) {
		this.fileName = fileName;
	}
	
	/* 设置保存路径 */
	public final void setSaveDir(String saveDir) {
		this.saveDir = saveDir;
	}
	
	@Override
	protected final Boolean doInBackground(String... strings) {
		return download(strings);
	}
	
	@Override
	protected final void onCancelled() {
		super.onCancelled();
		// AsyncTask calls this instead of onPostExecute after a cancel, so the partial temporary
		// file is removed here.
		FileUtil.deleteFile(new StringBuilder(String.valueOf(saveDir)).append(MainApp.getPropertyUtf8("SUFFIX_TEMP", ".temp")).toString());
		if (listener != null)
			listener.onCancel();		
	}
	@Override
	protected final void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			if (listener != null) {
				// The temporary path is rebuilt the same way download built it; the rename and
				// onSuccess run only when a listener is set.
				String targeStr = new StringBuilder(String.valueOf(saveDir)).append(MainApp.getPropertyUtf8("SUFFIX_TEMP", ".temp")).toString();
				String desStr = getTargetPath();
				File targetFile = new File(targeStr);
	      		if (targetFile.exists())
	      			targetFile.renameTo(new File(desStr));
				Log.i("XFMain", getTargetPath());
				listener.onSuccess();
			}							
		}
		else {
			FileUtil.deleteFile(new StringBuilder(String.valueOf(saveDir)).append(MainApp.getPropertyUtf8("SUFFIX_TEMP", ".temp")).toString());
			if (listener != null)
				listener.onFailure();
		}
	}	
	@Override
	protected final void onPreExecute() {
		super.onPreExecute();
		if (listener != null)
			listener.onStart();
	}
	@Override
	protected final void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (listener != null)
			listener.onProgress(values[0]);
	}
}
