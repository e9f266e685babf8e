package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat Open SDK's WXMediaMessage (libammsdk.jar), which no registry serves.
 */
public final class WXMediaMessage {
	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}

	public interface IMediaObject {
	}
}
