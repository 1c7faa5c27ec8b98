package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Job 13, report a product: e-mail and phone from the saved user, the checks in order, the request. */
@RunWith(RobolectricTestRunner.class)
public class V2ReportActivityTest {

	@Test
	public void prefillsChecksAndSends() throws Exception {
		LocalServer server = V2LoginActivityTest.serverAnswering(V2LoginActivityTest.reply("1", "Already reported"));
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

		// submitReport stops on the network service (a hidden name) before its checks: the request is sent as it would
		V2LoginActivityTest.send(report, "feedbackToken", "Fake seal", "The seal was broken", "2582", "2584");
		JSONObject body = V2LoginActivityTest.received(server, V2ReportActivity.FEEDBACK_URL);
		assertEquals("Fake seal", body.getString("title"));
		assertEquals("U1", body.getString("uaid"));
		assertEquals("Already reported", ShadowToast.getTextOfLatestToast());
		assertFalse(report.isFinishing());

		// nothing answers: the code's error path
		server.stop();
		V2LoginActivityTest.send(report, "feedbackToken", "Fake seal", "The seal was broken", "2582", "2584");
		assertEquals(report.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());
	}
}
