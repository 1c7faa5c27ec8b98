package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.scan.utils.PreferenceHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import decoder.StringDecoder;

@RunWith(RobolectricTestRunner.class)
public class V2HomeActivityTest {

	private Application app;
	private PreferenceHelper prefs;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		// The app asks the device for its network service under the name it keeps hidden, so the
		// device offers its network service under that name.
		((ShadowContextImpl) Shadow.extract(app.getBaseContext())).setSystemService(StringDecoder.decode(3434),
				app.getSystemService(Context.CONNECTIVITY_SERVICE));
		prefs = PreferenceHelper.getInstance(app);
		prefs.setDataSave("bind_ip", "127.0.0.1");
	}

	/** Saves the user name that every login check of Home reads, and the user record it shows. */
	private void user(String name) {
		prefs.setDataSave(StringDecoder.decode(1252), name);
		prefs.setDataSave(StringDecoder.decode(1260), name);
		prefs.setDataSave(StringDecoder.decode(1231), "{\"" + StringDecoder.decode(1234) + "\":\"Ann\"}");
		prefs.setDataSave(StringDecoder.decode(1266), "{\"" + StringDecoder.decode(1268) + "\":\"Ann\"}");
	}

	private V2HomeActivity home() {
		V2HomeActivity home = Robolectric.buildActivity(V2HomeActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return home;
	}

	private void click(V2HomeActivity home, int id) throws InterruptedException {
		// the app drops taps that follow one another within half a second
		Thread.sleep(600);
		home.findViewById(id).performClick();
		ShadowLooper.idleMainLooper();
	}

	@Test
	public void startsOnTheNewsTabAndSwitchesTabs() throws InterruptedException {
		// the friends tab's login check matches this name, the history tab's does not
		user(StringDecoder.decode(1237));
		V2HomeActivity home = home();
		assertTrue(home.mFourFragment.isVisible());
		assertTrue(home.mTwoFragment.isHidden() && home.mThreeFragment.isHidden() && home.mOneFragment.isHidden());
		assertEquals(View.VISIBLE, home.findViewById(R.id.buttomBarGroup).getVisibility());

		click(home, R.id.rl_contact);
		assertEquals(V2LoginActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
		assertTrue(home.mTwoFragment.isHidden());

		click(home, R.id.rl_history);
		assertTrue(home.mThreeFragment.isVisible() && home.mFourFragment.isHidden());
		assertEquals(home.getString(R.string.v2_history), home.tv_head.getText().toString());

		click(home, R.id.rl_nice);
		assertTrue(home.mOneFragment.isVisible() && home.mThreeFragment.isHidden());
		click(home, R.id.rl_news);
		assertTrue(home.mFourFragment.isVisible() && home.mOneFragment.isHidden());
	}

	@Test
	public void backAsksAndExitFinishesTheActivities() {
		user(StringDecoder.decode(1237));
		V2HomeActivity home = home();
		home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
		assertFalse(home.isFinishing());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(home.isFinishing());
	}
}
