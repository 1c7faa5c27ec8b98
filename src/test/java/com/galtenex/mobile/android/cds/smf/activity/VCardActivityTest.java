package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Job 15, a scanned business card: its fields on the card screen and "save to contacts". */
@RunWith(RobolectricTestRunner.class)
public class VCardActivityTest {

	private static String text(VCardActivity card, int id) {
		return ((TextView) card.findViewById(id)).getText().toString();
	}

	@Test
	public void showsTheCardAndSavesItToContacts() {
		// the property names the screen looks for are hidden strings: the card names them by their ids
		// (1892 name, 1898 phone with 1900 for work, 1901 e-mail, 1910 company)
		String vcard = "BEGIN:VCARD\nVERSION:2.1\n1892:Li Lei\n1898;HOME:13800000000\n1898;1900:010-5550100\n"
				+ "1901:li.lei@acme.example\n1910:ACME Ltd\nEND:VCARD\n";
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), VCardActivity.class).putExtra("1885", vcard).putExtra("1888", 0);
		VCardActivity card = Robolectric.buildActivity(VCardActivity.class, intent).setup().get();
		assertTrue(text(card, R.id.tv_name_value).endsWith("Li Lei"));
		assertEquals("13800000000", text(card, R.id.tv_mobile_value));
		assertEquals("010-5550100", text(card, R.id.tv_phone_value));
		assertEquals("li.lei@acme.example", text(card, R.id.tv_email_value));
		assertEquals("ACME Ltd", text(card, R.id.tv_org_value));

		card.findViewById(R.id.ok).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		dialog.findViewById(R.id.tv_system).performClick();
		Intent contacts = shadowOf(card).getNextStartedActivity();
		assertEquals("13800000000", contacts.getStringExtra("10163"));
		assertEquals("010-5550100", contacts.getStringExtra("10164"));
		assertTrue(contacts.getStringExtra("10165").endsWith("Li Lei"));
		assertEquals("li.lei@acme.example", contacts.getStringExtra("10166"));
		assertEquals("ACME Ltd", contacts.getStringExtra("10167"));
	}
}
