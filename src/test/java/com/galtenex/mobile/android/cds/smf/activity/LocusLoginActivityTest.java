package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.widget.LockPatternView;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.File;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LocusLoginActivityTest {

	private CustomersApplication app;

	/** Draws the cells (row * 3 + column) on the view with one finger, as a user would. */
	static void draw(LockPatternView view, int... cells) {
		long t = SystemClock.uptimeMillis();
		float w = view.getWidth() / 3f, h = view.getHeight() / 3f, x = 0, y = 0;
		for (int i = 0; i < cells.length; i++) {
			x = (cells[i] % 3 + 0.5f) * w;
			y = (cells[i] / 3 + 0.5f) * h;
			view.dispatchTouchEvent(MotionEvent.obtain(t, t, i == 0 ? MotionEvent.ACTION_DOWN : MotionEvent.ACTION_MOVE, x, y, 0));
		}
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, x, y, 0));
		ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
	}

	@Before
	public void setUp() {
		app = (CustomersApplication) RuntimeEnvironment.getApplication();
		// the device id the database key is derived from, under the key the helper reads
		Settings.Secure.putString(app.getContentResolver(), "4768", "device-1");
		SQLCipherHelper.instance = null;
	}

	private LocusLoginActivity start() {
		LocusLoginActivity activity = Robolectric.buildActivity(LocusLoginActivity.class).setup().get();
		ShadowLooper.idleMainLooper();
		return activity;
	}

	@Test
	public void wrongPatternCountsATryAndTellsHowManyAreLeft() {
		LocusLoginActivity activity = start();
		draw((LockPatternView) activity.findViewById(R.id.pattern_password_view), 0, 1, 2, 5);

		assertEquals(activity.getString(R.string.input_wrong, 9), activity.msgTxt.getText().toString());
		assertEquals(View.VISIBLE, activity.msgTxt.getVisibility());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void tenthWrongPatternWipesTheDataAndReturnsToWelcome() throws Exception {
		File tokens = new File(FileUtils.SDPATH + "3835" + HttpUtil.ACCESSREAL);
		tokens.mkdirs();
		new File(tokens, "token.zip").createNewFile();
		SQLCipherHelper.getInstance().initPwd();
		PreferenceHelper.getInstance(app).setDataSave("username", "ann");
		// nine wrong tries so far, under the key getWrongInputnum reads
		CustomersApplication.sSettings.edit().putInt("5990", 9).commit();
		LocusLoginActivity activity = start();

		draw((LockPatternView) activity.findViewById(R.id.pattern_password_view), 0, 1, 2, 5);

		assertEquals(0, new File(app.getApplicationInfo().dataDir, "databases").list().length);
		assertFalse(tokens.exists());
		assertEquals("", PreferenceHelper.getInstance(app).getSavedData("username", ""));
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		assertEquals(activity.getString(R.string.login_clean_data), shadowOf(dialog).getMessage().toString());
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPatternWipesTheDataAndReturnsToWelcome() {
		SQLCipherHelper.getInstance().initPwd();
		LocusLoginActivity activity = start();

		((TextView) activity.findViewById(R.id.tv_forgetcd)).performClick();

		assertEquals(0, new File(app.getApplicationInfo().dataDir, "databases").list().length);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertEquals(WelcomeActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertTrue(activity.isFinishing());
	}
}
