package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat Open SDK's WXWebpageObject (libammsdk.jar), which no registry serves.
 */
public final class WXWebpageObject implements WXMediaMessage.IMediaObject {
	public String webpageUrl;
}
