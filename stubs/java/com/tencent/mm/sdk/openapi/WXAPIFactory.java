package com.tencent.mm.sdk.openapi;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;

/**
 * Stand-in for the WeChat Open SDK's WXAPIFactory (libammsdk.jar), which no registry serves. The IWXAPI it
 * makes hands a web page message to the WeChat app (package com.tencent.mm) as a text intent, when that app
 * is installed.
 */
public final class WXAPIFactory {
	private static final String WX_PACKAGE = "com.tencent.mm";

	public static IWXAPI createWXAPI(final Context context, final String appId) {
		return new IWXAPI() {
			public boolean registerApp(String id) {
				return id != null;
			}

			public boolean isWXAppInstalled() {
				try {
					context.getPackageManager().getPackageInfo(WX_PACKAGE, 0);
					return true;
				} catch (PackageManager.NameNotFoundException e) {
					return false;
				}
			}

			public boolean sendReq(BaseReq req) {
				if (!isWXAppInstalled() || !(req instanceof SendMessageToWX.Req)) {
					return false;
				}
				WXMediaMessage message = ((SendMessageToWX.Req) req).message;
				String text = message.title;
				if (message.mediaObject instanceof WXWebpageObject) {
					text = text + " " + ((WXWebpageObject) message.mediaObject).webpageUrl;
				}
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.setPackage(WX_PACKAGE);
				intent.setType("text/plain");
				intent.putExtra(Intent.EXTRA_SUBJECT, message.title);
				intent.putExtra(Intent.EXTRA_TEXT, text);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);
				return true;
			}
		};
	}
}
