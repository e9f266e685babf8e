/*
 * Carries one HTTP result's status, body and Last-Modified value and travels between Android
 * components as a Parcelable. getCode and getState alias status, while getContent, getData and
 * getMessage alias body. writeToParcel and CREATOR must keep the same order: int status, then
 * body, then lastModified.
 */
package com.rennevan.hangye.entity;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 一次http请求的结果：状态（1=成功，-1=404，0=其他错误，-2=离线读取缓存）与返回内容
 */
public class ResponseInfo implements Parcelable {
	private int status;
	private String body;
	/**
	 * Has a setter and is parcelled, but no getter here.
	 */
	private String lastModified;

	public ResponseInfo() {
	}

	public final int getStatus() {
		return status;
	}

	public final void setStatus(int status) {
		this.status = status;
	}

	public final int getCode() {
		return status;
	}

	public final void setCode(int code) {
		status = code;
	}

	public final int getState() {
		return status;
	}

	public final void setState(int state) {
		status = state;
	}

	public final String getBody() {
		return body;
	}

	public final void setBody(String body) {
		this.body = body;
	}

	public final String getContent() {
		return body;
	}

	public final void setContent(String content) {
		body = content;
	}

	public final String getData() {
		return body;
	}

	public final void setData(String data) {
		body = data;
	}

	public final String getMessage() {
		return body;
	}

	public final void setLastModified(String lastModified) {
		this.lastModified = lastModified;
	}

	/**
	 * 0 because no file descriptors are written.
	 */
	public int describeContents() {
		return 0;
	}

	public void writeToParcel(Parcel dest, int flags) {
		// This order must match the reads in createFromParcel; swapping the two strings would
		// silently exchange body and lastModified.
		dest.writeInt(status);
		dest.writeString(body);
		dest.writeString(lastModified);
	}

	public static final Parcelable.Creator<ResponseInfo> CREATOR = new Parcelable.Creator<ResponseInfo>() {
		// Rebuilds through the no-arg constructor and sets fields directly in the write order; a
		// null string written is read back as null.
		public ResponseInfo createFromParcel(Parcel source) {
			ResponseInfo info = new ResponseInfo();
			info.status = source.readInt();
			info.body = source.readString();
			info.lastModified = source.readString();
			return info;
		}

		// Needed by Parcelable for arrays; slots start null.
		public ResponseInfo[] newArray(int size) {
			return new ResponseInfo[size];
		}
	};
}
