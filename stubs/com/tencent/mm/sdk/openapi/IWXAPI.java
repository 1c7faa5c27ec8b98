package com.tencent.mm.sdk.openapi;

/**
 * Stand-in for the WeChat open SDK's API handle (old com.tencent.mm.sdk.openapi package), which is
 * not available from Maven Central. Only the members the app calls: registering the app id.
 */
public interface IWXAPI {

	/** Registers the app id with WeChat; true once registered. */
	boolean registerApp(String appId);
}
