package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowLooper;

import pixrotst.MALhHg84;

/** Skin and logo: the default choice is saved at once; a protected logo first asks for the PIN. */
@RunWith(RobolectricTestRunner.class)
public class V2SettingSkinActivityTest {

	@Test
	public void defaultChoiceIsSavedAndAProtectedLogoAsksForThePin() {
		V2SettingSkinActivity skin = Robolectric.buildActivity(V2SettingSkinActivity.class).setup().get();
		PreferenceHelper prefs = PreferenceHelper.getInstance(skin);

		skin.findViewById(R.id.btn_layout3).performClick();
		skin.findViewById(R.id.iv_ok).performClick();
		IntentForResult ask = shadowOf(skin).getNextStartedActivityForResult();
		assertEquals(V2DialogSkinPwdActivity.class.getName(), ask.intent.getComponent().getClassName());
		assertEquals(1, ask.requestCode);
		assertFalse(skin.isFinishing());
		assertEquals("", prefs.getSavedData(MALhHg84.GmlUG03c(6513), ""));

		skin.findViewById(R.id.btn_layout1).performClick();
		skin.findViewById(R.id.iv_ok).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(0, AndroidUtil.LOGO);
		assertEquals("0" + MALhHg84.GmlUG03c(6506), prefs.getSavedData(MALhHg84.GmlUG03c(6505), ""));
		assertTrue(skin.isFinishing());
	}
}
