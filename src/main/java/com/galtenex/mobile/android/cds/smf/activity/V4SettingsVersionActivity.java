/*
 * Shows the installed app version and the AR scanner library version, and starts a server update
 * check on request. onCreate loads the layout and then init fills the title, back button and both
 * version labels. onUpdate calls updateTask, which sends an APPReqDto carrying the installed
 * version code through BaseEncodeAsynchTask. Its callback decodes the reply's data with the same n
 * value made for the request and hands a localized title and message, a must-update flag and a
 * download URL to UpdateManager. When the reply code does not match, the server's message is shown
 * as a toast instead.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.arcode2sdk.ARScannerActivity;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.portal.APPReqDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask.CallBack;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;

import decoder.StringDecoder;

// 版本号和升级入口
public class V4SettingsVersionActivity extends Base1Activity {
	  private TextView tv_head;
	  private ImageView back;
	  private TextView tv_version;
	  private TextView tv_ar_version;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android only accepts window features before content is added, so this call has to stay
		// ahead of setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v4_settings_version_layout);
		init();
	}
	
	private void init(){
		tv_head = (TextView)$(R.id.tv_title);
		tv_head.setText(R.string.msg_version);
		
		back = (ImageView)findViewById(R.id.v3_title_back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				V4SettingsVersionActivity.this.finish();
			}
		});
		
		tv_version = (TextView)$(R.id.tv_version);
		tv_ar_version = (TextView)$(R.id.tv_ar_version);
		// Joins a string resource, a decoded string and the installed version name into one label.
		tv_version.setText(getString(2131297058) + StringDecoder.decode(4823) + getAppVersionName(mContext));
		String ar_version = ARScannerActivity.version();
		// One decoded substring of the AR library's version text is replaced by another before it
		// is displayed.
		tv_ar_version.setText(ar_version.replace(StringDecoder.decode(4824), StringDecoder.decode(4825)));
	}
	
    /**
     * Ignores its View argument and only starts the update request.
     */
    public void onUpdate(View view) {
    	updateTask();
	}
    
    /**
     * Asks PackageManager for this package's versionName. Any exception is swallowed, so the
     * decoded default is returned in that case.
     */
    public static String getAppVersionName(Context context) {
          String versionName = StringDecoder.decode(4822); 
          try { 
               PackageManager pm = context.getPackageManager();
               PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
               versionName = pi.versionName; 
          } catch (Exception e) { 
          } 
          return versionName; 
    } 

    /**
     * Returns 0 when the package lookup throws, so callers always get a non-null value.
     */
    public static Integer getAppVersionCode(Context context) { 
          Integer versionCode = 0; 
          try { 
               PackageManager pm = context.getPackageManager();
               PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0); 
               versionCode = pi.versionCode; 
          } catch (Exception e) {return versionCode;} 
          return versionCode; 
    } 
    
    private void updateTask() {
        APPReqDto appReqDto = new APPReqDto();
        appReqDto.setCompanyCode(StringDecoder.decode(4826));
        appReqDto.setAppCode(StringDecoder.decode(4827));
        // The version code is 0 if it could not be read.
        appReqDto.setVersionNum(getAppVersionCode(getApplicationContext()));
        appReqDto.setLocale(AndroidUtil.getLanguage(mContext));
        
        try {
            AndroidUtil.objectToMap(appReqDto);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String apiurl = AndroidUtil.apiBuild(mContext, StringDecoder.decode(4828));
        // n is made once per request and captured by the callback below. The reply data can only
        // be decoded with this same value.
        String n = AndroidUtil.getN();
        BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(appReqDto), StringDecoder.decode(4829), apiurl, n, true, 0);
        task.setCallBack(new CallBack() {
            @Override
            public void setStr(String str) {
                ResponseBasicEncodeDto data = JSON.parseObject(str, ResponseBasicEncodeDto.class);
                Log.d(StringDecoder.decode(4386), str);
                // If the response code is null, equals returns false and the else branch shows the
                // server message.
                if(StringDecoder.decode(4387).equals(data.getCode())) {
                    String d = AndroidUtil.deCodeJson(data.getData(), n);
                    StringDecoder.decode(4388);
                    StringDecoder.decode(4389);
                    StringDecoder.decode(4390);
                    // The title and message fields each hold a JSON object keyed by language. The
                    // current language picks the text, and a missing key gives null.
                    String title = JSON.parseObject(JSON.parseObject(d).getString(StringDecoder.decode(4391))).getString(AndroidUtil.getLanguage(mContext));
                    String msg = JSON.parseObject(JSON.parseObject(d).getString(StringDecoder.decode(4392))).getString(AndroidUtil.getLanguage(mContext));
                    // getIntValue yields 0 when the key is absent, and that 0 is passed on as the
                    // must-update flag.
                    int isMust = JSON.parseObject(d).getIntValue(StringDecoder.decode(4393));
                    String downloadUrlCode = JSON.parseObject(d).getString(StringDecoder.decode(4394));
                    String url = AndroidUtil.apiBuild(mContext , StringDecoder.decode(4395));
                    // The download URL is the built API base, then five decoded pieces, then the
                    // code taken from the reply.
                    String download = url + StringDecoder.decode(4396) + StringDecoder.decode(4397) + StringDecoder.decode(4398)
                            + StringDecoder.decode(4399) + StringDecoder.decode(4400) + downloadUrlCode;
                    UpdateManager mUpdateManager = new UpdateManager(mContext, download, title, isMust, msg);
                    mUpdateManager.checkUpdateInfo();
                } else {
                    AndroidUtil.showToastMessage(mContext, data.getMessage());
                }
            }
            
            @Override
            public void setErr() {
                
            }
            
            @Override
            public void doSomething() {
                
            }
        });
        task.execute();
    }
}
