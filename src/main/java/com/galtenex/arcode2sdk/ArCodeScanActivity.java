/*
 * Provides an abstract camera activity that feeds OpenCV frames to a ScanController and returns
 * the controller's verdict to the caller as an activity result. Callers configure it through
 * static setters before launching it, and onCreate copies that static state into the controller.
 * The flash flag and the server data handler are the exceptions: they are read again while a scan
 * runs. Frames go from the camera view through onCameraFrame to the controller and then to the
 * subclass hook. The view is enabled only after OpenCV loads in onResume, and it is disabled in
 * onPause and onDestroy.
 */
package com.galtenex.arcode2sdk;

import static pixrotst.MALhHg84.GmlUG03c;

import android.content.Intent;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Display;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.galtenex.arcode2sdk.aralgo.ArResultListener;
import com.galtenex.arcode2sdk.aralgo.ScanController;
import com.galtenex.arcode2sdk.aralgo.camera.QrCameraView;
import com.galtenex.arcode2sdk.aralgo.model.ResultVerifier;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.opencv.android.BaseLoaderCallback;
import org.opencv.android.CameraBridgeViewBase;
import org.opencv.android.LoaderCallbackInterface;
import org.opencv.android.OpenCVLoader;
import org.opencv.core.Mat;

import pixrotst.MALhHg84;

/**
 * Subclasses supply initScanner, which runs once per onCreate after the controller is configured,
 * and processFrame, which gets each color frame after the controller has handled it.
 */
