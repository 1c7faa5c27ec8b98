/*
 * Base activity that registers each screen with the application's activity manager when it is
 * created and unregisters it when it is destroyed. It also gets the shared PreferenceHelper and
 * reads the saved language setting into mLanguage. Subclasses must call super.onCreate before they
 * use mContext or preferenceHelper, because both are set only there.
 */
package com.galtenex.scan;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class BaseActivity extends Activity implements View.OnClickListener {
	public Context mContext;
	public TextView tv_head,  tv_more;
	public ImageView iv_search;
	public PreferenceHelper preferenceHelper = null;

	/**
	 * The initial value is only a default: onCreate replaces it with the stored preference, or
	 * with the fallback passed to getSavedData.
	 */
	private String mLanguage = StringDecoder.getString(198);



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		Log.d(StringDecoder.getString(199), StringDecoder.getString(200));
		super.onCreate(savedInstanceState);
		mContext = this;
		MyApplication.getAppManager().addActivity(this);
		// activity页面管理

		preferenceHelper = PreferenceHelper.getInstance(mContext);
		mLanguage = preferenceHelper.getSavedData(StringDecoder.getString(201), StringDecoder.getString(202));
		// 语言参数
	}

	public void onFinish(View v) {
		finish();
	}

	@Override
	protected void onDestroy() {
		Log.d(StringDecoder.getString(203), StringDecoder.getString(204));
		MyApplication.getAppManager().finishActivity(this);
		// activity页面管理
		System.gc();
		
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		Log.d(StringDecoder.getString(205), StringDecoder.getString(206));

		super.onPause();
	}


	/**
	 * The cast is unchecked, so if the assigned variable's type does not match the found view, a
	 * ClassCastException is thrown at the caller's assignment.
	 */
	public <T extends View> T $(int id) {
		return (T) super.findViewById(id);
	}

	public <T extends View> T $(View view, int id) {
		return (T) view.findViewById(id);
	}

	/**
	 * Left empty so subclasses can register this activity as a click listener and override the
	 * method.
	 */
	@Override
	public void onClick(View v) {

	}
}
