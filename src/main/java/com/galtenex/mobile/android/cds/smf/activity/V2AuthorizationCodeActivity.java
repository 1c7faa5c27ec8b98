/*
 * Screen where the user types an authorization code, which is sent with device details and values
 * taken from a JSON payload to a server endpoint. onCreate must run first: it fills the payload
 * fields from the intent extras, and the OK handler later reads them in verifyByCodeTask. The
 * request goes out through BaseEncodeAsynchTask with a per-request random string, and the callback
 * uses that same string to decode the response data. A success code together with a listed message
 * code opens V4UaidInfoActivity with the decoded JSON and closes this screen; any other outcome
 * shows a toast and keeps the user here.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.smf.device.DeviceInfo;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.content.smf.uaid.QueryUaidRequestDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import decoder.StringDecoder;

/**
 * verifyCode get success response goto V4UaidInfoActivity
 */
public class V2AuthorizationCodeActivity extends Base1Activity {

	/**
	 * Default values; onCreate replaces them from the payload only when the intent carries extras.
	 */
	public String code = StringDecoder.decode(10225);

	private String msgCode = StringDecoder.decode(10226);
	private String uaidId = StringDecoder.decode(10227);
	/**
	 * Stays 0 unless the payload supplies a value, and is overwritten again from a successful
	 * response.
	 */
	private int uaidType = 0;
	public String arsdkExtendedInfo = StringDecoder.decode(10228);
	private String fromChannel = StringDecoder.decode(10229);
	private String reqCode = StringDecoder.decode(10230);
	private String longUrl = StringDecoder.decode(10231);
	/**
	 * Copied into the request only when qrresult is 1 or 3.
	 */
	private int auth = 0;
	/**
	 * Selects which pair of endpoints verifyByCodeTask uses; it stays 0 without extras, which
	 * leads to the second pair.
	 */
	private int qrresult = 0;
	
	private TextView tv_head;
	private EditText et_code;
	private Button ok;
	private LinearLayout body_layout1;
	private LinearLayout body_layout;

