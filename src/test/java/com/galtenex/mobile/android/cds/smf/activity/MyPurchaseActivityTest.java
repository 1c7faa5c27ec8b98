package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import decoder.StringDecoder;

/** The purchases: the screen asks the server for the first page of the user's purchase records. */
@RunWith(RobolectricTestRunner.class)
public class MyPurchaseActivityTest {

	@Test
	public void asksForThePurchasesAndTellsWhenNothingAnswers() throws Exception {
		// nothing answers: the request task's error toast
		new LocalServer(r -> "").bind(RuntimeEnvironment.getApplication()).stop();
		Robolectric.buildActivity(MyPurchaseActivity.class).setup();
		LocalServer.await(() -> ShadowToast.getLatestToast() != null);
		assertEquals(RuntimeEnvironment.getApplication().getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());

		LocalServer server = new LocalServer(r -> LocalServer.answer(r, StringDecoder.decode(6372), "{\"" + StringDecoder.decode(6374) + "\":[]}"))
				.bind(RuntimeEnvironment.getApplication());
		try {
			Robolectric.buildActivity(MyPurchaseActivity.class).setup();
			LocalServer.await(() -> server.requests.size() == 1);
			assertTrue(server.requests.get(0).startsWith("GET /" + StringDecoder.decode(9242) + "?"));
			JSONObject page = JSON.parseObject(LocalServer.open(server.requests.get(0))[1]);
			assertEquals(1, page.getIntValue("type"));
			assertEquals(1, page.getIntValue("pageNo"));
			assertEquals(10, page.getIntValue("pageSize"));
		} finally {
			server.stop();
		}
	}
}
