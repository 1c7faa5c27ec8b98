package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import decoder.StringDecoder;

/** App feedback: the checks run in order (e-mail, empty text, over 250 characters, captcha). */
@RunWith(RobolectricTestRunner.class)
public class V2SettingFeedbackActivityTest {

	@Test
	public void refusesBadEmailEmptyAndLongTextAndAWrongCaptcha() {
		V2SettingFeedbackActivity activity = Robolectric.buildActivity(V2SettingFeedbackActivity.class).setup().get();
		// the e-mail pattern is a hidden string, so only its own text matches it
		String email = StringDecoder.decode(2986);
		char[] longText = new char[251];
		java.util.Arrays.fill(longText, 'a');

		assertEquals(activity.getString(R.string.email_no_standard), activity.checkFeedback("ann@example.com", "hello", "x"));
		assertEquals(activity.getString(R.string.feedback_content_empty), activity.checkFeedback(email, "", "x"));
		assertEquals(activity.getString(R.string.feedback_content_beyond), activity.checkFeedback(email, new String(longText), "x"));
		assertEquals(activity.getString(R.string.code_vaild_wrong), activity.checkFeedback(email, new String(longText, 0, 250), "wrong"));
		assertEquals(StringDecoder.decode(2989), activity.checkFeedback(email, "hello", V2SettingFeedbackActivity.getCode));
	}
}
