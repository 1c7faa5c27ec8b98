package com.galtenex.mobile.android.cds.smf.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.hardware.Camera;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;

import java.io.File;
import java.util.Arrays;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityPortraitTest {

	@BeforeClass
	public static void loadOpenCv() {
		nu.pattern.OpenCV.loadLocally();
	}

	/** A preview frame (NV21) of the camera's preview size, its grey values from an image file. */
	static byte[] frame(Camera camera, String image) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		Mat grey = Imgcodecs.imread(new File(CaptureActivityPortraitTest.class.getResource(image).toURI()).getPath(), Imgcodecs.IMREAD_GRAYSCALE);
		Imgproc.resize(grey, grey, new Size(size.width, size.height));
		byte[] luma = new byte[size.width * size.height];
		grey.get(0, 0, luma);
		byte[] nv21 = Arrays.copyOf(luma, luma.length * 3 / 2);
		Arrays.fill(nv21, luma.length, nv21.length, (byte) 128);
		return nv21;
	}

	@Test
	public void returnsTheTextOfTheCodeItSees_asItsCallersReadIt() throws Exception {
		CaptureActivityPortrait activity = Robolectric.buildActivity(CaptureActivityPortrait.class).setup().get();
		QrCameraView view = (QrCameraView) activity.findViewById(com.galtenex.mobile.android.cds.smf.R.id.capture_preview);
		view.enableView(); // onResume does this once OpenCV's library is loaded
		Camera camera = view.getCamera();

		shadowOf(camera).invokePreviewCallback(frame(camera, "/com/galtenex/arcode2sdk/blank.png"));
		assertFalse(activity.isFinishing());
		shadowOf(camera).invokePreviewCallback(frame(camera, "/com/galtenex/arcode2sdk/arcode.png"));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("https://ar.example/q?u=AR0001",
				shadowOf(activity).getResultIntent().getStringExtra(V2UpkeepRegisterActivity.scanResultExtra));
	}
}
