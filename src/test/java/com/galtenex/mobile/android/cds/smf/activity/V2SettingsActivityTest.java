package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;

import android.view.View;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import decoder.StringDecoder;

/** The settings toggles: a tap stores the other value and redraws the switch from the stored one. */
@RunWith(RobolectricTestRunner.class)
public class V2SettingsActivityTest {

	@Test
	public void giftAndGestureTogglesAreStored() {
		V2SettingsActivity activity = Robolectric.buildActivity(V2SettingsActivity.class).setup().get();
		PreferenceHelper prefs = PreferenceHelper.getInstance(activity);

		activity.findViewById(R.id.rl_gift_controller).performClick();
		assertEquals(StringDecoder.decode(6885), prefs.getSavedData(StringDecoder.decode(6884), ""));
		activity.findViewById(R.id.rl_gesture_controller).performClick();
		assertEquals(StringDecoder.decode(6892), prefs.getSavedData(StringDecoder.decode(6891), ""));
		// the switches are drawn from the keys setGift and setGesture read, which hold neither
		// hidden "on" value, so both show their second state
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_gift_controller_2).getVisibility());
		assertEquals(View.GONE, activity.findViewById(R.id.iv_gift_controller_1).getVisibility());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.iv_gesture_controller_2).getVisibility());
	}
}
