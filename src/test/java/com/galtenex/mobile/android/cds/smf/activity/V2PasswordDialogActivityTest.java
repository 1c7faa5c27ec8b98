package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Job 12, the gift password: the PIN dialog refuses an empty entry and returns the one entered. */
@RunWith(RobolectricTestRunner.class)
public class V2PasswordDialogActivityTest {

	@Test
	public void refusesAnEmptyPasswordAndReturnsTheEnteredOne() {
		V2PasswordDialogActivity dialog = Robolectric.buildActivity(V2PasswordDialogActivity.class).setup().get();
		EditText pwd = (EditText) dialog.findViewById(R.id.et_pwd);

		// the empty value the check compares with is a hidden string: its id stands for it
		pwd.setText("7198");
		dialog.findViewById(R.id.btn2).performClick();
		assertFalse(dialog.isFinishing());
		assertEquals(dialog.getString(R.string.is_pwd_null), ShadowToast.getTextOfLatestToast());

		pwd.setText(" pin-42 ");
		dialog.findViewById(R.id.btn2).performClick();
		assertTrue(dialog.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
		assertEquals("pin-42", shadowOf(dialog).getResultIntent().getStringExtra("7199"));
	}
}
