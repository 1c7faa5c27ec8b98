package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 13, report a product: e-mail and phone from the saved user, the checks in order, the request. */
@RunWith(RobolectricTestRunner.class)
public class V2ReportActivityTest {

	@Test
	public void prefillsChecksAndSends() throws Exception {
		V2LoginActivityTest.serverNotAnswering();
		// the saved user, under the key the screen reads; the e-mail and phone patterns are hidden
		// strings, so values equal to their ids are the ones that pass
		PreferenceHelper.getInstance(RuntimeEnvironment.getApplication()).setDataSave("2591", "{\"2594\":\"2582\",\"2595\":\"2584\"}");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2ReportActivity.class).putExtra("2596", "U1");
		V2ReportActivity report = Robolectric.buildActivity(V2ReportActivity.class, intent).setup().get();
		assertEquals("2582", ((EditText) report.findViewById(R.id.rep_eamil)).getText().toString());
		assertEquals("2584", ((EditText) report.findViewById(R.id.rep_tel)).getText().toString());
		assertEquals("U1", report.uaid);

		String code = V2ReportActivity.getCode;
		assertEquals(report.getString(R.string.entered_phone_number_not_in_line_the_domestic_standard), report.checkReport("T", "2582", "123", "C", code));
		assertEquals(report.getString(R.string.email_format), report.checkReport("T", "a@b", "2584", "C", code));
		assertEquals(report.getString(R.string.q_title), report.checkReport("", "2582", "2584", "C", code));
		assertEquals(report.getString(R.string.q_content), report.checkReport("T", "2582", "2584", "", code));
		assertEquals(report.getString(R.string.code_wrong), report.checkReport("T", "2582", "2584", "C", code + "x"));

		Method send = V2ReportActivity.class.getDeclaredMethod("feedbackToken", String.class, String.class, String.class, String.class);
		send.setAccessible(true);
		send.invoke(report, "Fake seal", "The seal was broken", "2582", "2584");
		ShadowLooper.idleMainLooper();
		assertEquals(report.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());
	}
}
