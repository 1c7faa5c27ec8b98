package com.galtenex.mobile.android.cds.smf.activity;

import static com.galtenex.mobile.android.cds.smf.activity.LocusLoginActivityTest.draw;
import static org.junit.Assert.assertEquals;

import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocusSetActivityTest {

	@Test
	public void tooShortAndMismatchedPatternsAreRefused() {
		LocusSetActivity activity = Robolectric.buildActivity(LocusSetActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		LockPatternView lpv = (LockPatternView) activity.findViewById(R.id.lock_pattern);
		TextView title = (TextView) activity.findViewById(R.id.txt_title);

		draw(lpv, 0, 1, 2);
		assertEquals(activity.getString(R.string.lock_pattern_too_short, LockPatternView.MIN_LOCK_PATTERN_SIZE), title.getText().toString());
		draw(lpv, 0, 1, 2, 5);
		assertEquals(activity.getString(R.string.your_new_lock_disc_again), title.getText().toString());
		draw(lpv, 0, 4, 8, 5);
		assertEquals(activity.getString(R.string.error_again), title.getText().toString());
	}
}
