package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 7, reset a forgotten password: the checks of the form, the countdown, the request. */
@RunWith(RobolectricTestRunner.class)
public class V2ResetPasswordActivityTest {

	@Test
	public void checksTheFormRunsTheCountdownAndSends() throws Exception {
		V2LoginActivityTest.serverNotAnswering();
		V2ResetPasswordActivity reset = Robolectric.buildActivity(V2ResetPasswordActivity.class).setup().get();
		View ok = reset.findViewById(R.id.ok);
		((EditText) reset.findViewById(R.id.username)).setText("alice");

		ok.performClick();
		assertEquals(reset.getString(R.string.login_password_cannot_be_null), ShadowToast.getTextOfLatestToast());
		((EditText) reset.findViewById(R.id.new_password)).setText("new1");
		((EditText) reset.findViewById(R.id.confirm_password)).setText("new2");
		ok.performClick();
		assertEquals(reset.getString(R.string.two_password_is_not_consistent), ShadowToast.getTextOfLatestToast());

		// the countdown that follows a sent code: the button gives way to the seconds left, then returns
		TextView countdown = (TextView) reset.findViewById(R.id.tv_code);
		reset.findViewById(R.id.btn_code).setVisibility(View.GONE);
		countdown.setVisibility(View.VISIBLE);
		reset.new MyCount(120000, 1000).start();
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
		assertTrue(countdown.getText().toString().startsWith(reset.getString(R.string.time_label)));
		ShadowLooper.idleMainLooper(120, TimeUnit.SECONDS);
		assertEquals(View.GONE, countdown.getVisibility());
		assertEquals(View.VISIBLE, reset.findViewById(R.id.btn_code).getVisibility());

		((EditText) reset.findViewById(R.id.confirm_password)).setText("new1");
		((EditText) reset.findViewById(R.id.verification_code)).setText("123456");
		V2LoginActivityTest.send(reset, "changePwdAsynchTask");
		assertEquals(reset.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
	}
}
