package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Jobs 17 and 32: web login by QR and the sign-in token both start from the OTP of the stored token. */
@RunWith(RobolectricTestRunner.class)
public class V2EasyLoginActivityTest {

	@Test
	public void webLoginWithoutAReadableTokenStaysForAnotherTry() throws Exception {
		V2LoginActivityTest.serverNotAnswering();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2EasyLoginActivity.class).putExtra("10174", "LOGIN-QR-1");
		V2EasyLoginActivity easy = Robolectric.buildActivity(V2EasyLoginActivity.class, intent).setup().get();
		assertEquals("LOGIN-QR-1", easy.code);
		easy.findViewById(R.id.btn_easy_pwd_login).performClick();
		ShadowLooper.idleMainLooper();
		// the token's query is a hidden SQL text: no token is read, the OTP step fails (result -1)
		assertEquals(easy.getString(R.string.connect_exception), ShadowToast.getTextOfLatestToast());
		assertFalse(easy.isFinishing());
	}

	@Test
	public void signInTokenWithoutAReadableTokenStays() throws Exception {
		V2LoginActivityTest.serverNotAnswering();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2MOATHActivity.class)
				.putExtra("1945", "client-1").putExtra("1946", "request://sso.example/");
		V2MOATHActivity oauth = Robolectric.buildActivity(V2MOATHActivity.class, intent).setup().get();
		assertEquals("client-1", oauth.clientId);
		oauth.findViewById(R.id.btn_easy_login).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(oauth.getString(R.string.is_network_err), ShadowToast.getTextOfLatestToast());
		assertFalse(oauth.isFinishing());
	}
}
