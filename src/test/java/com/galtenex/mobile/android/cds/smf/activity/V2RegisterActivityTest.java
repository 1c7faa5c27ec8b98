package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.widget.EditText;

import com.galtenex.mobile.android.cds.smf.R;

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
		V2LoginActivityTest.serverNotAnswering();
		V2RegisterActivity register = Robolectric.buildActivity(V2RegisterActivity.class).setup().get();
		String code = V2RegisterActivity.getCode;

		assertEquals(register.getString(R.string.johnVacantUserName), register.checkRegister("", "Al", "a@b.c", "pw", "pw", "13800000000", code));
		assertEquals(register.getString(R.string.nicknameVacant), register.checkRegister("9659", "", "a@b.c", "pw", "pw", "13800000000", code));
		// the user name, phone and e-mail patterns are hidden strings: values equal to their ids pass them
		assertEquals(register.getString(R.string.johnPwdUnEqual), register.checkRegister("9659", "Al", "9654", "pw", "pw2", "9658", code));
		// so is the empty captcha: its id stands for it
		assertEquals(register.getString(R.string.please_input_vc), register.checkRegister("9659", "Al", "9654", "pw", "pw", "9658", "9661"));
		assertEquals(register.getString(R.string.vc_fail), register.checkRegister("9659", "Al", "9654", "pw", "pw", "9658", code + "x"));

		((EditText) register.findViewById(R.id.registerUserName)).setText("9659");
		((EditText) register.findViewById(R.id.registerPassword)).setText("pw");
		V2LoginActivityTest.send(register, "registerAsynchTask");
		assertEquals(register.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(register.isFinishing());
	}
}