	public ImageView back;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_accesscode);
		mContext = V2AuthorizationCodeActivity.this;

		Bundle bundle = getIntent().getExtras();
		if (null != bundle) {
			code = bundle.getString(StringDecoder.decode(10246));
			arsdkExtendedInfo = bundle.getString(StringDecoder.decode(10247));
			auth = bundle.getInt(StringDecoder.decode(10248));
			qrresult = bundle.getInt(StringDecoder.decode(10249));
			
			// The payload must parse as a JSON object and hold every nested object and key read
			// below. A missing nested object makes the chained get throw, and nothing here catches
			// it.
			JSONObject jsono=JSON.parseObject(code);
			JSONArray menuItem=JSON.parseArray(jsono.getJSONObject(StringDecoder.decode(10250)).get(StringDecoder.decode(10251)).toString());
			JSONArray roleTypes=JSON.parseArray(jsono.getJSONObject(StringDecoder.decode(10252)).get(StringDecoder.decode(10253)).toString());
			msgCode=jsono.getJSONObject(StringDecoder.decode(10254)).get(StringDecoder.decode(10255)).toString();
			uaidId=jsono.getJSONObject(StringDecoder.decode(10256)).get(StringDecoder.decode(10257)).toString();
			uaidType = jsono.getJSONObject(StringDecoder.decode(10258)).getIntValue(StringDecoder.decode(10259));
			fromChannel=jsono.getJSONObject(StringDecoder.decode(10260)).get(StringDecoder.decode(10261)).toString();
			reqCode=jsono.getJSONObject(StringDecoder.decode(10262)).get(StringDecoder.decode(10263)).toString(); 
			longUrl=jsono.getJSONObject(StringDecoder.decode(10264)).get(StringDecoder.decode(10265)).toString();

		}

		
		tv_head = (TextView) findViewById(R.id.tv_header);
		tv_head.setText(R.string.please_enter_authorization_code);
		et_code = (EditText) findViewById(R.id.edit_code);
		ok = (Button) findViewById(R.id.btn_ok);
		 
		ok.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				
				
				// The entry is trimmed, so leading or trailing spaces never reach the server.
				String etCode = et_code.getText().toString().trim();	
				// If the trimmed entry equals this fixed decoded value, a toast is shown and no
				// request is sent.
				if ((StringDecoder.decode(6182)).equals(etCode)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.msg_empty_authorization_code);
					return;
				}
				verifyByCodeTask(etCode, arsdkExtendedInfo);
			}
		});
		
		body_layout1=(LinearLayout)findViewById(R.id.body_layout1);
		body_layout=(LinearLayout)findViewById(R.id.body_layout);
		
		back = (ImageView)findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 0 equals Activity.RESULT_CANCELED, so the caller sees a cancelled result.
				setResult(0);
				finish();
			}
		});
		
		
	}
	
	
	/**
	 * Sends the typed code as the request's verify info, together with the uaid id, channel and
	 * long URL parsed in onCreate.
	 */
	private void verifyByCodeTask(String result, String arsdkExtendedInfo){

		 QueryUaidRequestDto  q = new QueryUaidRequestDto ();
		 DeviceInfo deviceInfo = new DeviceInfo();
		 deviceInfo.setOs(StringDecoder.decode(10232));
		 deviceInfo.setUdid(CustomersApplication.udid);
		 deviceInfo.setModel(Build.MODEL);
		 deviceInfo.setOs_version(Build.VERSION.RELEASE);
		 deviceInfo.setBrand(Build.MANUFACTURER);		 
		 q.setDriveUdid(CustomersApplication.udid);
		 // The device info is serialized to a JSON string and nested inside the request, not sent
		 // as an object.
		 q.setDriveInfo(JSON.toJSONString(deviceInfo));
		 q.setLongUrl(longUrl);
   	     q.setDriveType(StringDecoder.decode(10233));
		 q.setFromVerifyId(uaidId);
		 q.setVerifyInfo(result);
		 q.setFromChannel(fromChannel);
		 q.setLocale(AndroidUtil.getLanguage(mContext));
		 q.setArsdkExtendedInfo(arsdkExtendedInfo);
	     String idType=StringDecoder.decode(10234);		 
			String api = "";
		// For qrresult 1 or 3 the endpoint comes from the first pair and the auth flag is
		// attached. Any other value, including the default 0, uses the second pair without the
		// flag. Within each pair, a saved preference picks the endpoint.
		if (qrresult == 1|| qrresult==3) {
				if (StringDecoder.decode(10235).equals(preferenceHelper.getSavedData(
						StringDecoder.decode(10236), StringDecoder.decode(10237)))) {
					api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10238));
				} else {
					api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10240));
				}
				q.setIsTrue(auth);
		} else {
			if (StringDecoder.decode(10241).equals(preferenceHelper.getSavedData(
					StringDecoder.decode(10242), StringDecoder.decode(10243)))) {
				api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10244));
			} else {
				api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(10245));
			}
		}

		 // Final so the callback can capture it. The response data is decoded with this same
		 // string, so it must not change between the request and the reply.
		 final String randomStr = AndroidUtil.getN();		 
		 BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
					JSON.toJSONString(q), StringDecoder.decode(10239), api, randomStr,true);
       
		 task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			 
			 
			 @Override
			 public void doSomething() {
				 
			 }

			 @Override
			 public void setStr(String string) {

				 String code = "";
					code = string;
					ResponseBasicEncodeDto res = JSON.parseObject(code,ResponseBasicEncodeDto.class);	
					String returnCode = res.getCode();
					List<String> fauCodeList = new ArrayList<String>();
					List<String> msgCodeCase8 = Arrays.asList(ActivityUtils.MsgCodeCase8);
					// Only this return code leads to decoding; any other code just toasts the
					// server message.
					if ((StringDecoder.decode(6157)).equals(returnCode)) {
						String decodeStr = AndroidUtil.deCodeJson(res.getData(), randomStr);
						
						JSONObject jsono=JSON.parseObject(decodeStr);
						msgCode=jsono.getJSONObject(StringDecoder.decode(6158)).get(StringDecoder.decode(6159)).toString(); 
						// Membership in ActivityUtils.MsgCodeCase8 decides between continuing and
						// showing an error.
						if(msgCodeCase8.contains(msgCode)) {
							AndroidUtil.showToastMessage(mContext,res.getMessage());
							uaidId=jsono.getJSONObject(StringDecoder.decode(6160)).get(StringDecoder.decode(6161)).toString();
							uaidType = jsono.getJSONObject(StringDecoder.decode(6162)).getIntValue(StringDecoder.decode(6163));
							fromChannel=jsono.getJSONObject(StringDecoder.decode(6164)).get(StringDecoder.decode(6165)).toString();
							Intent i1 = new Intent(mContext,V4UaidInfoActivity.class);
							Bundle mBundle= new Bundle();
							   // Forwards the decoded JSON, not the raw response, as the next
							   // screen's payload.
							   mBundle.putString(StringDecoder.decode(6166), decodeStr);
							   i1.putExtras(mBundle);
							   startActivityForResult(i1,6);    
							   overridePendingTransition(R.anim.fade, R.anim.hold);
								// Finishing right after the launch removes this screen from the
								// back stack.
								finish();
						} else {
							try{
								// Reads the error text from a nested JSON string, keyed by the
								// current locale. Any missing level throws, and the catch below
								// falls back to the generic message.
								String errorMsg = JSON.parseObject(JSON.parseObject(jsono.getJSONObject(StringDecoder.decode(6167)).get(StringDecoder.decode(6168)).toString()).get(locale).toString()).get(StringDecoder.decode(6169)).toString();
								AndroidUtil.showToastMessage(
										mContext,
										errorMsg);
							}catch(Exception e) {
								e.printStackTrace();
								AndroidUtil.showToastMessage(mContext,
										R.string.global_err_msg);
							}
						}
					} else {
						AndroidUtil.showToastMessage(mContext,res.getMessage());
						
					}
					
			 }

			@Override
			public void setErr() {
				
			}
		 });
		
		 task.execute();
	}	
	
}
