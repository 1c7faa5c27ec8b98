package com.galtenex.arcode2sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.widget.TextView;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;
import com.galtenex.arcode2sdk.aralgo.scan.ScanStateTracker;
import com.galtenex.arcode2sdk.secureqr.SecureQR;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V4SettingsVersionActivity;

import java.io.File;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.opencv.core.Mat;
import org.opencv.core.Size;
import org.opencv.imgcodecs.Imgcodecs;
import org.opencv.imgproc.Imgproc;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import pixrotst.MALhHg84;

@RunWith(RobolectricTestRunner.class)
public class ARScannerActivityTest {
	static final String CODE = "https://ar.example/q?u=AR0001";

	@BeforeClass
	public static void loadOpenCv() {
		nu.pattern.OpenCV.loadLocally();
	}

	/** A preview frame (NV21) of the camera's preview size, its grey values from an image file. */
	public static byte[] frame(Camera camera, String image) throws Exception {
		Camera.Size size = camera.getParameters().getPreviewSize();
		Mat grey = Imgcodecs.imread(new File(ARScannerActivityTest.class.getResource(image).toURI()).getPath(), Imgcodecs.IMREAD_GRAYSCALE);
		Imgproc.resize(grey, grey, new Size(size.width, size.height));
		byte[] luma = new byte[size.width * size.height];
		grey.get(0, 0, luma);
		byte[] nv21 = Arrays.copyOf(luma, luma.length * 3 / 2);
		Arrays.fill(nv21, luma.length, nv21.length, (byte) 128);
		return nv21;
	}

	@Test
	public void framesGoThroughTheScanStates_andTheResultGoesBackToTheApp() throws Exception {
		// the settings ActivityUtils.startScan makes before it starts the scanner
		ARScannerActivity.setAccessRealRestURL("http://127.0.0.1:9/apiSqr/sqrDataAnalyze/getTData");
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("Authorization", "token");
		ARScannerActivity.setAccessRealRestHeaders(headers);
		Map<String, Object> params = new HashMap<String, Object>();
		params.put("appCode", "Android");
		ARScannerActivity.setAccessRealRestParams(params);
		Map<String, Object> test = new HashMap<String, Object>();
		test.put("skipActive", true);
		ARScannerActivity.setTest(test);
		ARScannerActivity.setFlashEnabled(true);
		ARScannerActivity.setFlashControlEnabled(true);

		ARScannerActivity activity = Robolectric.buildActivity(ARScannerActivity.class).setup().get();
		QrCameraView view = ArCodeScanActivity.getCameraView(activity);
		view.enableView(); // what the OpenCV loader callback does once OpenCV is there
		Camera camera = view.getCamera();
		Camera.Parameters hd = camera.getParameters();
		shadowOf(hd).addSupportedPreviewSize(1280, 720);
		camera.setParameters(hd);

		byte[] blank = frame(camera, "blank.png");
		for (int i = 0; i < 6; i++) {
			shadowOf(camera).invokePreviewCallback(blank);
			Thread.sleep(100);
		}
		assertFalse(activity.isFinishing());
		assertEquals(ScanStateTracker.ScanState.SCANNING.ordinal(), activity.scanEngine.getStateCode());

		byte[] code = frame(camera, "arcode.png");
		for (int i = 0; i < 50 && !activity.isFinishing(); i++) {
			shadowOf(camera).invokePreviewCallback(code);
			Thread.sleep(100);
		}
		// the code was read, the server asked (nothing answers there) and the scan ends with 41
		assertEquals(ScanStateTracker.ScanState.CONNECTING.ordinal(), activity.scanEngine.getStateCode());
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		Intent data = shadowOf(activity).getResultIntent();
		assertEquals(41, data.getIntExtra(MALhHg84.GmlUG03c(416), -1));
		assertEquals(CODE, data.getStringExtra(MALhHg84.GmlUG03c(417)));
	}

	@Test
	public void aCameraWithoutHdPreview_endsTheScanWithCode23() throws Exception {
		ARScannerActivity activity = Robolectric.buildActivity(ARScannerActivity.class).setup().get();
		QrCameraView view = ArCodeScanActivity.getCameraView(activity);
		view.enableView();
		Camera camera = view.getCamera(); // offers 320x240 and 640x480 only

		shadowOf(camera).invokePreviewCallback(frame(camera, "blank.png"));

		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals(23, shadowOf(activity).getResultIntent().getIntExtra(MALhHg84.GmlUG03c(433), -1));
	}

	@Test
	public void versionScreenShowsTheScannerVersion() {
		V4SettingsVersionActivity activity = Robolectric.buildActivity(V4SettingsVersionActivity.class).setup().get();
		String shown = ((TextView) activity.findViewById(R.id.tv_ar_version)).getText().toString();
		assertTrue(shown, shown.endsWith(SecureQR.getSdkVersion()));
	}
}
