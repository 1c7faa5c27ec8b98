package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class V2IPSettingsActivityTest {

	@Test
	public void okSavesTheTypedServerAndAnEmptyPortAsEmpty() {
		V2IPSettingsActivity screen = Robolectric.buildActivity(V2IPSettingsActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_ip)).setText(" 127.0.0.1 ");
		((EditText) screen.findViewById(R.id.et_port)).setText("");
		screen.findViewById(R.id.btn_ok).performClick();

		PreferenceHelper prefs = PreferenceHelper.getInstance(screen);
		assertEquals("127.0.0.1", prefs.getSavedData(StringDecoder.decode(2336), "unset"));
		assertEquals("", prefs.getSavedData(StringDecoder.decode(2337), "unset"));
		// any protocol label but the HTTP one saves HTTPS
		assertEquals(AndroidUtil.HTTPS, prefs.getSavedData(StringDecoder.decode(2340), "unset"));
		assertTrue(screen.isFinishing());
	}

	@Test
	public void resetFillsInTheDefaultServer() {
		V2IPSettingsActivity screen = Robolectric.buildActivity(V2IPSettingsActivity.class).setup().get();
		((EditText) screen.findViewById(R.id.et_ip)).setText("127.0.0.1");
		screen.findViewById(R.id.btn_register).performClick();

		assertEquals(StringDecoder.decode(2406), ((EditText) screen.findViewById(R.id.et_ip)).getText().toString());
		assertEquals(StringDecoder.decode(2407), ((EditText) screen.findViewById(R.id.et_port)).getText().toString());
		assertEquals(StringDecoder.decode(2408), ((TextView) screen.findViewById(R.id.tv_http)).getText().toString());
	}
}
