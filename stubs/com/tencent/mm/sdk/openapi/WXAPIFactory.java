package com.tencent.mm.sdk.openapi;

import android.content.Context;

/**
 * Stand-in for the WeChat open SDK's factory (old com.tencent.mm.sdk.openapi package). The handle
 * it makes is a sign-in service that keeps the registered app id and sends nothing: no WeChat
 * client is on the device or in the host.
 */
public final class WXAPIFactory {

	private WXAPIFactory() {
	}

	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			private String registered;

			@Override
			public boolean registerApp(String id) {
				registered = id;
				return id != null && id.length() > 0;
			}
		};
	}
}
