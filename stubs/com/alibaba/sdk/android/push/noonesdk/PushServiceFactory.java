package com.alibaba.sdk.android.push.noonesdk;

import android.content.Context;
import android.content.SharedPreferences;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;

import java.util.UUID;

/**
 * Stand-in for the Alibaba cloud push SDK (not served). There is no push server: registering
 * gives this device a local id, kept across starts, and messages reach the app's
 * {@link com.alibaba.sdk.android.push.MessageReceiver} as broadcasts, as the platform delivers them.
 */
public class PushServiceFactory {

	private static final String STORE = "cloud_push";
	private static final String DEVICE_ID_KEY = "device_id";

	private static LocalPushService service;

	public static void init(Context context) {
		service = new LocalPushService(context.getApplicationContext());
	}

	public static CloudPushService getCloudPushService() {
		return service;
	}

	static class LocalPushService implements CloudPushService {

		private final Context context;
		private String deviceId;

		LocalPushService(Context context) {
			this.context = context;
		}

		@Override
		public void register(Context context, CommonCallback callback) {
			SharedPreferences store = this.context.getSharedPreferences(STORE, Context.MODE_PRIVATE);
			deviceId = store.getString(DEVICE_ID_KEY, null);
			if (deviceId == null) {
				deviceId = UUID.randomUUID().toString().replace("-", "");
				store.edit().putString(DEVICE_ID_KEY, deviceId).commit();
			}
			callback.onSuccess(deviceId);
		}

		@Override
		public String getDeviceId() {
			return deviceId;
		}
	}
}
