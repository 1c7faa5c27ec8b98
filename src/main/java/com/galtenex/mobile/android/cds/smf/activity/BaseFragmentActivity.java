/*
 * FragmentActivity base with the same lifecycle pattern as Base1Activity, but with fewer helpers:
 * it sets up preferences, the saved username, the files path, a Handler and a HomeWatcher. Its
 * watcher callbacks write to Base1Activity.isStartLogin, the same static flag, so a home press or
 * screen-off during either kind of activity sends the next resumed one through
 * ActivityUtils.startLoginResume. The watcher lives from onCreate or onStart until onStop or
 * onDestroy. On SDK level 26, a translucent or floating window has its orientation reset by
 * reflection before super.onCreate runs.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.TypedArray;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.scan.utils.PreferenceHelper;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import decoder.StringDecoder;

public class BaseFragmentActivity extends FragmentActivity {

	/**
	 * Static log tag used by the onStart and onStop log lines.
	 */
	public static String TAG = StringDecoder.decode(2105);
	protected BaseFragmentActivity mContext;

	/**
	 * Default value only; onCreate replaces it with the stored preference value.
	 */
	protected String username = StringDecoder.decode(2106);
	

	public PreferenceHelper preferenceHelper=null;
	

	public Handler tmpHandler=null;
	public Activity mActivity;

	/** home key listener */
	protected HomeWatcher mHomeWatcher = null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		// The check runs before super.onCreate, so the requested orientation is cleared before the
		// base class runs.
		if(Build.VERSION.SDK_INT == 26 && isTranslucentOrFloating()){
			boolean result = fixOrientation();
			Log.i(StringDecoder.decode(2111), StringDecoder.decode(2112)+result);
		}
		super.onCreate(savedInstanceState);
		mContext = this;	
		preferenceHelper=PreferenceHelper.getInstance(mContext);
		
		username = preferenceHelper.getSavedData(StringDecoder.decode(2113), StringDecoder.decode(2114));

		// A static path that is shared with Base1Activity, which writes the same value.
		FileUtils.SDPATH = getApplicationContext().getFilesDir().getAbsolutePath();
		mActivity = this;
		tmpHandler = new Handler();
		// On a fresh instance the field is null here, so this block always builds and starts the
		// watcher.
		if(mHomeWatcher == null) { 
			mHomeWatcher = new HomeWatcher(this);  
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {              
				@Override  
				public void onHomePressed() {  
					AndroidUtility.writeLog(StringDecoder.decode(3508), StringDecoder.decode(3509));  
					// Writes the flag owned by Base1Activity rather than a field of this class.
					Base1Activity.isStartLogin=true;
				}  

				@Override  
				public void onHomeLongPressed() {
					AndroidUtility.writeLog(StringDecoder.decode(3506), StringDecoder.decode(3507));	
					Base1Activity.isStartLogin=true;
				}  

				@Override  
				public void onScreenOff() {
				AndroidUtility.writeLog(StringDecoder.decode(3510),StringDecoder.decode(3511));
				Base1Activity.isStartLogin=true;
				}
			});  
			mHomeWatcher.startWatch();  
		}  
	}


	@Override
	protected void onDestroy() {
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
			mHomeWatcher=null;
		}
		super.onDestroy();
	}

	@Override
	protected void onResume() {
		super.onResume();	
		// Reads and clears the shared flag, so login resumes once per event regardless of which
		// activity type set it.
		if(Base1Activity.isStartLogin){
			ActivityUtils.startLoginResume(this,preferenceHelper);
			Base1Activity.isStartLogin=false;
		}
	}

	@Override
	protected void onStart() {			
		super.onStart();
		AndroidUtility.writeLog(TAG, StringDecoder.decode(2115));	
		// Only runs after onStop has dropped the watcher; on the first start it already exists
		// from onCreate.
		if(mHomeWatcher == null) { 
			mHomeWatcher = new HomeWatcher(this);  
			mHomeWatcher.setOnHomePressedListener(new HomeWatcher.OnHomePressedListener() {              
				@Override  
				public void onHomePressed() {  
					AndroidUtility.writeLog(StringDecoder.decode(3501), StringDecoder.decode(3502));  
					Base1Activity.isStartLogin=true;
				}  

				@Override  
				public void onHomeLongPressed() {
					AndroidUtility.writeLog(StringDecoder.decode(3499), StringDecoder.decode(3500));	
					Base1Activity.isStartLogin=true;
				}  

				@Override  
				public void onScreenOff() {
				AndroidUtility.writeLog(StringDecoder.decode(3503),StringDecoder.decode(3504));
				Base1Activity.isStartLogin=true;
				}
			});  
			mHomeWatcher.startWatch();  
		}  

	}

	@Override
	protected void onStop() {	 
		super.onStop();
		// The watcher is stopped on every stop, so home presses are not tracked while the activity
		// is in the background.
		if (mHomeWatcher != null) {
			mHomeWatcher.stopWatch();
			mHomeWatcher=null;
		}		
		
		AndroidUtility.writeLog(TAG, StringDecoder.decode(2116));	
	}

	  private boolean isTranslucentOrFloating(){
	        // Stays false if any reflective step throws, which skips the orientation fix.
	        boolean isTranslucentOrFloating = false;
	        try {
	            int [] styleableRes = (int[]) Class.forName(StringDecoder.decode(2108)).getField(StringDecoder.decode(2109)).get(null);
	            TypedArray ta = obtainStyledAttributes(styleableRes);
	            Method m = ActivityInfo.class.getMethod(StringDecoder.decode(2110), TypedArray.class);
	            m.setAccessible(true);
	            // Called with a null receiver, so the reflected method must be static.
	            isTranslucentOrFloating = (boolean)m.invoke(null, ta);
	            m.setAccessible(false);
	        } catch (Exception e) {
	            e.printStackTrace();
	        }
	        return isTranslucentOrFloating;
	    }

	    private boolean fixOrientation() {
	        boolean result = true;
	        try {
	            Field field = Activity.class.getDeclaredField(StringDecoder.decode(2107));
	            field.setAccessible(true);
	            ActivityInfo o = (ActivityInfo)field.get(this);
	            // -1 is ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED.
	            o.screenOrientation = -1;
	            field.setAccessible(false);
	        } catch (Exception e) {
	            e.printStackTrace();
	            result = false;
	        }
	        return result;
	    }

}
