package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12, the PIN check: the auth-code dialog refuses an empty code and returns the one entered. */
@RunWith(RobolectricTestRunner.class)
public class V2DialogAuthCodeActivityTest {

	@Test
	public void refusesAnEmptyCodeAndReturnsTheEnteredOne() {
		// as the result page starts it (request 23)
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), V2DialogAuthCodeActivity.class).putExtra("5306", "V1");
		V2DialogAuthCodeActivity dialog = Robolectric.buildActivity(V2DialogAuthCodeActivity.class, intent).setup().get();
		EditText code = (EditText) dialog.findViewById(R.id.authcode_edit);

		// the empty value the check compares with is a hidden string: its id stands for it
		code.setText(" 1997 ");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isFinishing());
		assertEquals(dialog.getString(R.string.emptyauthcode), ((TextView) dialog.findViewById(R.id.title_dialog_info)).getText().toString());

		code.setText(" 8F3K2 ");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals("8F3K2", shadowOf(dialog).getResultIntent().getStringExtra("1998"));
	}
}
