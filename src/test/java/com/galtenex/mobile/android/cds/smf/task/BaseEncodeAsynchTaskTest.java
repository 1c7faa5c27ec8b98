package com.galtenex.mobile.android.cds.smf.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The new API's encrypted request: the request key is encrypted before anything is sent. */
@RunWith(RobolectricTestRunner.class)
public class BaseEncodeAsynchTaskTest {

	@Test
	public void reportsThroughSetErrWhenTheRequestKeyCannotBeEncrypted() throws Exception {
		LocalServer server = new LocalServer("{\"code\":\"0\"}");
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			PreferenceHelper preferences = PreferenceHelper.getInstance(activity);
			preferences.setDataSave(AndroidUtil.BIND_IP_KEY, "127.0.0.1");
			preferences.setDataSave(AndroidUtil.BIND_PORT_KEY, server.port());
			String randomStr = AndroidUtil.getN();
			BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(activity, "{\"locale\":\"en\"}", "",
					AndroidUtil.apiBuild(activity, "/apiDev/getToken"), randomStr, false, 0);
			final StringBuilder outcome = new StringBuilder();
			task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
				@Override
				public void setStr(String result) {
					outcome.append(" setStr");
				}

				@Override
				public void setErr() {
					outcome.append(" setErr");
				}

				@Override
				public void doSomething() {
					outcome.append("doSomething");
				}
			});
			task.execute().get(30, TimeUnit.SECONDS);
			ShadowLooper.idleMainLooper();
			// the server's certificate is read from a hidden path with a hidden certificate type:
			// the key of the request cannot be encrypted, so nothing is sent
			assertTrue(server.requests.isEmpty());
			assertEquals("doSomething setErr", outcome.toString());
		} finally {
			server.stop();
		}
	}
}
