package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 45, the e-mail or SMS chooser: the choice is told by the result code alone. */
@RunWith(RobolectricTestRunner.class)
public class V2DialogEmailOrSMSActivityTest {

	private static int choose(int button) {
		Activity chooser = Robolectric.buildActivity(V2DialogEmailOrSMSActivity.class).setup().get();
		chooser.findViewById(button).performClick();
		return shadowOf(chooser).getResultCode();
	}

	@Test
	public void answersThreeForEmailTwoForSmsCanceledOtherwise() {
		assertEquals(3, choose(R.id.btn_email));
		assertEquals(2, choose(R.id.btn_sms));
		assertEquals(Activity.RESULT_CANCELED, choose(R.id.btn_cancel));
	}
}
