package com.galtenex.mobile.android.cds.smf.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The old web service's encrypted request (AndroidUtility.getEncodeJsonByGeneral, getHttpResponse). */
@RunWith(RobolectricTestRunner.class)
public class BaseByEncodeAsynchTaskTest {

	@Test
	public void showsTheNetworkErrorWhenNoServerAnswers() throws Exception {
		LocalServer server = new LocalServer("{\"errCode\":0}");
		try {
			Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
			// getHttpResponse reads the address under hidden keys (their ids) and joins host and
			// port with a hidden separator (its id), so the URL names no server that answers
			PreferenceHelper preferences = PreferenceHelper.getInstance(activity);
			preferences.setDataSave("8528", "127.0.0.1");
			preferences.setDataSave("8530", server.port());
			preferences.setDataSave("8532", AndroidUtil.HTTP);
			BaseByEncodeAsynchTask<ResponseBasicDto> task = new BaseByEncodeAsynchTask<ResponseBasicDto>(activity,
					"{\"uaid\":\"1\"}", "getQrCodeType", "/webservice/user/getQrCodeType", "6217",
					new ResponseBasicDto(), 0, null, null);
			final StringBuilder outcome = new StringBuilder();
			task.setCallBack(new BaseByEncodeAsynchTask.CallBack() {
				public void fail() {
					outcome.append("fail");
				}

				public void successAction(String decodeStr) {
					outcome.append("successAction");
				}

				public void specialAction1() {
					outcome.append("specialAction1");
				}

				public void setStr(String str) {
					outcome.append("setStr");
				}

				public void showDialog() {
				}
			});
			task.execute().get(30, TimeUnit.SECONDS);
			ShadowLooper.idleMainLooper();
			assertTrue(server.requests.isEmpty());
			assertEquals("", outcome.toString());
			assertEquals(activity.getString(R.string.error_message_network), ShadowToast.getTextOfLatestToast());
		} finally {
			server.stop();
		}
	}
}
