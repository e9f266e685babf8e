/*
 * Code and message view of a server status result.
 */
package com.rennevan.hangye.entity;

/**
 * 服务器返回的状态，由ResponseStatus实现
 */
public interface StatusInfo {
	int getCode();

	String getMessage();
}
