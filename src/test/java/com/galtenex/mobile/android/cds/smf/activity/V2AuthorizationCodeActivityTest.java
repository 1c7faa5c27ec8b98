package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 11, a code that needs an authorization code: empty entry refused, then the verification request. */
@RunWith(RobolectricTestRunner.class)
public class V2AuthorizationCodeActivityTest {

	@Test
	public void refusesAnEmptyCodeThenSendsTheVerification() throws Exception {
		LocalServer server = V2LoginActivityTest.serverAnswering(V2LoginActivityTest.reply("1", "Code not valid"));
		// the query result the scan routing passes; its keys are hidden strings, named here by their ids
		String result = "{\"10250\":{\"10251\":[]},\"10252\":{\"10253\":[]},\"10254\":{\"10255\":\"5068\"},"
				+ "\"10256\":{\"10257\":\"V1\"},\"10258\":{\"10259\":0},\"10260\":{\"10261\":\"ch1\"},"
				+ "\"10262\":{\"10263\":\"U1\"},\"10264\":{\"10265\":\"http://127.0.0.1:1/q?u=U1\"}}";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2AuthorizationCodeActivity.class)
				.putExtra("10246", result).putExtra("10248", 1).putExtra("10249", 1);
		V2AuthorizationCodeActivity screen = Robolectric.buildActivity(V2AuthorizationCodeActivity.class, intent).setup().get();
		EditText code = (EditText) screen.findViewById(R.id.edit_code);

		code.setText("6182");
		screen.findViewById(R.id.btn_ok).performClick();
		assertEquals(screen.getString(R.string.msg_empty_authorization_code), ShadowToast.getTextOfLatestToast());

		// the verification goes to the server: an endpoint of the authenticity pair, as qrresult 1 asks
		code.setText("AC-7731");
		screen.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		JSONObject body = V2LoginActivityTest.received(server, "/10240");
		assertEquals("AC-7731", body.getString("verifyInfo"));
		assertEquals("V1", body.getString("fromVerifyId"));
		assertEquals(1, body.getIntValue("isTrue"));
		assertEquals("Code not valid", ShadowToast.getTextOfLatestToast());
		assertFalse(screen.isFinishing());

		// nothing answers: the code's error path
		server.stop();
		screen.findViewById(R.id.btn_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(screen.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
	}
}
