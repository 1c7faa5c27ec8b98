package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.view.View;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 8, change password: new password required, both entries equal, then the request. */
@RunWith(RobolectricTestRunner.class)
public class V2ChangePasswordActivityTest {

	@Test
	public void refusesEmptyOrMismatchedPasswordsThenSends() throws Exception {
		LocalServer server = V2LoginActivityTest.serverAnswering(V2LoginActivityTest.reply("1", "Old password wrong"));
		V2ChangePasswordActivity change = Robolectric.buildActivity(V2ChangePasswordActivity.class).setup().get();
		View ok = change.findViewById(R.id.btn_ok);
		((EditText) change.findViewById(R.id.edit_oldPassword)).setText("old");

		ok.performClick();
		assertEquals(change.getString(R.string.msg_empty_new_password), ShadowToast.getTextOfLatestToast());
		((EditText) change.findViewById(R.id.edit_password)).setText("new1");
		((EditText) change.findViewById(R.id.edit_cpassword)).setText("new2");
		ok.performClick();
		assertEquals(change.getString(R.string.password_cpassword_not_same), ShadowToast.getTextOfLatestToast());

		// the handler has taken the passwords but stops on the network service (a hidden name):
		// the request is sent as it would
		V2LoginActivityTest.send(change, "changePwdAsynchTask");
		JSONObject body = V2LoginActivityTest.received(server, "/1673");
		assertEquals("old", body.getString("oldPwd"));
		assertEquals("new1", body.getString("newPwd"));
		assertEquals("Old password wrong", ShadowToast.getTextOfLatestToast());
		assertFalse(change.isFinishing());

		// nothing answers: the code's error path
		server.stop();
		V2LoginActivityTest.send(change, "changePwdAsynchTask");
		assertEquals(change.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
	}
}
