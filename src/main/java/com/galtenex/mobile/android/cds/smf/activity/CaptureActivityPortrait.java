package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;
import com.galtenex.mobile.android.cds.smf.R;

import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;
import org.opencv.objdetect.QRCodeDetector;

/**
 * Plain QR capture started for a result: the text of the first QR code the camera sees comes
 * back as RESULT_OK with the extra SCAN_RESULT; Back cancels.
 */
public class CaptureActivityPortrait extends Activity implements CameraBridgeViewBase.CvCameraViewListener2 {
	public static final String SCAN_RESULT = "scan_result";
	private QrCameraView cameraView;
	private QRCodeDetector detector;
	private boolean done = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_capture_portrait);
		cameraView = (QrCameraView) findViewById(R.id.capture_preview);
		cameraView.setCvCameraViewListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The camera starts only once OpenCV's native library is loaded.
		if (OpenCVLoader.initDebug()) {
			cameraView.enableView();
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		cameraView.disableView();
	}

	@Override
	public void onCameraViewStarted(int width, int height) {
		detector = new QRCodeDetector();
	}

	@Override
	public void onCameraViewStopped() {
	}

	@Override
	public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame frame) {
		String text = detector.detectAndDecode(frame.gray());
		if (!done && text != null && !text.isEmpty()) {
			done = true;
			setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
			finish();
		}
		return frame.rgba();
	}
}
