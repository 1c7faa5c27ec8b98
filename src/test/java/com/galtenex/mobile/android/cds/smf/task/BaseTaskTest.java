package com.galtenex.mobile.android.cds.smf.task;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.net.ServerSocket;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The new API's plain form request: to the server address held in the settings. */
@RunWith(RobolectricTestRunner.class)
public class BaseTaskTest {

	private static final String REPLY = "{\"code\":\"0\",\"message\":\"ok\"}";

	private final StringBuilder outcome = new StringBuilder();

	@Test
	public void postsTheMapToTheApiPathOfTheServerInTheSettings() throws Exception {
		LocalServer server = new LocalServer(REPLY);
		try {
			run(server.port());
			assertEquals(Collections.singletonList("POST /apiSys/ad/recommend locale=en"), server.requests);
			assertEquals("setStr " + REPLY, outcome.toString());
		} finally {
			server.stop();
		}
	}

	@Test
	public void reportsThroughSetErrWhenNothingListens() throws Exception {
		ServerSocket socket = new ServerSocket(0);
		String port = String.valueOf(socket.getLocalPort());
		socket.close();
		run(port);
		assertEquals("setErr", outcome.toString());
	}

	private void run(String port) throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		PreferenceHelper preferences = PreferenceHelper.getInstance(activity);
		preferences.setDataSave(AndroidUtil.BIND_IP_KEY, "127.0.0.1");
		preferences.setDataSave(AndroidUtil.BIND_PORT_KEY, port);
		HashMap<String, String> map = new HashMap<String, String>();
		map.put("locale", "en");
		BaseTask task = new BaseTask(activity, map, "", AndroidUtil.apiBuild(activity, "/apiSys/ad/recommend"), false);
		task.setCallBack(new BaseTask.CallBack() {
			@Override
			public void setStr(String result) {
				outcome.append("setStr ").append(result);
			}

			@Override
			public void setErr() {
				outcome.append("setErr");
			}
		});
		task.execute().get(30, TimeUnit.SECONDS);
		ShadowLooper.idleMainLooper();
	}
}
