package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.galtenex.arcode2sdk.ARScannerActivityTest;
import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;


import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityPortraitTest {

	@BeforeClass
	public static void loadOpenCv() {
		nu.pattern.OpenCV.loadLocally();
	}

	@Test
	public void returnsTheTextOfTheCodeItSees_asItsCallersReadIt() throws Exception {
		CaptureActivityPortrait activity = Robolectric.buildActivity(CaptureActivityPortrait.class).setup().get();
		QrCameraView view = (QrCameraView) activity.findViewById(com.galtenex.mobile.android.cds.smf.R.id.capture_preview);
		view.enableView(); // onResume does this once OpenCV's library is loaded
		Camera camera = view.getCamera();

		shadowOf(camera).invokePreviewCallback(ARScannerActivityTest.frame(camera, "/com/galtenex/arcode2sdk/blank.png"));
		assertFalse(activity.isFinishing());
		shadowOf(camera).invokePreviewCallback(ARScannerActivityTest.frame(camera, "/com/galtenex/arcode2sdk/arcode.png"));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("https://ar.example/q?u=AR0001",
				shadowOf(activity).getResultIntent().getStringExtra(V2UpkeepRegisterActivity.scanResultExtra));
	}
}
