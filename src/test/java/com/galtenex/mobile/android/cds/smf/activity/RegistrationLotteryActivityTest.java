package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import decoder.StringDecoder;

/** The lottery form: name, phone, e-mail and text are checked in that order before the captcha. */
@RunWith(RobolectricTestRunner.class)
public class RegistrationLotteryActivityTest {

	@Test
	public void refusesEmptyOrMalformedFieldsInOrder() {
		RegistrationLotteryActivity activity = Robolectric.buildActivity(RegistrationLotteryActivity.class).setup().get();
		// the phone and e-mail patterns are hidden strings: only their own text matches them
		String tel = StringDecoder.decode(6539), mail = StringDecoder.decode(6537);

		assertEquals(activity.getString(R.string.name_fault), activity.checkReport("", mail, tel, "text", "c"));
		assertEquals(activity.getString(R.string.phone_fault), activity.checkReport("Ann", mail, "123", "text", "c"));
		assertEquals(activity.getString(R.string.email_fault), activity.checkReport("Ann", "ann@", tel, "text", "c"));
		assertEquals(activity.getString(R.string.report_content_fault), activity.checkReport("Ann", mail, tel, "", "c"));
		assertEquals(activity.getString(R.string.codeTure), activity.checkReport("Ann", mail, tel, "text", "c"));
	}
}
