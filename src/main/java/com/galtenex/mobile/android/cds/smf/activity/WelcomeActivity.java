/*
 * Runs a splash screen that writes first-run defaults, animates the app name, requests missing
 * runtime permissions and then opens the home or login screen. onCreate stores preferences, picks
 * a background from the locale's country and starts the permission check. The name view's first
 * pre-draw starts a slide-in, whose end starts a scale pulse, whose end posts LoginTask. On API 23
 * and up the permission result callback also posts LoginTask, while below 23 onCreate posts it
 * directly. LoginTask picks the next activity from a saved value and finishes the splash.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.view.animation.TranslateAnimation;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.app.MyApplication;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import decoder.StringDecoder;

public class WelcomeActivity extends Base1Activity {

	private static String TAG;
	public static String APPID;
	public static String APPKEY;

	static {
		StringDecoder.initClass(WelcomeActivity.class, 286);
		TAG = StringDecoder.decode(10061);
		APPID = StringDecoder.decode(10062);
		APPKEY = StringDecoder.decode(10063);
	}

	public Handler handler = new Handler();
	/** 定义一个线程任务 **/
	public LoginTask task = new LoginTask();
	/**
	 * Set after the first pre-draw so the animation starts only once; the listener stays
	 * registered and keeps returning true so drawing continues.
	 */
	public boolean isCal = false;
	public TextView view;
	public DisplayMetrics displayMetrics = null;
	public String navigationResult;

	public String[] permissions = { StringDecoder.decode(10064),
			StringDecoder.decode(10065), StringDecoder.decode(10066),
			StringDecoder.decode(10067), StringDecoder.decode(10068),
			StringDecoder.decode(10069), StringDecoder.decode(10070),
			StringDecoder.decode(10071),
			StringDecoder.decode(10072),
			StringDecoder.decode(10073),
			StringDecoder.decode(10074),
			StringDecoder.decode(10075), StringDecoder.decode(10076),
			StringDecoder.decode(10077), StringDecoder.decode(10078),
			StringDecoder.decode(10079) };

	public List<String> mPermissionList = new ArrayList<>();

	private RelativeLayout rl_bg;

	private static final int MY_PERMISSIONS_REQUEST_CALL_CAMERA = 0;

	@Override
	public void onRequestPermissionsResult(int requestCode,
			String[] permissions, int[] grantResults) {
		// Code 2 is the one used in onCreate. Each denied entry is checked, but only for one fixed
		// permission: when the system says a rationale should be shown, a toast appears and the
		// app exits. Other denials are ignored.
		if (requestCode == 2) {
			// 若有未授予的权限，再确定是否要提示用户必须授权
			for (int i = 0; i < grantResults.length; i++) {

				if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
					if (StringDecoder.decode(10096).equals(permissions[i])) {
						boolean shouldShowRequestPermissionRationale = ActivityCompat
								.shouldShowRequestPermissionRationale(this,
										permissions[i]);
						if (shouldShowRequestPermissionRationale) {
							Toast.makeText(this,
									R.string.permission_required_camera,
									Toast.LENGTH_LONG).show();
							MyApplication.getAppManager().AppExit(this);
						}
					}
				}
			}
		}

		super.onRequestPermissionsResult(requestCode, permissions, grantResults);

		// Posted whatever the request code or outcome; if the activity is already finishing by the
		// time it runs, LoginTask's isFinishing check makes that run do nothing.
		handler.postDelayed(task, 1000);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 无标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		mContext = this;

		preferenceHelper.setDataSave(StringDecoder.decode(10080),
				StringDecoder.decode(10081));
		// 进入界面
		setContentView(R.layout.activity_welcome);

		displayMetrics = getResources().getDisplayMetrics();

		rl_bg = (RelativeLayout) findViewById(R.id.rl_bg);
		Locale locale = getResources().getConfiguration().locale;
		// getCountry gives the country code, not the language; one background is used when it
		// contains a fixed value, the other in every other case.
		String language = locale.getCountry();
		if (language.contains(StringDecoder.decode(10082))) {
			rl_bg.setBackgroundResource(R.drawable.bg_ch);
		} else {
			rl_bg.setBackgroundResource(R.drawable.bg_en);
		}

		// These defaults, among them AndroidUtil.HTTP and AndroidUtil.STRHTTP, are written only
		// when a saved value equals a fixed string.
		if (StringDecoder.decode(10083).equals(
				preferenceHelper.getSavedData(StringDecoder.decode(10084),
						StringDecoder.decode(10085)))) {
			preferenceHelper.setDataSave(StringDecoder.decode(10086), StringDecoder.decode(10087));
			preferenceHelper.setDataSave(
					StringDecoder.decode(10088),
					StringDecoder.decode(10089));

			preferenceHelper.setDataSave(StringDecoder.decode(10090),
					StringDecoder.decode(10091));
			preferenceHelper.setDataSave(StringDecoder.decode(10092), AndroidUtil.HTTP);
			preferenceHelper.setDataSave(StringDecoder.decode(10093),
					AndroidUtil.STRHTTP);
			preferenceHelper.setDataSave(StringDecoder.decode(10094), StringDecoder.decode(10095));

		}

		view = (TextView) findViewById(R.id.app_name);
		view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {
					@Override
					public boolean onPreDraw() {
						if (!isCal) {
							// The first pre-draw comes after layout, so the measurements are valid
							// here. Example: left 100 and width 300 make the slide start at an
							// offset of -400, so the view begins with its right edge at its
							// parent's left edge.
							int width = view.getMeasuredWidth();
							int mLeft = view.getLeft();
							startTranslate(mLeft, width);
							isCal = true;
						}
						return true;
					}
				});

		// 若为Android 6.0(23)以上，则需要将未获取的权限动态获取
		if (Build.VERSION.SDK_INT >= 23) {
			mPermissionList.clear();
			for (int i = 0; i < permissions.length; i++) {
				if (ContextCompat.checkSelfPermission(this, permissions[i]) != PackageManager.PERMISSION_GRANTED) {
					mPermissionList.add(permissions[i]);
				}
			}

			// With everything already granted only a toast appears and nothing is posted here, so
			// moving on depends solely on the animation chain posting LoginTask.
			if (mPermissionList.isEmpty()) {// 未授予的权限为空，表示都授予了
				Toast.makeText(this, R.string.already_granted, Toast.LENGTH_LONG)
						.show();
			} else {// 请求权限方法
				String[] permissions = mPermissionList
						.toArray(new String[mPermissionList.size()]);
				// 真正注册权限的方法
				ActivityCompat.requestPermissions(this, permissions, 2);
			}

		} else {// 6.0以下的版本简化权限注册，直接进行下一步
			handler.postDelayed(task, 1000);
		}

	}

	// 部署动画
	private void startTranslate(int mLeft, int width) {

		TranslateAnimation tranAnim = new TranslateAnimation(-(mLeft + width),
				0, 0, 0);
		tranAnim.setDuration(1500);
		tranAnim.setAnimationListener(new Animation.AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {

			}

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startScale();
			}
		});
		view.startAnimation(tranAnim);
	}

	/**
	 * After a 500 ms pause the text grows to 1.5 times its size about its centre, then shrinks
	 * back on one reverse repeat: 2 × 800 = 1600 ms. With the 1500 ms slide and the final 1000 ms
	 * delay, LoginTask runs about 4.6 s after the first draw.
	 */
	private void startScale() {
		// 线程延迟
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// 四个值分别表示 起始的 x轴缩放比例、终点的x轴缩放比例、起始的y轴缩放比例、终点的y轴缩放比例、 表示x轴在自身的那个位置缩放
				// 、表示Y轴在自身的那个位置缩放
				ScaleAnimation scale = new ScaleAnimation(1.0f, 1.5f, 1.0f,
						1.5f, Animation.RELATIVE_TO_SELF, 0.5f,
						Animation.RELATIVE_TO_SELF, 0.5f);
				scale.setRepeatCount(1);
				scale.setDuration(800);
				scale.setRepeatMode(Animation.REVERSE);
				scale.setAnimationListener(new Animation.AnimationListener() {
					@Override
					public void onAnimationStart(Animation animation) {
					}

					@Override
					public void onAnimationRepeat(Animation animation) {
					}

					@Override
					public void onAnimationEnd(Animation animation) {
						handler.postDelayed(task, 1000);
					}
				});
				view.startAnimation(scale);
			}
		}, 500);
	}

	// 当按下返回键，取消线程的执行
	@Override
	public void onBackPressed() {
		// Cancels the delayed navigation so that leaving the splash with back does not open the
		// next screen afterwards.
		handler.removeCallbacks(task);
		super.onBackPressed();
	}

	// 任务
	class LoginTask implements Runnable {
		@Override
		public void run() {
			// The task is posted both when the animation ends and after the permission step, and
			// runs once.
			if (isFinishing()) {
				// A second post, such as the one from the permission result after the animation's,
				// finds the activity finishing from the first run and stops here.
				return;
			}
			Intent intent;
			// When the saved value differs from the fixed string the user goes to V2HomeActivity,
			// otherwise to LocusLoginActivity; the splash then finishes so back does not return to
			// it.
			if (!StringDecoder.decode(2664).equals(preferenceHelper.getSavedData(
					StringDecoder.decode(2665), StringDecoder.decode(2666)))) {
				intent = new Intent(WelcomeActivity.this, V2HomeActivity.class);
			} else {
				intent = new Intent(WelcomeActivity.this,
						LocusLoginActivity.class);
			}

			startActivity(intent);
			overridePendingTransition(android.R.anim.slide_in_left,
					android.R.anim.slide_out_right);
			WelcomeActivity.this.finish();
		}
	}

}
