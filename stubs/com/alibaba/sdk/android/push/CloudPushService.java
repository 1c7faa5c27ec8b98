package com.alibaba.sdk.android.push;

import android.content.Context;

/** Stand-in for the Alibaba cloud push SDK (not served): the push channel of this device. */
public interface CloudPushService {

	/** Registers the device with the push channel; the answer carries the device id. */
	void register(Context context, CommonCallback callback);

	String getDeviceId();
}
