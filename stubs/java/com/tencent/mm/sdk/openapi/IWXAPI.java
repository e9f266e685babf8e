package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat Open SDK's IWXAPI (libammsdk.jar, package com.tencent.mm.sdk.openapi), which no
 * registry serves. Only the members the app calls.
 */
public interface IWXAPI {
	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean sendReq(BaseReq req);
}
