/*
 * Immutable pair of server status code and message, offered through three interfaces. getStatus
 * and getCode both return status.
 */
package com.rennevan.hangye.entity;

/**
 * 服务器返回的状态：status（0=成功）与param（提示信息）
 */
public class ResponseStatus implements ResultStatus, StatusInfo, ResultInfo {
	private final int status;
	/**
	 * Message text, returned by getMessage.
	 */
	private final String param;

	public ResponseStatus(int status, String param) {
		this.status = status;
		this.param = param;
	}

	public final int getStatus() {
		return status;
	}

	public final int getCode() {
		return status;
	}

	public final String getMessage() {
		return param;
	}
}
