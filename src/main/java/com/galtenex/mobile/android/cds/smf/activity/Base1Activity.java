/*
 * Base activity that prepares the shared helpers each subclass uses in onCreate: the preference
 * helper, the progress dialog helper, the saved username, the current language, the app files path
 * and a main-thread Handler. It also creates a HomeWatcher whose home, long-home and screen-off
 * callbacks set the static isStartLogin flag, and onResume consumes that flag by calling
 * ActivityUtils.startLoginResume once. The watcher is stopped and dropped in onStop and onDestroy,
 * and onStart rebuilds it when it is null, so it only watches while the activity is started. On
 * SDK level 26 only, a translucent or floating window has its requested orientation reset by
 * reflection before super.onCreate runs.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.Window;

import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.BaseActivity;
import com.galtenex.scan.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import decoder.StringDecoder;

public class Base1Activity extends BaseActivity implements View.OnClickListener{

	/**
	 * Static log tag used by the onStart and onStop log lines.
	 */
	public static String TAG = StringDecoder.decode(8225);
	/**
	 * Default value only; onCreate replaces it with the value read from preferences.
	 */
	public String username = StringDecoder.decode(8226);

	public Context mContext;
	/**
	 * Static, so it is shared by every instance and also by BaseFragmentActivity; whichever of
	 * these activities resumes next consumes it.
	 */
	public static boolean isStartLogin=false;
	public PreferenceHelper preferenceHelper=null;
	public ProgressDialogHelper pdHelper;
	public Handler tmpHandler=null;
	public Activity mActivity;
	public boolean isFinish=true;

	/** home key listener */
	public HomeWatcher mHomeWatcher = null;

	/**
	 * Default value only; onCreate overwrites it with AndroidUtil.getLanguage.
	 */
	public String locale = StringDecoder.decode(8227);

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The reset is done before super.onCreate, so the orientation is already cleared when the
		// base class runs; the log records whether the reflective write succeeded.
		if(Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()){
			boolean result = fixOrientation();
			Log.i(StringDecoder.decode(8232), StringDecoder.decode(8233)+result);
		}

		super.onCreate(savedInstanceState);
		// Called after super.onCreate but before any setContentView, so subclasses must set their
		// layout only after this method returns.
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		mContext = this;	
		preferenceHelper=PreferenceHelper.getInstance(mContext);
		pdHelper = ProgressDialogHelper.getInstance();
		username = preferenceHelper.getSavedData(StringDecoder.decode(8234), StringDecoder.decode(8235));

		locale = AndroidUtil.getLanguage(mContext);

		// A static path, so every activity's onCreate rewrites it with the same internal files
		// directory.
		FileUtils.SDPATH = getApplicationContext().getFilesDir().getAbsolutePath() ;	

		mActivity = this;
		tmpHandler = new Handler();

		// On a new instance the field is still null, so the watcher is always built and started
		// here.
		if(mHomeWatcher == null) { 
			mHomeWatcher = new HomeWatcher(this);  
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {              
				@Override  
				public void onHomePressed() {  
					AndroidUtility.writeLog(StringDecoder.decode(8266), StringDecoder.decode(8267));  
					isStartLogin=true;
				}  

				@Override  
				public void onHomeLongPressed() {
					AndroidUtility.writeLog(StringDecoder.decode(8264), StringDecoder.decode(8265));	
					isStartLogin=true;
				}  

				@Override  
				public void onScreenOff() {
				AndroidUtility.writeLog(StringDecoder.decode(8268),StringDecoder.decode(8269));
				isStartLogin=true;
				}
			});  
			mHomeWatcher.startWatch();  
		}  
	}

	@Override
	protected void onDestroy() {
		// Covers the case where onStop did not already drop the watcher.
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
			mHomeWatcher=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		// setSkin is an empty hook here, run on every resume so that subclasses can override it.
		setSkin();
		if(isStartLogin){
			ActivityUtils.startLoginResume(this,preferenceHelper);
			// Clearing the flag after the call makes each home or screen-off event trigger
			// startLoginResume only once.
			isStartLogin=false;
		}
	}

	@Override
	protected void onStart() {			
		super.onStart();
		AndroidUtility.writeLog(TAG, StringDecoder.decode(8236));	

		// After onStop the field is null, so a restart rebuilds the watcher with the same
		// callbacks; on the first start it already exists from onCreate and this block is skipped.
		if(mHomeWatcher == null) { 
			mHomeWatcher = new HomeWatcher(this);  
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {              
				@Override  
				public void onHomePressed() {  
					AndroidUtility.writeLog(StringDecoder.decode(8301), StringDecoder.decode(8302));  
					isStartLogin=true;
				}  

				@Override  
				public void onHomeLongPressed() {
					AndroidUtility.writeLog(StringDecoder.decode(8299), StringDecoder.decode(8300));	
					isStartLogin=true;
				}  

				@Override  
				public void onScreenOff() {
				AndroidUtility.writeLog(StringDecoder.decode(8303),StringDecoder.decode(8304));
				isStartLogin=true;
				}
			});  
			mHomeWatcher.startWatch();  
		}  

	}

	public void setSkin(){}

	public void onClick(View v) {

	}

	public void onFinish(View v) {
		// Reports RESULT_CANCELED to the caller before closing.
		setResult(Activity.RESULT_CANCELED);
		finish();
	}
	@Override
	protected void onStop() {	 
		super.onStop();
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
			mHomeWatcher=null;
		}		
		AndroidUtility.writeLog(TAG, StringDecoder.decode(8237));	
	}

	/* android 8.0 透明主题 Activity 横竖屏问题 */
	private boolean isTranslucentOrFloating(){
		// Any reflection failure leaves this false, so the orientation fix is simply skipped.
		boolean isTranslucentOrFloating = false;
		TypedArray ta = null;
		try {
			int [] styleableRes = (int[]) Class.forName(StringDecoder.decode(8229)).getField(StringDecoder.decode(8230)).get(null);
			ta = obtainStyledAttributes(styleableRes);
			Method m = ActivityInfo.class.getMethod(StringDecoder.decode(8231), TypedArray.class);
			m.setAccessible(true);
			// Invoked with a null receiver, so the reflected ActivityInfo method must be static.
			isTranslucentOrFloating = (boolean)m.invoke(null, ta);
			m.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (ta != null) {
				// The TypedArray is recycled in finally, so it is released on both the success and
				// the failure path.
				ta.recycle();
			}
		}
		return isTranslucentOrFloating;
	}

	private boolean fixOrientation() {
		boolean result = true;
		try {
			Field field = Activity.class.getDeclaredField(StringDecoder.decode(8228));
			field.setAccessible(true);
			ActivityInfo o = (ActivityInfo)field.get(this);
			// -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED, which removes any fixed
			// orientation request.
			o.screenOrientation = -1;
			field.setAccessible(false);
		} catch (Exception e) {
			e.printStackTrace();
			// Returns false on any failure; onCreate only logs this value and then continues.
			result = false;
		}
		return result;
	}

}
