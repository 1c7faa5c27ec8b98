package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.task.LocalServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Job 12, the result page: product text and images from the response, the state by its message code, the PIN check sent. */
@RunWith(RobolectricTestRunner.class)
public class V4UaidInfoActivityTest {

	/** A value the link pattern takes: the pattern is a hidden string, so its id is what matches it. */
	private static final String LINK = "5212";

	/** A query response as the result page reads it: product text and images, and the verify part. */
	private static String response(String msgCode) {
		return "{\"product\":{\"txt\":["
				+ "{\"isShow\":1,\"name\":\"{\\\"en\\\":\\\"Brand\\\"}\",\"valueType\":\"1\",\"value\":\"{\\\"en\\\":\\\"ACME\\\"}\"},"
				+ "{\"isShow\":1,\"name\":\"{\\\"en\\\":\\\"Site\\\"}\",\"valueType\":\"2\",\"value\":\"{\\\"value\\\":\\\"" + LINK + "\\\"}\"},"
				+ "{\"isShow\":0,\"name\":\"{\\\"en\\\":\\\"Hidden\\\"}\",\"valueType\":\"1\",\"value\":\"{\\\"en\\\":\\\"x\\\"}\"}],"
				+ "\"img\":[{\"isShow\":1,\"code\":\"main\",\"img\":\"a.png\"},{\"isShow\":1,\"code\":\"listImg\",\"img\":\"b.png\"},"
				+ "{\"isShow\":1,\"code\":\"side\",\"img\":\"c.png\"},{\"isShow\":0,\"code\":\"main\",\"img\":\"d.png\"}]},"
				+ "\"verify\":{\"msgCode\":\"" + msgCode + "\",\"fromVerifyId\":\"V1\",\"uaidType\":0,\"fromChannel\":\"ch1\",\"uaidId\":\"U1\","
				+ "\"longUrl\":\"http://127.0.0.1:1/q?u=U1\",\"remarks\":\"gift note\",\"giftType\":1,"
				+ "\"msg\":\"{\\\"en\\\":{\\\"title\\\":\\\"Genuine\\\",\\\"content\\\":\\\"Checked once\\\",\\\"axrCodeInfo\\\":\\\"\\\"}}\"}}";
	}

	private static V4UaidInfoActivity open(String msgCode) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V4UaidInfoActivity.class)
				.putExtra("response", response(msgCode)).putExtra("auth", 1).putExtra("qrresult", 1);
		return Robolectric.buildActivity(V4UaidInfoActivity.class, intent).setup().get();
	}

	private static void texts(View view, List<String> out) {
		if (view instanceof TextView) {
			out.add(((TextView) view).getText().toString());
		} else if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				texts(((ViewGroup) view).getChildAt(i), out);
			}
		}
	}

	private static TextView find(View view, String text) {
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return (TextView) view;
		}
		for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
			TextView found = find(((ViewGroup) view).getChildAt(i), text);
			if (found != null) {
				return found;
			}
		}
		return null;
	}

	private static String like(Activity page) {
		return ((TextView) page.findViewById(R.id.like)).getText().toString();
	}

	@Test
	public void showsTheProductAndClassifiesTheMessageCode() throws Exception {
		LocalServer server = V2LoginActivityTest.serverAnswering(V2LoginActivityTest.reply("1", "PIN not valid"));

		// a code of the gift group: the shown text rows and images, and the gift offered
		V4UaidInfoActivity page = open("5071");
		List<String> shown = new ArrayList<String>();
		texts(page.findViewById(R.id.ll_product), shown);
		assertTrue(shown.toString(), shown.containsAll(java.util.Arrays.asList("Genuine", "Checked once", "Brand", "ACME", "Site", LINK)));
		assertTrue(!shown.contains("Hidden"));
		assertEquals(2, ((ViewPager) page.findViewById(R.id.pager)).getAdapter().getCount());
		assertEquals(2, ((ViewGroup) page.findViewById(R.id.ll_num)).getChildCount());
		assertEquals(page.getString(R.string.receive_gift), like(page));
		assertEquals(View.VISIBLE, page.findViewById(R.id.more_like).getVisibility());
		assertEquals(View.GONE, page.findViewById(R.id.tv_right).getVisibility());
		// a link row opens the web page
		find(page.findViewById(R.id.ll_product), LINK).performClick();
		Intent web = shadowOf(page).getNextStartedActivity();
		assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
		assertTrue(web.getExtras().toString().contains(LINK));

		// a code that asks for a PIN: the check opens the auth-code dialog for this verification
		page = open("5080");
		assertEquals(page.getString(R.string.verify_again), like(page));
		page.findViewById(R.id.like).performClick();
		ShadowActivity.IntentForResult pin = shadowOf(page).getNextStartedActivityForResult();
		assertEquals(V2DialogAuthCodeActivity.class.getName(), pin.intent.getComponent().getClassName());
		assertEquals(23, pin.requestCode);
		assertEquals("V1", pin.intent.getStringExtra("5306"));
		// the dialog's answer comes back (the page reads it under another hidden key) and is sent for verification
		V2DialogAuthCodeActivity dialog = Robolectric.buildActivity(V2DialogAuthCodeActivity.class, pin.intent).setup().get();
		((EditText) dialog.findViewById(R.id.authcode_edit)).setText("8F3K2");
		dialog.findViewById(R.id.btn_ok).performClick();
		shadowOf(page).receiveResult(pin.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals("V1", V2LoginActivityTest.received(server, "/5259").getString("fromVerifyId"));
		assertEquals("PIN not valid", ShadowToast.getTextOfLatestToast());
		// nothing answers: the code's error path
		server.stop();
		shadowOf(page).receiveResult(pin.intent, Activity.RESULT_OK, shadowOf(dialog).getResultIntent());
		ShadowLooper.idleMainLooper();
		assertEquals(page.getString(R.string.load_data_fail), ShadowToast.getTextOfLatestToast());

		// a code of the report group: no follow-up check, a report button for this code
		page = open("5095");
		assertEquals(View.GONE, page.findViewById(R.id.more_like).getVisibility());
		TextView report = (TextView) page.findViewById(R.id.tv_right);
		assertEquals(View.VISIBLE, report.getVisibility());
		assertEquals(page.getString(R.string.report_fake), report.getText().toString());
		report.performClick();
		Intent reportIntent = shadowOf(page).getNextStartedActivity();
		assertEquals(V2ReportActivity.class.getName(), reportIntent.getComponent().getClassName());
		assertEquals("U1", reportIntent.getStringExtra("10623"));

		// a genuine code of the first group: only "scan again", which ends the query with RESULT_OK
		page = open("5052");
		assertEquals(View.GONE, page.findViewById(R.id.more_like).getVisibility());
		page.findViewById(R.id.more_scan).performClick();
		assertTrue(page.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
	}
}
