package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat Open SDK's BaseReq (libammsdk.jar), which no registry serves.
 */
public abstract class BaseReq {
	public String transaction;
}
