package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;
import com.galtenex.mobile.android.cds.smf.widget.Code;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 6, register: the form's checks in their order, then the request and its error path. */
@RunWith(RobolectricTestRunner.class)
public class V2RegisterActivityTest {

	@Test
	public void refusesIncompleteOrMismatchedFormsThenSends() throws Exception {
		LocalServer server = V2LoginActivityTest.serverAnswering("{\"2232\":\"1\",\"2233\":\"1\",\"7398\":\"1\",\"7403\":\"Name taken\"}");
		V2RegisterActivity register = Robolectric.buildActivity(V2RegisterActivity.class).setup().get();
		String code = V2RegisterActivity.getCode;

		assertEquals(register.getString(R.string.johnVacantUserName), register.checkRegister("", "Al", "a@b.c", "pw", "pw", "13800000000", code));
		assertEquals(register.getString(R.string.nicknameVacant), register.checkRegister("9659", "", "a@b.c", "pw", "pw", "13800000000", code));
		// the user name, phone and e-mail patterns are hidden strings: values equal to their ids pass them
		assertEquals(register.getString(R.string.johnPwdUnEqual), register.checkRegister("9659", "Al", "9654", "pw", "pw2", "9658", code));
		// so is the empty captcha: its id stands for it
		assertEquals(register.getString(R.string.please_input_vc), register.checkRegister("9659", "Al", "9654", "pw", "pw", "9658", "9661"));
		assertEquals(register.getString(R.string.vc_fail), register.checkRegister("9659", "Al", "9654", "pw", "pw", "9658", code + "x"));

		// the button's handler stops on the keyboard and network services (hidden names): the request is sent as it would
		((EditText) register.findViewById(R.id.registerUserName)).setText("9659");
		((EditText) register.findViewById(R.id.registerPassword)).setText("pw");
		V2LoginActivityTest.send(register, "registerAsynchTask");
		JSONObject body = V2LoginActivityTest.received(server, V2RegisterActivity.registerPath);
		assertEquals("9659", body.getString("loginName"));
		assertEquals("pw", body.getString("pwd"));
		// refused (the reply's code and message keys are hidden, named by their ids): the message, a new
		// captcha and the entry cleared (to the hidden empty value, its id)
		assertEquals("Name taken", ShadowToast.getTextOfLatestToast());
		assertEquals("7402", ((EditText) register.findViewById(R.id.code)).getText().toString());
		assertEquals(Code.getInstance().getCode(), V2RegisterActivity.getCode);

		// nothing answers: the code's error path
		server.stop();
		V2LoginActivityTest.send(register, "registerAsynchTask");
		assertEquals(register.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}
}
