/*
 * Uploads one local file to a URL as a multipart/form-data POST on a background thread, reporting
 * progress and the server's reply to an UploadListener. setFilePath must be called before execute.
 * upload streams the file in 1024-byte chunks, writes the closing boundary and reads the reply
 * into a field that onPostExecute passes to onSuccess.
 */
package com.rennevan.hangye.task;

import android.os.AsyncTask;
import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.UUID;

import com.rennevan.hangye.util.ResourceUtil;

public class UploadFileTask extends AsyncTask<String, Integer, Boolean> {
	/* 上传文件至Server的方法 */	
	private String filePath;			
	private UploadListener listener;
	private String response;
	/**
	 * Static, so every task in the process shares one random boundary.
	 */
	private static final String boundary = UUID.randomUUID().toString();
	
	private Boolean upload(String... params) {		
		File file = new File(filePath);
		// A missing file ends the task as a failure without opening a connection.
		if (!file.exists())
			return false;		
		int totalBytes = (int) file.length();
		DataOutputStream dos = null;
		FileInputStream fis = null;
		InputStream is = null;
		HttpURLConnection conn = null;
		int bytesReads = 0;				
		try {
			String urlstring = params[0]; 
			URL url = new URL(urlstring);
			conn = (HttpURLConnection) url.openConnection();
			conn.setDoInput(true);
			conn.setDoOutput(true);
			conn.setUseCaches(false);
			conn.setRequestMethod("POST");
			conn.setReadTimeout(30000);
			conn.setConnectTimeout(30000);
			conn.setRequestProperty("Connection", "Keep-Alive");
			conn.setRequestProperty("Charset", "UTF-8");
			// This boundary must match the one written around the file bytes, or the server cannot
			// split the parts.
			conn.setRequestProperty("Content-Type", "multipart/form-data;" + "boundary=" + boundary);
			dos = new DataOutputStream(conn.getOutputStream());
			// Part header for a single field named up_file carrying the file's own name; the blank
			// line ends the headers so the raw bytes follow.
			dos.writeBytes(new StringBuffer()
					.append("--").append(boundary).append("\r\n")
					.append("Content-Disposition: form-data; name=\"up_file\";filename=\"").append(file.getName()).append("\"\r\n")
					.append("Content-Type: application/octet-stream; charset=UTF-8")
					.append("\r\n")
					.append("\r\n")
					.toString());
			fis = new FileInputStream(file);			
			int buffer_size = 1024;
			byte[] buffer = new byte[buffer_size];
			while (true) {				
				int length = fis.read(buffer);
				if (length == -1)
					break;
				bytesReads += length;
				// After cancellation reading continues to end of file, but nothing more is sent or
				// reported.
				if (!isCancelled()) {
					dos.write(buffer, 0, length);					
					publishProgress(ResourceUtil.getPercent(bytesReads, totalBytes));
				}
			}
			// The closing delimiter is "--boundary--"; a cancelled upload skips it and the reply
			// read, leaving response null.
			if (!isCancelled()) {
				dos.writeBytes("\r\n");
				dos.writeBytes("--" + boundary + "--\r\n");
				dos.flush();
				Log.i("XFMain", "上传完毕");
				if (!isCancelled()) {
					is = conn.getInputStream();
					ByteArrayOutputStream b = new ByteArrayOutputStream();
					while (true) {
						// The reply is read one byte at a time into memory and decoded as UTF-8 in
						// full.
						int read = is.read();
						if (read == -1)
							break;
						b.write(read);
					}
					response = new String(b.toByteArray(), "UTF-8");
				}
				Log.i("XFMain", "上传完毕-返回值");
			}	
		} catch (SocketTimeoutException e) {
			Log.i("XFMain", "UploadFileTask-SocketTimeoutException");
			return false;
		} catch (IOException e) {
			Log.i("XFMain", "UploadFileTask-IOException");
			return false;
		}finally {
			// A failure while closing turns the result into false, even after the server replied.
			try {
				if (fis != null)
					fis.close();
				if (dos != null)
					dos.close();
				if (is != null)
					is.close();
				if (conn != null)
					conn.disconnect();
			} catch (IOException e) {
				return false;
			}
			
		}				
		return true;
	}
	
	public final void setListener(UploadListener listener) {
		this.listener = listener;
	}
	
	public final void setFilePath(String filePath) {
		this.filePath = filePath;
	}
	
	@Override
	protected Boolean doInBackground(String... urls) {
		return upload(urls);
	}
	
	/**
	 * AsyncTask runs this instead of onPostExecute once cancelled, so neither success nor failure
	 * is reported after a cancel.
	 */
	@Override
	protected void onCancelled() {
		super.onCancelled();
		if (listener != null)
			listener.onCancel();		
	}
	
	@Override
	protected void onPostExecute(Boolean result) {
		super.onPostExecute(result);
		if (result) {
			if (listener != null)
				listener.onSuccess(response);								
		}
		else {
			if (listener != null)
				listener.onFailure();
		}
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		if (listener != null)
			listener.onStart();
	}
	
	@Override
	protected void onProgressUpdate(Integer... values) {
		super.onProgressUpdate(values);
		if (listener != null)
			listener.onProgress(values[0]);
	}
}
