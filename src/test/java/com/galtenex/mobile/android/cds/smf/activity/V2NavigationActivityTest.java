package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.view.ViewPager;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import decoder.StringDecoder;

/** The first-run guide: its pages advance by themselves, and "begin" stores the flag and opens Home. */
@RunWith(RobolectricTestRunner.class)
public class V2NavigationActivityTest {

	@Test
	public void pagesAdvanceAndBeginOpensHome() {
		V2NavigationActivity activity = Robolectric.buildActivity(V2NavigationActivity.class).setup().get();
		ViewPager pager = (ViewPager) activity.findViewById(R.id.viewpager);
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals(0, pager.getCurrentItem());
		ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
		assertEquals(1, pager.getCurrentItem());
		assertEquals(R.id.btn2, ((android.widget.RadioGroup) activity.findViewById(R.id.radioGroup1)).getCheckedRadioButtonId());

		pager.findViewById(R.id.bt_begin).performClick();
		assertEquals(StringDecoder.decode(694), PreferenceHelper.getInstance(activity).getSavedData(StringDecoder.decode(693), ""));
		assertEquals(V2HomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
