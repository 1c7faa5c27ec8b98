/*
 * Screen that sends an easy-login request for a saved username and a code passed in by the
 * launching intent. The button starts EasyLoginAsynchTask. Its onPreExecute shows a progress
 * dialog, and its doInBackground builds and encrypts the request, sends it and unwraps the
 * two-level response into an integer status. Its onPostExecute closes the dialog and turns that
 * status into a toast. It finishes the screen when the server returned success or an error code,
 * while an empty response or an exception leaves the screen open for another try.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.EasyLoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;

import flexjson.JSONDeserializer;

import decoder.StringDecoder;

public class V2EasyLoginActivity extends Base1Activity {
	public String username = StringDecoder.decode(10170);
	public String code = StringDecoder.decode(10171);
	public TextView tv_head;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_easy_login);
		mContext = this;
		// preferenceHelper is not assigned in this class, so it must already be set by the base
		// activity during super.onCreate.
		username = preferenceHelper.getSavedData(StringDecoder.decode(10172), StringDecoder.decode(10173));
		Bundle bundle = getIntent().getExtras();
		if (bundle != null) {
			code = bundle.getString(StringDecoder.decode(10174));
		}
		back = (ImageView) this.findViewById(R.id.iv_navi_back);
		back.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				V2EasyLoginActivity.this.finish();
			}
		});
		btn_easy_login = (Button) this.findViewById(R.id.btn_easy_pwd_login);
		btn_easy_login.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A new task is created on each tap, because an AsyncTask instance can execute
				// only once.
				EasyLoginAsynchTask easyLoginTask = new EasyLoginAsynchTask();
				easyLoginTask.execute();

			}
		});

		tv_head = (TextView) this.findViewById(R.id.tv_head);
		tv_head.setText(R.string.verity_mobile);
	}

	private class EasyLoginAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		public static final String EMPTY_STRING = "";
		// method
		public static final String METHOD_EASY_LOGIN = "easyLogin";
		// company name
		public static final String COMPANY_NAME = "customer";
		// web service path
		public static final String EASY_LOGIN_API_PATH = "/webservice/company/easyLogin";
		/**
		 * These are kept on the task so onPostExecute can read the server's message after the
		 * background work returns.
		 */
		public ResponseBasicDto responseDto;
		public EncodeResponseDto encodeResponseDto;

		private String response = StringDecoder.decode(3591);
		public String decodeStr = StringDecoder.decode(3592);

		{
			StringDecoder.initClass(EasyLoginAsynchTask.class, 25);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays -1 when any exception is thrown, and onPostExecute reports that as a
			// connection exception.
			int result = -1;
			try {
				String msg = AndroidUtil.getLanguage(mContext);
				EasyLoginRequestDto easyLoginDto = new EasyLoginRequestDto();
				easyLoginDto.setLocale(msg);
				String otp = DecodingUtil.generateOTP();
				easyLoginDto.setOtp(otp);
				easyLoginDto.setCompanyName(COMPANY_NAME);
				easyLoginDto.setUserName(username);
				easyLoginDto.setCode(code);
				String json=JSON.toJSONString(easyLoginDto);
				// the same random key encrypts the request and decrypts the response
				String randomStr = AndroidUtil.getN();
				String response = AndroidUtility.getEncodeJsonByGeneral(json,randomStr,EASY_LOGIN_API_PATH,METHOD_EASY_LOGIN,mContext);
				if (response != null
						&& !EMPTY_STRING.equals(response.trim())) {
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					// The outer envelope's error code is checked first. Only a zero lets the value
					// be decrypted with the same randomStr and parsed as the inner response, whose
					// own error code then picks 0 or -6. For example, outer 0 with inner 7 gives
					// -6, and outer 3 gives -5 without decrypting.
					if(encodeResponseDto.getErrCode().intValue()==0){
						decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
						JSONDeserializer<ResponseBasicDto> jsonDeserializer = new JSONDeserializer<ResponseBasicDto>();
						responseDto = jsonDeserializer.deserialize(
								decodeStr, ResponseBasicDto.class);
						if (responseDto.getErrCode().intValue() == 0) {
							result = 0;
						} else {
							result=-6;
						}
					}else{
						result=-5;
					}
				} else {
					result = -3;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			pdHelper.cancleDialog();
			// Codes 0, -6 and -5 all toast the server's message and close the screen. Code -3
			// shows the network string and -1 the connection-exception string, and both leave the
			// screen open.
			if (result.intValue() == 0) {
				AndroidUtil.showToastMessage(mContext,responseDto.getErrMsg());
				V2EasyLoginActivity.this.finish();
			} else if (result.intValue() == -3) {
				AndroidUtil.showToastMessage(mContext,R.string.network);
			} else if (result.intValue() == -6) {
				AndroidUtil.showToastMessage(mContext,responseDto.getErrMsg());
				V2EasyLoginActivity.this.finish();
			}else if (result.intValue() == -5) {
				AndroidUtil.showToastMessage(mContext,encodeResponseDto.getErrMsg());
				V2EasyLoginActivity.this.finish();
			} else {
				AndroidUtil.showToastMessage(mContext,R.string.connect_exception);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// The dialog shown here is closed at the start of onPostExecute on every outcome.
			pdHelper.showDialog(mContext,getString(2131296770));
		}
	}

	/*
	 * 返回按钮事件监听
	 */
	private ImageView back;
	private Button btn_easy_login;
	/*
	 * 登录界面中间容器
	 */
	private RelativeLayout body_layout;
	
	/*
	 * 底部容器
	 */
	private RelativeLayout bottom_layout;

	
	

}
