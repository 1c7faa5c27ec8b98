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

/** The new API's encrypted request goes to the server held in the settings. */
@RunWith(RobolectricTestRunner.class)
public class BaseEncodeAsynchTaskTest {

	/** Runs a task against 127.0.0.1:port and returns what its callback was told. */
	private static String run(String port) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreferenceHelper preferences = PreferenceHelper.getInstance(activity);
		preferences.setDataSave(AndroidUtil.BIND_IP_KEY, "127.0.0.1");
		preferences.setDataSave(AndroidUtil.BIND_PORT_KEY, port);
		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(activity, "{\"locale\":\"en\"}", "",
				AndroidUtil.apiBuild(activity, "/apiDev/getToken"), AndroidUtil.getN(), false, 0);
		final StringBuilder outcome = new StringBuilder();
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			@Override
			public void setStr(String result) {
				outcome.append(" setStr ").append(result);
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
		return outcome.toString();
	}

	@Test
	public void sendsTheEnvelopeAndHandsOnTheReply() throws Exception {
		LocalServer server = new LocalServer("{\"2232\":\"1\",\"2233\":\"1\"}");
		try {
			assertEquals("doSomething setStr {\"2232\":\"1\",\"2233\":\"1\"}", run(server.port()));
			assertEquals(1, server.requests.size());
			// the body encrypted with the request's key, and that key encrypted for the server, as hex
			assertTrue(server.requests.get(0), server.requests.get(0).matches("GET /apiDev/getToken\\?2230=[0-9A-Fa-f]+&aes=[0-9A-Fa-f]{512} "));
		} finally {
			server.stop();
		}
	}

	@Test
	public void reportsThroughSetErrWhenNothingAnswers() throws Exception {
		LocalServer server = new LocalServer("");
		String port = server.port();
		server.stop();
		assertEquals("doSomething setErr", run(port));
	}
}
