package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.widget.TextView;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest {

	/** The start: the splash asks for its permissions, writes its setting and, once granted, opens Home. */
	@Test
	public void startShowsSplashThenOpensHome() {
		assertTrue(RuntimeEnvironment.getApplication() instanceof CustomersApplication);
		WelcomeActivity activity = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
		assertEquals(activity.getString(R.string.app_name), ((TextView) activity.findViewById(R.id.app_name)).getText().toString());
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		assertEquals(2, request.requestCode);
		int[] granted = new int[request.requestedPermissions.length];
		Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
		shadowOf(activity).clearNextStartedActivities();
		activity.onRequestPermissionsResult(2, request.requestedPermissions, granted);
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);

		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(V2HomeActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(activity.isFinishing());
		assertEquals("10081", PreferenceHelper.getInstance(activity).getSavedData("10080", ""));
		// the splash's animation ends later and posts the same step: Home is not opened again
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
