package com.galtenex.mobile.android.cds.smf.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** Job 9, logout: the saved user is cleared and the token files are removed. */
@RunWith(RobolectricTestRunner.class)
public class ActivityUtilsLogoutTest {

	@Test
	public void clearsTheSavedUserAndTheTokenFiles() throws Exception {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		FileUtils.SDPATH = activity.getFilesDir().getAbsolutePath();
		// the token zip's folder and the unpacked token, where logout looks for them
		File zipDir = new File(FileUtils.SDPATH + StringDecoder.decode(5127) + HttpUtil.ACCESSREAL);
		File token = new File(FileUtils.SDPATH + StringDecoder.decode(5128) + HttpUtil.ACCESSREAL_1);
		assertTrue(zipDir.mkdirs() && new File(zipDir, HttpUtil.ZIP_NAME).createNewFile() && token.createNewFile());
		PreferenceHelper preferences = PreferenceHelper.getInstance(activity);
		preferences.setDataSave(StringDecoder.decode(5108), "alice");

		ActivityUtils.logout(activity);

		assertEquals(StringDecoder.decode(5109), preferences.getSavedData(StringDecoder.decode(5108), "alice"));
		assertFalse(zipDir.exists());
		assertFalse(token.exists());
	}
}