public abstract class ArCodeScanActivity extends AppCompatActivity implements CameraBridgeViewBase.CvCameraViewListener2 {
	static {
		MALhHg84.vTXs3PT_(ArCodeScanActivity.class, 182);
	}
	/**
	 * The static fields below are shared by every instance and survive between launches. Values
	 * set before a launch take effect in that launch's onCreate.
	 */
	private static String accessRealRestUrl;
	/**
	 * This flag is true by default. The setters, the flash icon handler and buildResultString all
	 * read or write it, so a toggle made during one scan carries over to the next scan.
	 */
	private static boolean flashEnabled = true;
	/**
	 * When true, onCreate shows the flash icon and wires its click handler. When false, the icon
	 * is never made visible.
	 */
	private static boolean flashControlEnabled = false;
	private static final Map<String, String> accessRealRestHeaders = new HashMap<String, String>();
	private static final Map<String, Object> accessRealRestParams = new HashMap<String, Object>();
	private static final Map<String, String> accessRealRestTokens = new HashMap<String, String>();
	/**
	 * Holds the company codes in lower case, as stored by setCompanyCodeList.
	 */
	private static final List<String> companyCodeList = new ArrayList<String>();
	private static boolean companyCodeCheckEnabled = false;
	private static ServerDataHandler serverDataHandler = null;
	private static final Map<String, Object> testParams = new HashMap<String, Object>();
	public static final int AR_RESULT_ERROR                  = 0;
	public static final int AR_RESULT_CONFUSION              = 0;
	public static final int AR_RESULT_REAL                   = 0;
	public static final int AR_RESULT_INVALID_AR_CODE        = 0;
	public static final int AR_RESULT_TIMEOUT                = 0;
	public static final int AR_RESULT_COMPANY_NOT_ALLOWED    = 0;
	public static final int AR_RESULT_CONNECTION_FAILED      = 0;
	public static final int AR_RESULT_TUNING_NOT_SET         = 0;
	public static final int AR_RESULT_RESOLUTION_NOT_SUPPORTED = 0;
	public static final int AR_RESULT_TEXT_CHANGED			 = 0;
	public static final int AR_RESULT_UNABLE_TO_AUTHENTICATE = 0;
	public static final int AR_RESULT_UNABLE_TO_AUTHENTICATE_AR_CODE_NOT_DETECTED = 0;
	public static final int AR_RESULT_UNABLE_TO_AUTHENTICATE_AR_CODE_TOO_BLUR = 0;
	public static final int AR_RESULT_AR_CODE_INACTIVE       = 0;
	public static final int AR_RESULT_RETRY_ENGINE_ON__RETRY = 0;
	public static final int AR_RESULT_RETRY_ENGINE_ON__TURN_ON_FLASH = 0;
	public static final int AR_RESULT_RETRY_ENGINE_ON__USE_CERTIFIED_PHONE = 0;
	public static final int AR_RESULT_AR_SERVER_DATA_HANDLER_RETURNS_FALSE  = 0;
	protected abstract void initScanner();
	private QrCameraView cameraView;
	protected abstract void processFrame(Mat mat);
	protected ScanController scanEngine;
	/**
	 * Static accessor that the OpenCV loader callback uses to reach the private view field.
	 */
	public static QrCameraView getCameraView(ArCodeScanActivity activity) {
		return activity.cameraView;
	}
	public static String formatResultMessage(ArCodeScanActivity activity, String s) {
		return activity.buildResultString(s);
	}
	/**
	 * Drops the last character of s and then appends three fragments. The middle fragment depends
	 * on flashEnabled at the moment of the call, so the same input can produce different output.
	 * For "abc" the result starts with "ab". An empty s makes substring(0, -1) throw
	 * StringIndexOutOfBoundsException, and a null s throws NullPointerException.
	 */
	private String buildResultString(String s) {
		return new StringBuilder().append(s.substring(0, s.length() - 1)).append(GmlUG03c(2375))
				.append(flashEnabled ? GmlUG03c(2376) : GmlUG03c(2378)).append(GmlUG03c(2377)).toString();
	}
	/**
	 * Behaves like setFlashEnabled but returns the stored value, which always equals flag.
	 */
	public static boolean updateFlashEnabled(boolean flag) {
		flashEnabled = flag;
		return flashEnabled;
	}
	public static boolean isFlashControlEnabled() {
		return flashControlEnabled;
	}
	public static boolean isFlashEnabled() {
		return flashEnabled;
	}
	/**
	 * Returns the same field as isFlashEnabled. The value is the last requested state, which the
	 * icon handler reverts when the camera call fails; it does not query the hardware.
	 */
	public static boolean isFlashOn() {
		return flashEnabled;
	}
	public static ServerDataHandler getServerDataHandler()  {
		return serverDataHandler;
	}
	/**
	 * Copies the entries into the static map instead of keeping the caller's map, so later edits
	 * to m do not reach the scanner. The new values apply from the next onCreate.
	 */
	public static void setAccessRealRestHeaders(Map<String, String> m) {
		accessRealRestHeaders.clear();
		accessRealRestHeaders.putAll(m);
	}
	public static void setAccessRealRestParams(Map<String, Object> m) {
		accessRealRestParams.clear();
		accessRealRestParams.putAll(m);
	}
	public static void setAccessRealRestTokens(Map<String, String> m) {
		accessRealRestTokens.clear();
		accessRealRestTokens.putAll(m);
	}
	public static void setAccessRealRestURL(String url) {
		accessRealRestUrl = url;
	}
	public static void setAccessRealServerDataHandler(ServerDataHandler handler) {
		serverDataHandler = handler;
	}
	/**
	 * The list is always replaced. A null list leaves it empty while flag still sets the check,
	 * and each entry is lower-cased, so "ABC" is stored as "abc". A null element would throw at
	 * toLowerCase.
	 */
	public static void setCompanyCodeList(boolean flag, List<String> l) {
		companyCodeCheckEnabled = flag;
		companyCodeList.clear();
		if (l != null) {
			for (String s : l) {
				companyCodeList.add(s.toLowerCase());
			}
		}
	}
	public static void setFlashControlEnabled(boolean flag) {
		flashControlEnabled = flag;
	}
	public static void setFlashEnabled(boolean flag) {
		flashEnabled = flag;
	}
	/**
	 * A null map clears the extras. The contents reach the controller through setExtras after
	 * initScanner in onCreate.
	 */
	public static void setTest(Map<String, Object> m) {
		testParams.clear();
		if (m != null) {
			testParams.putAll(m);
		}
	}
	/**
	 * Returns a fixed prefix followed by the controller's version string.
	 */
	public static String version() {
		return GmlUG03c(2379) + ScanController.getVersion();
	}
	@Override
	public Mat onCameraFrame(CameraBridgeViewBase.CvCameraViewFrame acvFrame) {
		Mat colorImg = acvFrame.rgba();
		Mat grayImg = acvFrame.gray();
		scanEngine.processFrame(cameraView, colorImg, grayImg);
		processFrame(colorImg);
		return colorImg;
	}
	@Override
	public void onCameraViewStarted(int i, int j) {
		// Runs each time the preview starts, which includes every restart after a pause and
		// resume.
		cameraView.setZoomImmediately(-1D);
	}
	@Override
	public void onCameraViewStopped() {}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		Log.i(GmlUG03c(2380), GmlUG03c(2381));
		super.onCreate(savedInstanceState);
		getWindow().addFlags(128);
		setContentView(R.layout.view_qrcamera);
		cameraView = (QrCameraView) findViewById(R.id.view_qrcamera);
		cameraView.setVisibility(View.VISIBLE);
		cameraView.setCvCameraViewListener(this);
		// The view starts with the flash state left by the setters or by the previous scan.
		cameraView.setFlashEnabled(flashEnabled);
		if (flashControlEnabled) {
			final ImageView lightView = (ImageView) findViewById(R.id.iv_light);
			if (flashEnabled) {
				lightView.setImageResource(R.drawable.scan_light_icon_active);
			} else {
				lightView.setImageResource(R.drawable.scan_light_icon_default);
			}
			lightView.setVisibility(View.VISIBLE);
			lightView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The handler flips the flag first and then asks the camera to change. If
					// enableFlash or disableFlash returns false, the flag is set back. The icon
					// changes only on success, so the flag and the icon always reflect the last
					// change that succeeded.
					flashEnabled = !flashEnabled;
					if (flashEnabled) {
						if (cameraView.enableFlash()) {
							lightView.setImageResource(R.drawable.scan_light_icon_active);
						} else {
							flashEnabled = false;
						}
					} else {
						if (cameraView.disableFlash()) {
							lightView.setImageResource(R.drawable.scan_light_icon_default);
						} else {
							flashEnabled = true;
						}
					}
				}
			});
		}
		// Each callback builds a new Intent whose first extra is that callback's number. It adds
		// its strings, passing the message through formatResultMessage in most callbacks, then
		// sets RESULT_OK and calls finish.
		scanEngine = new ScanController(this,
				cameraView, new ArResultListener() {
					@Override
					public void onResultCode999(String s) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(GmlUG03c(402), 999);
						returnIntent.putExtra(GmlUG03c(403), s);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
					@Override
					public void onResultCode47(String statusCode, String description) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(GmlUG03c(404), 47);
						returnIntent.putExtra(GmlUG03c(405), statusCode);
						returnIntent.putExtra(GmlUG03c(406), formatResultMessage(ArCodeScanActivity.this, description));
						setResult(RESULT_OK, returnIntent);
						finish();
					}
					@Override
					public void onResultCode42(String s, String s2, String s3) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(GmlUG03c(407), 42);
						returnIntent.putExtra(GmlUG03c(408), formatResultMessage(ArCodeScanActivity.this, s3));
						returnIntent.putExtra(GmlUG03c(409), s);
						returnIntent.putExtra(GmlUG03c(410), s2);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
					@Override
					public void onResultCode0(String status, String counter, String left, String right) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(GmlUG03c(411), 0);
						returnIntent.putExtra(GmlUG03c(412), formatResultMessage(ArCodeScanActivity.this, right));
						returnIntent.putExtra(GmlUG03c(413), status);
						returnIntent.putExtra(GmlUG03c(414), counter);
						returnIntent.putExtra(GmlUG03c(415), left);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
					@Override
					public void onResultCode41(String status, String statusCode, String description, String counter, String left) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(GmlUG03c(416), 41);
						returnIntent.putExtra(GmlUG03c(417), status);
						returnIntent.putExtra(GmlUG03c(418), statusCode);
						returnIntent.putExtra(GmlUG03c(419), description);
						returnIntent.putExtra(GmlUG03c(420), counter);
						returnIntent.putExtra(GmlUG03c(421), formatResultMessage(ArCodeScanActivity.this, left));
						setResult(RESULT_OK, returnIntent);
						finish();
					}
					@Override
					public void onResultCode21(String originalMessage) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(GmlUG03c(422), 21);
						returnIntent.putExtra(GmlUG03c(423), originalMessage);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
					@Override
					public void onResultCode43(String s, String s2, String s3) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(GmlUG03c(424), 43);
						returnIntent.putExtra(GmlUG03c(425), s);
						returnIntent.putExtra(GmlUG03c(426), s2);
						returnIntent.putExtra(GmlUG03c(427), formatResultMessage(ArCodeScanActivity.this, s3));
						setResult(RESULT_OK, returnIntent);
						finish();
					}
					@Override
					public void onResultCode1(String status, String counter, String left, String right) {
						Intent returnIntent = new Intent();
						returnIntent.putExtra(GmlUG03c(428), 1);
						returnIntent.putExtra(GmlUG03c(429), formatResultMessage(ArCodeScanActivity.this, right));
						returnIntent.putExtra(GmlUG03c(430), status);
						returnIntent.putExtra(GmlUG03c(431), counter);
						returnIntent.putExtra(GmlUG03c(432), left);
						setResult(RESULT_OK, returnIntent);
						finish();
					}
					@Override
					public void onResultCode23(String s) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(433), 23);
						fingerIntent.putExtra(GmlUG03c(434), formatResultMessage(ArCodeScanActivity.this, s));
						setResult(RESULT_OK, fingerIntent);
						finish();
					}
					@Override
					public void onResultCode45(String s, String s2, String s3) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(435), 45);
						fingerIntent.putExtra(GmlUG03c(436), s);
						fingerIntent.putExtra(GmlUG03c(437), s2);
						setResult(RESULT_OK, fingerIntent);
						fingerIntent.putExtra(GmlUG03c(438), formatResultMessage(ArCodeScanActivity.this, s3));
						finish();
					}
					@Override
					public void onResultCode11(String s, String s2, String s3, String result) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(439), 11);
						fingerIntent.putExtra(GmlUG03c(440), formatResultMessage(ArCodeScanActivity.this, result));
						fingerIntent.putExtra(GmlUG03c(441), s);
						fingerIntent.putExtra(GmlUG03c(442), s2);
						fingerIntent.putExtra(GmlUG03c(443), s3);
						setResult(RESULT_OK, fingerIntent);
						finish();
					}
					@Override
					public void onResultCode46(String code, String message, String description) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(444), 46);
						fingerIntent.putExtra(GmlUG03c(445), code);
						fingerIntent.putExtra(GmlUG03c(446), message);
						fingerIntent.putExtra(GmlUG03c(447), formatResultMessage(ArCodeScanActivity.this, description));
						setResult(RESULT_OK, fingerIntent);
						finish();
					}
					@Override
					public void onResultCode29(String arCode, String uuid, String serverMsg, String userMsg) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(448), 29);
						fingerIntent.putExtra(GmlUG03c(449), formatResultMessage(ArCodeScanActivity.this, userMsg));
						fingerIntent.putExtra(GmlUG03c(450), arCode);
						fingerIntent.putExtra(GmlUG03c(451), uuid);
						fingerIntent.putExtra(GmlUG03c(452), serverMsg);
						setResult(RESULT_OK, fingerIntent);
						finish();
					}
					@Override
					public void onResultCode44(String code, String name, String description) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(453), 44);
						fingerIntent.putExtra(GmlUG03c(454), code);
						fingerIntent.putExtra(GmlUG03c(455), name);
						fingerIntent.putExtra(GmlUG03c(456), formatResultMessage(ArCodeScanActivity.this, description));
						setResult(RESULT_OK, fingerIntent);
						finish();
					}
					@Override
					public void onResultCode31(String originalMessage, String originalMessage2, String originalMessage3, String originalMessage4) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(457), 31);
						fingerIntent.putExtra(GmlUG03c(458), formatResultMessage(ArCodeScanActivity.this, originalMessage4));
						fingerIntent.putExtra(GmlUG03c(459), originalMessage);
						fingerIntent.putExtra(GmlUG03c(460), originalMessage2);
						fingerIntent.putExtra(GmlUG03c(461), originalMessage3);
						setResult(RESULT_OK, fingerIntent);
						finish();
					}
					@Override
					public void onResultCode32(String code, String arCode, String serverMsg, String userMsg) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(462), 32);
						fingerIntent.putExtra(GmlUG03c(463), formatResultMessage(ArCodeScanActivity.this, userMsg));
						fingerIntent.putExtra(GmlUG03c(464), code);
						fingerIntent.putExtra(GmlUG03c(465), arCode);
						fingerIntent.putExtra(GmlUG03c(466), serverMsg);
						setResult(RESULT_OK, fingerIntent);
						finish();
					}
					@Override
					public void onResultCode33(String originalMessage, String originalMessage1, String originalMessage2, String originalMessage3) {
						Intent fingerIntent = new Intent();
						fingerIntent.putExtra(GmlUG03c(467), 33);
						fingerIntent.putExtra(GmlUG03c(468), formatResultMessage(ArCodeScanActivity.this, originalMessage3));
						fingerIntent.putExtra(GmlUG03c(469), originalMessage);
						fingerIntent.putExtra(GmlUG03c(470), originalMessage1);
						fingerIntent.putExtra(GmlUG03c(471), originalMessage2);
						setResult(RESULT_OK, fingerIntent);
						finish();
					}
				});
		// Logs the device brand, model and SDK level through the controller once per onCreate.
		scanEngine.logEvent(android.os.Build.BRAND, android.os.Build.MODEL, String.valueOf(android.os.Build.VERSION.SDK_INT));
		// If the params map lacks the checked key, a value read from Settings.Secure is added to
		// it. The map is static, so the added entry stays for later launches until
		// setAccessRealRestParams replaces the contents.
		if (!accessRealRestParams.containsKey(GmlUG03c(2382))) {
			String settingValue = Settings.Secure.getString(getContentResolver(), GmlUG03c(2383));
			accessRealRestParams.put(GmlUG03c(2384), settingValue);
		}
		// Hands the URL, headers, params, tokens and company-code settings to the controller
		// before the verifier is submitted.
		scanEngine.showMessage(accessRealRestUrl);
		scanEngine.applyOptions(accessRealRestHeaders);
		scanEngine.updateMetadata(accessRealRestParams);
		scanEngine.configure(accessRealRestTokens);
		scanEngine.applyFlags(companyCodeCheckEnabled, companyCodeList);
		// Without a handler, submit receives null. Otherwise the verifier looks up the handler
		// through getServerDataHandler on every verify call, so it uses whichever handler is set
		// when verification happens.
		if (serverDataHandler == null) {
			scanEngine.submit(null);
		} else {
			scanEngine.submit(new ResultVerifier() {
				@Override
				public boolean verify(String s) {
					return getServerDataHandler().handle(s);
				}
			});
		}
		// Subclass setup sees a fully configured controller, and the test extras are applied after
		// it.
		initScanner();
		scanEngine.setExtras(testParams);
		// The preview is resized only when getEngineStatus returns 0 and the screen is portrait (y
		// greater than x). In all other cases the view keeps the size set in the layout file.
		if (scanEngine.getEngineStatus() == 0) {
			// In portrait, size the preview to a centered 9:16 area covering the screen
			FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) cameraView.getLayoutParams();
			Point size = new Point();
			Display defDisplay = getWindowManager().getDefaultDisplay();
			if (defDisplay != null) {
				defDisplay.getSize(size);
				if (size != null) {
					if (size.x != 0) {
						if (size.y != 0) {
							if (size.y > size.x) {
								// Chooses the 9:16 area that covers the screen. For 1080x1920,
								// 17280 <= 17280 gives 1080x1920. For 1080x1800, 16200 <= 17280
								// gives 1080x1920, which is taller than the screen. For 1080x2340,
								// 21060 > 17280 gives a width of 2340*9/16 = 1316 after integer
								// division and a height of 2340. Centering then lets the overflow
								// fall equally off both edges.
								if (size.y * 9 <= size.x * 16) {
									params.width = size.x;
									params.height = size.x * 16 / 9;
								} else {
									params.width = size.y * 9 / 16;
									params.height = size.y;
								}
								params.gravity = Gravity.CENTER;
								cameraView.setLayoutParams(params);
							}
						}
					}
				}
			}
		}
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		// Disabling here and in onPause pairs with enableView in the loader callback. The view
		// comes back only through onResume.
		if (cameraView != null) {
			cameraView.disableView();
		}
	}
	/**
	 * Ends the scan with result code 0 and no data Intent, unlike the scan callbacks, which return
	 * RESULT_OK with extras.
	 */
	public void onFinish(View v) {
		setResult(0);
		finish();
	}
	@Override
	public void onPause() {
		super.onPause();
		if (cameraView != null) {
			cameraView.disableView();
		}
	}
	@Override
	public void onResume() {
		super.onResume();
		// initDebug tries to load OpenCV from the app itself. If that fails, initAsync loads it
		// through a manager and calls the callback later. If it succeeds, the callback is invoked
		// directly with SUCCESS. Either way, the camera view is enabled only once OpenCV is
		// available.
		if (!OpenCVLoader.initDebug()) {
			Log.d(GmlUG03c(2385), GmlUG03c(2386));
			OpenCVLoader.initAsync(GmlUG03c(2387), this, openCvLoaderCallback);
		} else {
			Log.d(GmlUG03c(2388), GmlUG03c(2389));
			openCvLoaderCallback.onManagerConnected(LoaderCallbackInterface.SUCCESS);
		}
	}
	@Override
	public boolean onTouchEvent(MotionEvent motionEvent) {
		// Any touch triggers a refocus, and the event is reported as consumed whatever the
		// superclass returned.
		super.onTouchEvent(motionEvent);
		cameraView.refocus();
		return true;
	}
	/**
	 * This field is created when the activity object is constructed, before onCreate. Only SUCCESS
	 * enables the camera view; every other status goes to the base class's handling.
	 */
	private BaseLoaderCallback openCvLoaderCallback = 
			new BaseLoaderCallback(this) {
		@Override
		public void onManagerConnected(int status) {
			switch (status) {
			case LoaderCallbackInterface.SUCCESS:
				getCameraView(ArCodeScanActivity.this).enableView();
				break;
			default:
				super.onManagerConnected(status);
				break;
			}
		}
	};
}
