/*
 * Links a user's account to the unionid handed in through the launching intent by sending the
 * typed username and password to the server, and offers routes to registration and password reset.
 * Tapping submit hides the keyboard and validates the fields. If a Wi-Fi connection is reported,
 * it runs WeChatBoundAsynchTask. On success that task stores the returned key and user name in
 * activity fields and chains DownloadTokenAsynchTask, which fetches a token file, runs
 * DecodingUtil on it, records the user locally and finishes with RESULT_OK. The forgot link runs
 * SMSInfoQueryAsynchTask, which saves one server parameter and opens V2ResetPasswordActivity. The
 * progress dialog opened by the bind task stays up until the download task ends.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;
import com.galtenex.mobile.android.cds.smf.content.model.Parameter;
import com.galtenex.mobile.android.cds.smf.content.model.ParameterResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.model.weixin.UnionidBoundRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.weixin.UnionidBoundResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherHelper;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import flexjson.JSONDeserializer;

import java.util.List;

import decoder.StringDecoder;

public class V2LoginBindActivity extends Base1Activity {
	
    //返回
    private ImageView back;
    public TextView tv_head;
    
    public TextView tv_reset;
    private static SQLCipherHelper db;
    
    /**
     * udid is copied from CustomersApplication in onCreate and later passed to DecodingUtil.
     * response is overwritten with the raw server reply by WeChatBoundAsynchTask.
     */
    public String udid,response = StringDecoder.decode(4502);
	public static final int QUICK_CODE = 0;
    
    private EditText username;
	private EditText password;

	
	private Button btn_register;
	private Button okBtn;
	public String unionid;
	/**
	 * Filled only by a successful bind in WeChatBoundAsynchTask.onPostExecute, then read by
	 * DownloadTokenAsynchTask: key goes into the download URL and into DecodingUtil, and userName
	 * is stored locally.
	 */
	public String userName,key;

	static {
		// Runs once when the class loads, before any decode call made by an instance.
		StringDecoder.registerClass(V2LoginBindActivity.class, 329);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_v2_login_bind);
		pdHelper = ProgressDialogHelper.getInstance();
		db = SQLCipherHelper.getInstance();
		udid = CustomersApplication.udid;
		// mContext is used by every listener and task below, so it must be set before any of them
		// can run.
		mContext = this;
		Bundle bundle = getIntent().getExtras();
		// Without extras, unionid stays null and null is what the bind request and the register
		// intent carry.
		if(bundle != null){
			unionid = bundle.getString(StringDecoder.decode(4510));
		}
		tv_head = (TextView) findViewById(R.id.tv_head);
		tv_head.setText(R.string.login_bindto_quick);
		back = (ImageView) findViewById(R.id.imageBack);
		back.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                    finish();
            }
        });
		username = (EditText) findViewById(R.id.et_username);
		password = (EditText) findViewById(R.id.et_passwd);
		//登陆按钮
		okBtn = (Button) findViewById(R.id.btn_submit);
		// The local userName below shadows the activity field of the same name; the bind task
		// rereads both EditTexts itself rather than using these locals.
		okBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				StringDecoder.decode(7488);
				//隐藏软键盘
				IBinder binder = v.getWindowToken();
				hideSoftInput(binder);
				String userName = username.getText().toString().trim();
				String passWord = password.getText().toString().trim();
				// checkInput returns either a localized error message or a success value; the
				// comparison below tells the two apart.
				String ret = checkInput(userName, passWord);
				if (ret.equals(StringDecoder.decode(7489))) {				
					if(NetWorkUtil.isWifiConnected())
					{
						WeChatBoundAsynchTask wAsyncTask = new WeChatBoundAsynchTask();
						wAsyncTask.execute();
						
					}else{
						//提示网络连接异常
						AndroidUtil.showToastMessage(mContext, R.string.alert_info_network_connect_error);
					}				
				} else {
					// ret here is the localized message built by checkInput, shown as is.
					AndroidUtil.showToastMessage(mContext, ret);
				}
			}
		});
		btn_register = (Button) findViewById(R.id.btn_register);
		btn_register.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				//页面跳转
				Intent intent = new Intent(mContext,V2QuickRegisterActivity.class);
				Bundle mBundle = new Bundle();
				mBundle.putString(StringDecoder.decode(7495), unionid);
				intent.putExtras(mBundle);
				// Request code 10 is matched in onActivityResult, where a RESULT_OK from
				// registration closes this screen too.
				startActivityForResult(intent, 10);
			}
		});
		tv_reset = (TextView) findViewById(R.id.tv_forget);
		tv_reset.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				
				if (NetWorkUtil.isWifiConnected()){
					SMSInfoQueryAsynchTask smsAsynchTask = new SMSInfoQueryAsynchTask();
					smsAsynchTask.execute();
				}else{
					//提示网络连接异常
					AndroidUtil.showToastMessage(mContext,R.string.alert_info_network_connect_error);
				}
			}
		});
		
	}
	
	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data){
		// Case 10 passes a successful registration up to this activity's caller. Case 1 comes from
		// the reset screen started by SMSInfoQueryAsynchTask, which must return resultCode 1
		// rather than RESULT_OK, and refills both fields from its extras.
		switch(requestCode){
		case 10:
			if(resultCode==RESULT_OK){
				setResult(RESULT_OK);
				finish();
			}
			break;
		case 1:
			if(resultCode==1){
				username.setText(StringDecoder.decode(4506));
				password.setText(StringDecoder.decode(4507));
				username.setText(data.getStringExtra(StringDecoder.decode(4508)));
				password.setText(data.getStringExtra(StringDecoder.decode(4509)));
			}
			break;
		default:
			break;
		}
		
		
	}
	
	
	/**
	 * Checks run in order and the first failure wins: with both fields empty, only the username
	 * message is returned. The success value comes from StringDecoder, and the caller compares
	 * against a decoded value.
	 */
	public String checkInput(String userName, String passWord) {
		StringDecoder.decode(4503);
		String ret;
		if (TextUtils.isEmpty(userName)) {
			ret = getResources().getString(R.string.alert_info_user_name_empty);
		} else if (TextUtils.isEmpty(passWord)) {
			ret = getResources().getString(R.string.alert_info_password_empty);
		} else {
			ret = StringDecoder.decode(4504);
		}
		return ret;
	}
	
		
	public void hideSoftInput(IBinder token) {
		String secretName = StringDecoder.decode(4505);
		// The service name is looked up through StringDecoder and the result is cast to
		// InputMethodManager, so a wrong name would fail at this cast.
		InputMethodManager manager = (InputMethodManager) getSystemService(secretName);
		manager.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	
	
	/**
	 * 绑定的异步任务
	 * <向服务器发送绑定请求>
	 */
	private class WeChatBoundAsynchTask extends
			AsyncTask<Void, Void, Integer> {

		/**
		 * Kept as fields so onPostExecute can show the server's errMsg for results -5 and -6.
		 */
		public UnionidBoundResponseDto responseBasicDto;
		public EncodeResponseDto encodeResponseDto;
		
		public String randomStr = StringDecoder.decode(394);
		
		@Override
		protected Integer doInBackground(Void... arg0) {
			// Result codes: 0 is success, -3 means no usable reply, -5 is an outer error code, -6
			// is an inner error code, and any exception leaves -1.
			int ret = -1;			
			StringDecoder.decode(395);
			StringDecoder.decode(396);
			
			try {
				String language = AndroidUtil.getLanguage(mContext);

				UnionidBoundRequestDto userLoginBto = new UnionidBoundRequestDto();
				userLoginBto.setUserName(username.getText().toString().trim());
				userLoginBto.setPwd(password.getText().toString().trim());
				userLoginBto.setUnionid(unionid);
				userLoginBto.setType(0);
				userLoginBto.setUdid(CustomersApplication.udid);
				userLoginBto.setModel(android.os.Build.MODEL);
				userLoginBto.setOs(StringDecoder.decode(397) + android.os.Build.VERSION.RELEASE);
				userLoginBto.setBrand(android.os.Build.MANUFACTURER);
				userLoginBto.setLocale(language);

				String encodeStr = JSON.toJSONString(userLoginBto);
				// A fresh value per request, passed to getEncodeJsonByGeneral and reused below to
				// decrypt the reply, so both uses must see the same string.
				randomStr = AndroidUtil.getN();
				
				String endPoint = StringDecoder.decode(398);
				String secretStr3 = StringDecoder.decode(399);
				response = AndroidUtility.getEncodeJsonByGeneral(encodeStr,
						randomStr, endPoint, secretStr3, mContext);
				// A null reply, or one whose trimmed text equals the decoded value, counts as no
				// reply (-3). For example, an outer errCode of 0 with a decrypted inner errCode of
				// 3 gives -6 and shows the inner errMsg.
				if (response != null
						&& !StringDecoder.decode(400).equals(response.trim())) {
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						String decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), randomStr);
						responseBasicDto = JSON.parseObject(decodeStr,
								UnionidBoundResponseDto.class);
						if (responseBasicDto.getErrCode() == 0) {
							ret = 0;
						} else {
							ret = -6;
						}
					} else {
						ret = -5;
					}
				} else {
					ret = -3;
				}	

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {
			// The button is re-enabled on every outcome. On success the dialog is deliberately
			// left open because the token download continues.
			okBtn.setEnabled(true);
			if (result == 0) {
				//由于登陆成功还要下载证书，放在下载完证书之后在隐藏
				key = responseBasicDto.getKey();
				userName = responseBasicDto.getUserName();
				DownloadTokenAsynchTask dAsynchTask = new DownloadTokenAsynchTask();
				dAsynchTask.execute();
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,R.string.alert_info_server_connect_error);
			} else if (result == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,R.string.network_anomalies);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,encodeResponseDto.getErrMsg());
			} else if (result == -6) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,responseBasicDto.getErrMsg());
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.alert_info_sync_data_error);
			}
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			// Disabling the button keeps a second bind from starting while one is in flight.
			okBtn.setEnabled(false);
			pdHelper.showDialog(mContext,getString(R.string.alert_info_bind_waiting));
		}

	}
	
	
	
	
	
	
	
	
	
	/**
	 * 下载token 
	 */
	private class DownloadTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
		
		
		public String dRequest = StringDecoder.decode(878);
		
		@Override
		protected Integer doInBackground(Void... arg0) {
			int ret = -1;
			
			try {
					String zh = AndroidUtil.getLanguage(mContext);
					String default_value = AndroidUtil.HTTP;
					
					String ip = preferenceHelper.getSavedData(StringDecoder.decode(879), StringDecoder.decode(880));
					String port = preferenceHelper.getSavedData(StringDecoder.decode(881), StringDecoder.decode(882));
					String storeAddress = preferenceHelper.getSavedData(StringDecoder.decode(883), default_value);	

					String secretStr1 = StringDecoder.decode(884);
					String secretStr2 = StringDecoder.decode(885);
					String secretStr3 = StringDecoder.decode(886);
					
					// Built by plain concatenation: storeAddress prefix, ip, separator, port, the
					// CDSSERVER path, then the key and the language between decoded segments. The
					// ip, port and prefix come from preferences with decoded defaults.
					String url = storeAddress + ip + secretStr1 + port + AndroidUtil.CDSSERVER + secretStr2+ key+secretStr3+ zh;
					// The stored prefix picks the downloader: equal to AndroidUtil.HTTP means
					// plain HTTP, anything else means HTTPS.
					if (AndroidUtil.HTTP.equals(storeAddress)) {
						//http协议
						dRequest = HttpUtil.downTokenByHttp(url,HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
					} else {
						//https请求
						dRequest = HttpUtil.downloadTokenByHttps(url, false, HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
					}
					
					// Success only when the downloader's reply equals one decoded value; otherwise
					// ret stays -1 and dRequest is kept for the error message.
					if (StringDecoder.decode(887).equals(dRequest)) {
						ret = 0;
					}
					
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == 0) {
				
				try {
					// A false return or an exception here both end in login_fail with the dialog
					// closed, so a downloaded token does not by itself mean login.
					boolean isSuc =DecodingUtil.decoding(key, udid, mContext);
					if (isSuc) {
						//登陆成功后进行本地用户存儲
						if (SQLCipherDao.getCurrentUser(userName) == null) {
							UserBto userBto = new UserBto();
							userBto.setUserName(userName);
							SQLCipherDao.insertUser(userBto);
						}
						pdHelper.cancleDialog();
						
						AndroidUtil.showToastMessage(mContext,R.string.efficient);
						// The name is published to CustomersApplication and saved in preferences
						// before RESULT_OK, so the caller sees it when this screen closes.
						CustomersApplication.userName = userName;
						preferenceHelper.setDataSave(StringDecoder.decode(888),userName);
						setResult(RESULT_OK);
						finish();
					} else {
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,R.string.login_fail);
					}
					

				} catch (Exception ex) {
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext,R.string.login_fail);
					ex.printStackTrace();
				}
			} else {
				pdHelper.cancleDialog();
				String secretName = StringDecoder.decode(889);
				// A failed download shows either a generic login_fail, when dRequest matches a
				// decoded value, or the downloader's reply text itself.
				if (secretName.equals(dRequest)) {
					AndroidUtil.showToastMessage(mContext,R.string.login_fail);
				} else {
					AndroidUtil.showToastMessage(dRequest);
				}
			}
		}
		
		@Override
		protected void onPreExecute() {
			super.onPreExecute();
		}
	}
	
	/**
	 * 下载自定义参数的异步任务
	 *<自定义参数 用于找回密码信息>
	 */
	private class SMSInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {
		
		
		/**
		 * Kept as fields so onPostExecute can read the parsed parameters or the server's errMsg.
		 */
		public String pResponse = StringDecoder.decode(695);
		public String decodeStr = StringDecoder.decode(696);
		public ParameterResponseDto responseDto;
		public EncodeResponseDto encodeResponseDto;
		
		@Override
		protected Integer doInBackground(Void... arg0) {
			StringDecoder.decode(697);
			int ret = -1;
			try {
				String lan = AndroidUtil.getLanguage(mContext);
				LocaleDto localeDto = new LocaleDto();
				localeDto.setLocale(lan);
				String encodeStr = JSON.toJSONString(localeDto);	
				String secretStr4 = StringDecoder.decode(698);
				String endPoint = StringDecoder.decode(699);
				String randomStr=AndroidUtil.getN();
				// Same request pattern as the bind task: a fresh random value is used both to send
				// and to decrypt, and the result codes are -3, -5, -6 and -1 with the same
				// meaning.
				pResponse = AndroidUtility.getEncodeJsonByGeneral(encodeStr, randomStr, endPoint, secretStr4, mContext);
				
				if (pResponse != null
						&& !StringDecoder.decode(700).equals(pResponse.trim())) {
					encodeResponseDto = JSON.parseObject(pResponse,
							EncodeResponseDto.class);
					if (encodeResponseDto.getErrCode() == 0) {
						decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
						// This reply is parsed with flexjson's JSONDeserializer, unlike the bind
						// reply, which uses fastjson.
						responseDto = new JSONDeserializer<ParameterResponseDto>()
								.deserialize(decodeStr,
										ParameterResponseDto.class);
						if(responseDto.getErrCode()==0){
							ret = 0;
						}else {
							ret = -6;
						}
					} else {
						ret = -5;
					}
				} else {
					ret = -3;
				}

			} catch (Exception ex) {
				ex.printStackTrace();
			}
			return ret;
		}

		@Override
		protected void onPostExecute(Integer result) {

			if (result == 0) {
				List<Parameter> pLists = responseDto.getParameter();
				// Each entry whose key matches the decoded name is saved under one preferences
				// key, so a later match overwrites an earlier one. The reset screen opens with
				// request code 1 even if no entry matched or the list was empty.
				if(pLists != null && pLists.size() != 0){
					for(int i=0; i<pLists.size(); i++){
						String secretStr2 = StringDecoder.decode(701);
						if(secretStr2.equals(pLists.get(i).getKey())){
							String secretStr3 = StringDecoder.decode(702);
							preferenceHelper.setDataSave(secretStr3, responseDto.getParameter().get(i).getValue());
						}
					}
				}
				Intent intent = new Intent(mContext,V2ResetPasswordActivity.class);
				startActivityForResult(intent, 1);
				
			} else if (result == -3) {
				
				AndroidUtil.showToastMessage(mContext,R.string.alert_info_server_connect_error);
			} else if (result == -6) {
				
				AndroidUtil.showToastMessage(mContext,responseDto.getErrMsg());
			} else if (result == -5) {

				AndroidUtil.showToastMessage(mContext,encodeResponseDto.getErrMsg());
			} else {

				AndroidUtil.showToastMessage(mContext, R.string.alert_info_sync_data_error);
			}
			// Unlike the bind task, this dialog is closed after every outcome because nothing is
			// chained.
			pdHelper.cancleDialog();
		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext,getString(R.string.alert_info_sign_load_waiting));
		}

	}		
}
