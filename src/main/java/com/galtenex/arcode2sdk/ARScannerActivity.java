package com.galtenex.arcode2sdk;

import android.util.Log;

import com.galtenex.arcode2sdk.aralgo.scan.ScanStateTracker;

import org.opencv.core.Mat;
import org.opencv.core.Point;
import org.opencv.imgproc.Imgproc;

/**
 * The scanner the app starts. The settings come from the static setters before it starts; the
 * result goes back through setResult (see ArCodeScanActivity).
 */
public class ARScannerActivity extends ArCodeScanActivity {
	private static final String TAG = "ARScannerActivity";

	@Override
	protected void initScanner() {
		Log.i(TAG, version() + ", engine mode " + scanEngine.getEngineStatus());
	}

	/**
	 * Writes the engine's scan state (e.g. HOLD STEADY) on the preview in its colour.
	 */
	@Override
	protected void processFrame(Mat mat) {
		ScanStateTracker.ScanState state = ScanStateTracker.ScanState.values()[scanEngine.getStateCode()];
		Imgproc.putText(mat, state.getLabel(), new Point(mat.cols() / 20, mat.rows() / 10), Imgproc.FONT_HERSHEY_SIMPLEX,
				mat.cols() / 640.0 + 0.5, state.getColor(), 2);
	}
}
