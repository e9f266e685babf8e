package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat Open SDK's SendMessageToWX (libammsdk.jar), which no registry serves.
 */
public final class SendMessageToWX {
	public static final class Req extends BaseReq {
		public WXMediaMessage message;
	}
}
