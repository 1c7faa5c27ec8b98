package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 7, reset a forgotten password: the checks of the form, the code request and its countdown, the reset request. */
@RunWith(RobolectricTestRunner.class)
public class V2ResetPasswordActivityTest {

	@Test
	public void checksTheFormRunsTheCountdownAndSends() throws Exception {
		LocalServer server = V2LoginActivityTest.serverAnswering(V2LoginActivityTest.reply("2630", "Code sent"));
		V2ResetPasswordActivity reset = Robolectric.buildActivity(V2ResetPasswordActivity.class).setup().get();
		View ok = reset.findViewById(R.id.ok);
		((EditText) reset.findViewById(R.id.username)).setText("alice");

		ok.performClick();
		assertEquals(reset.getString(R.string.login_password_cannot_be_null), ShadowToast.getTextOfLatestToast());
		((EditText) reset.findViewById(R.id.new_password)).setText("new1");
		((EditText) reset.findViewById(R.id.confirm_password)).setText("new2");
		ok.performClick();
		assertEquals(reset.getString(R.string.two_password_is_not_consistent), ShadowToast.getTextOfLatestToast());

		// both buttons' handlers stop on the network service (a hidden name): the requests are sent as they would;
		// the server answers with the code request's success code (hidden, its id 2630)
		V2LoginActivityTest.send(reset, "forgotPwdMailCodeAsynchTask");
		assertEquals("alice", V2LoginActivityTest.received(server, "/6653").getString("loginName"));
		// the code is sent: the button gives way to the seconds left, then returns
		TextView countdown = (TextView) reset.findViewById(R.id.tv_code);
		assertEquals(View.GONE, reset.findViewById(R.id.btn_code).getVisibility());
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(countdown.getText().toString().startsWith(reset.getString(R.string.time_label)));
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		assertEquals(View.GONE, countdown.getVisibility());
		assertEquals(View.VISIBLE, reset.findViewById(R.id.btn_code).getVisibility());

		// the reset request; that code is no reset success: the message is shown and the screen stays
		reset.verificationCode = "123456";
		V2LoginActivityTest.send(reset, "changePwdAsynchTask");
		JSONObject body = V2LoginActivityTest.received(server, "/6651");
		assertEquals("alice", body.getString("loginName"));
		assertEquals("new1", body.getString("newPwd"));
		assertEquals("123456", body.getString("validCode"));
		assertEquals("Code sent", ShadowToast.getTextOfLatestToast());
		assertFalse(reset.isFinishing());

		// nothing answers: the code's error path
		server.stop();
		V2LoginActivityTest.send(reset, "changePwdAsynchTask");
		assertEquals(reset.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
	}
}
