/*
 * Registers an account bound to a unionid received in the intent extras, then downloads and
 * installs a token for it. The OK button hides the keyboard, reads the four fields and validates
 * them with checkRegister. If they pass and Wi-Fi is connected, WeChatBoundAsynchTask sends an
 * encoded bind request and decrypts the reply. On success it stores key and userName in the
 * activity and starts DownloadTokenAsynchTask, which fetches the token with that key, decodes it
 * with the key and udid, and ensures a local user row. It then saves the user name and finishes
 * with RESULT_OK. The progress dialog opened by the first task stays up through both tasks and is
 * closed on every terminal path.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.AsyncTask;
import android.os.Build;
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

import decoder.StringDecoder;

public class V2QuickRegisterActivity extends Base1Activity
{

	private EditText username;// 用户名
	private EditText password;// 密码
	private EditText email;// 电子邮箱
	private EditText password_confirm;// 确认密码
	private Button okBtn;
	private ImageView back;
	public TextView tv_head;

	public String unionid;

	public String userName;

	private String getName;

	private String getpwd;

	private String getpwdComfirm;

	private String getemail;

	/**
	 * Set from the bind reply; it must be present before DownloadTokenAsynchTask runs, because the
	 * token URL and the token decoding both use it.
	 */
	public String key;

	public String udid;

	/**
	 * Holds the raw server reply of the bind request.
	 */
	public String response =  StringDecoder.decode(2089);
	
	private static SQLCipherHelper db = null;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_register);
		
		//获得SQLiteHelper对象
		db = SQLCipherHelper.getInstance();
		// Copied once at creation and later passed to DecodingUtil together with key.
		udid = CustomersApplication.udid;
		mContext = this;
		
		Bundle bundle = this.getIntent().getExtras();
		if (bundle != null)
		{
			unionid = bundle.getString(StringDecoder.decode(2093));
			
		}

		tv_head = (TextView) findViewById(R.id.title_textView);
		tv_head.setText(R.string.register);

		back = (ImageView) findViewById(R.id.left_img_btn);

		back.setOnClickListener(new View.OnClickListener()
		{

			@Override
			public void onClick(View v)
			{
				V2QuickRegisterActivity.this.finish();
			}

		});

		// 注册
		username = (EditText) findViewById(R.id.username);
		password = (EditText) findViewById(R.id.password);
		email = (EditText) findViewById(R.id.email);
		password_confirm = (EditText) findViewById(R.id.password_confirm);

		okBtn = (Button) findViewById(R.id.okBtn);
		okBtn.setOnClickListener(new View.OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				
				StringDecoder.decode(5923);
				IBinder token = v.getWindowToken();	
				System.out.println(StringDecoder.decode(5924)+token);			
				// Hides the keyboard by using the clicked button's window token.
				hideSoftInput(token);
				
				 getName = username.getText().toString().trim();				
				 getpwd = password.getText().toString().trim();		
				 getemail = email.getText().toString().trim();
				 getpwdComfirm = password_confirm.getText().toString().trim();
				
				String rt = checkRegister(getName, getemail, getpwd,
						getpwdComfirm);
				// checkRegister returns this decoded value only when every check passes; any other
				// value is a localized message shown as a toast.
				if (rt.equals(StringDecoder.decode(5925)))
				{
					// 判断WiFi是否已连接
					if (NetWorkUtil.isWifiConnected())
					{
						// The bind request is sent only over Wi-Fi; on any other connection the
						// user sees the network-unavailable message instead.
						WeChatBoundAsynchTask registerAsynchTask = new WeChatBoundAsynchTask();
						registerAsynchTask.execute();
					}
					else
					{
						AndroidUtil.showToastMessage(mContext,
								R.string.the_network_is_unavailable);
					}

				}
				else
				{
					AndroidUtil.showToastMessage(mContext, rt);
				}
			}
		});

		

	}

	/**
	 * 注册信息对象
	 */
	public UnionidBoundRequestDto getUserInfo(String name, String password,
			String eamil)
	{
		// Only name, password and email are set here; unionid, type and the device fields stay
		// unset.
		UnionidBoundRequestDto userInfo = new UnionidBoundRequestDto();
		userInfo.setUserName(name);
		userInfo.setPwd(password);
		userInfo.setEmail(eamil);

		return userInfo;
	}

	public void hideSoftInput(IBinder token)
	{
		((InputMethodManager) this.getSystemService(StringDecoder.decode(2092))).hideSoftInputFromWindow(
				token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	public String checkRegister(String name, String email, String pwd,
			String pwdComfirm)
	{
		// The checks run in a fixed order and the first one that fails wins: an empty name plus a
		// bad email reports only the name prompt, and a filled password with an empty confirmation
		// reports a mismatch.
		String rt = StringDecoder.decode(2090);

		if (TextUtils.isEmpty(name))
		{
			rt = getString(R.string.please_enter_username);
		}
		else if (TextUtils.isEmpty(pwd))
		{
			rt = getString(R.string.please_enter_password);
		}
		else if (!pwd.equals(pwdComfirm))
		{
			rt = getString(R.string.password_is_inconsistent);
		}
		else if (!V2RegisterActivity.checkEmail(email))
		{
			rt = getString(R.string.email_format_error);
		}
		else
		{
			rt = StringDecoder.decode(2091);
		}

		return rt;
	}

	/**
	 * 绑定账号
	 */
	private class WeChatBoundAsynchTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Both DTOs are kept as fields so onPostExecute can show their server error messages.
		 */
		public UnionidBoundResponseDto responseBasicDto;
		public String randomStr = StringDecoder.decode(3536);
		public EncodeResponseDto encodeResponseDto;

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The button stays disabled while the request runs, so a second tap cannot send a
			// duplicate; onPostExecute enables it again.
			okBtn.setEnabled(false);
			// 启动进度框
			pdHelper.showDialog(mContext, getString(R.string.loading));
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			// Result codes: 0 is success, -3 is a null or empty reply, -5 is an outer error code,
			// -6 is an inner error code, and -1 is left when an exception is thrown.
			int result = -1;
			String n = StringDecoder.decode(3537);
			String n1 = StringDecoder.decode(3538);
			try
			{						
				String msg =AndroidUtil.getLanguage(mContext);
				UnionidBoundRequestDto userLoginBto = new UnionidBoundRequestDto();
				userLoginBto.setUserName(username.getText().toString().trim());// 用户名
				userLoginBto.setPwd(password.getText().toString().trim());// 密码
				userLoginBto.setEmail(email.getText().toString().trim());// 电子邮箱
				userLoginBto.setUnionid(unionid);// 微信unionid
				userLoginBto.setType(1);// 账号类型
				userLoginBto.setUdid(CustomersApplication.udid);// 设备唯一标识
				userLoginBto.setModel(android.os.Build.MODEL);
				userLoginBto.setOs(StringDecoder.decode(3539) + android.os.Build.VERSION.RELEASE);
				userLoginBto.setBrand(android.os.Build.MANUFACTURER);
				userLoginBto.setLocale(msg);

				// 将请求对象转成json格式
				String json = JSON.toJSONString(userLoginBto);

				// A fresh value is made for each request; it is passed to the encoding call and
				// reused as the AES key for the reply, so both uses must see the same string.
				randomStr = AndroidUtil.getN();

				String api = StringDecoder.decode(3540);
				String parameter = StringDecoder.decode(3541);

				response = AndroidUtility.getEncodeJsonByGeneral(json,
						randomStr, api, parameter, mContext);
				// The reply is trimmed and compared with a decoded constant; a null reply or a
				// match yields -3.
				if (response != null
						&& !StringDecoder.decode(3542).equals(response.trim()))
				{
					encodeResponseDto = JSON.parseObject(response,
							EncodeResponseDto.class);
					// The reply has two layers: the outer error code is checked first, then the
					// decrypted value is parsed and its own error code is checked.
					if (encodeResponseDto.getErrCode() == 0)
					{
						String decodeStr = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), randomStr);
						responseBasicDto = JSON.parseObject(decodeStr,
								UnionidBoundResponseDto.class);
						if (responseBasicDto.getErrCode() == 0)
						{
							result = 0;
						}
						else
						{
							result = -6;
						}
					}
					else
					{
						result = -5;
					}
				}
				else
				{
					result = -3;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			okBtn.setEnabled(true);
			// On success the dialog stays open, because the token download runs next.
			if (result == 0)
			{
				// 绑定成功，下载令牌
				key = responseBasicDto.getKey();
				userName = responseBasicDto.getUserName();
				DownloadTokenAsynchTask downloadAsynchTask = new DownloadTokenAsynchTask();
				downloadAsynchTask.execute();
			}
			else if (result == -3)
			{
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.project_setup_version_error);
			}
			else if (result == -4)
			{
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.registration_failed);
			}
			else if (result == -5)
			{
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						encodeResponseDto.getErrMsg());
			}
			else if (result == -6)
			{
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						responseBasicDto.getErrMsg());
			}
			else
			{
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext,
						R.string.failed_to_download_and_bind);
			}
		};
	}
	

	/**
	 * 下载令牌数据
	 * 
	 */
	private class DownloadTokenAsynchTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Holds the download outcome string, which is compared for success and shown as the
		 * message on failure.
		 */
		public String dRequest = StringDecoder.decode(4118);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();

		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			int result = -1;
			try
			{
				String msg = AndroidUtil.getLanguage(mContext);
				// Host, port and scheme come from saved preferences, with decoded defaults; the
				// scheme falls back to AndroidUtil.HTTP.
				String ip = preferenceHelper.getSavedData(StringDecoder.decode(4119), StringDecoder.decode(4120));
				String port = preferenceHelper.getSavedData(StringDecoder.decode(4121), StringDecoder.decode(4122));
				String http = preferenceHelper.getSavedData(StringDecoder.decode(4123), AndroidUtil.HTTP);					
				
				// The URL is built from the scheme, host, port, AndroidUtil.CDSSERVER, the bound
				// key and the language code.
				String url = http + ip + StringDecoder.decode(4124) + port + AndroidUtil.CDSSERVER
						+ StringDecoder.decode(4125) + key + StringDecoder.decode(4126) + msg;		

				// The download method is chosen by scheme: a plain HTTP download, or the HTTPS
				// variant; both store the token as HttpUtil.ZIP_NAME under HttpUtil.ACCESSREAL.
				if (AndroidUtil.HTTP.equals(http))
				{
					dRequest = HttpUtil.downTokenByHttp(url,
							HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}
				else
				{
					dRequest = HttpUtil.downloadTokenByHttps(url, false,
							HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}
				// Success is reported only when the outcome string equals this decoded constant.
				if (StringDecoder.decode(4127).equals(dRequest))
				{
					result = 0;
				}
				else
				{
					result = -1;
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
			}

			return result;
		}

		@Override
		protected void onPostExecute(Integer result)
		{
			if (result == 0)
			{

				boolean flag;
				try
				{
					// Decodes the downloaded token with the bound key and the device udid; a false
					// result and an exception both show the binding-failed message.
					flag = DecodingUtil.decoding(key, udid, mContext);
					if (flag)
					{
						//校验用户是否已在本地存在，不存在则向本地添加数据
						UserBto users = SQLCipherDao.getCurrentUser(userName);
						if (users == null) {
							UserBto user = new UserBto();
							user.setUserName(userName);							
							SQLCipherDao.insertUser(user);
						}
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,
								R.string.binding_token_succeeded);

						// The name is kept both in the application static and in preferences, so
						// it stays available after this screen closes.
						CustomersApplication.userName = userName;
						preferenceHelper.setDataSave(StringDecoder.decode(4128), userName);
						
						// 返回 binding
						setResult(RESULT_OK);
						finish();
					}
					else
					{
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext,
								R.string.binding_token_failed);
					}
				}
				catch (Exception e)
				{
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext,
							R.string.binding_token_failed);
					e.printStackTrace();
					
				}
			}
			else
			{
				pdHelper.cancleDialog();
				// If the outcome equals a decoded constant, the generic failure string is shown;
				// otherwise the outcome text itself is the message. If an exception came before
				// the download, dRequest still holds its initial decoded value.
				if(StringDecoder.decode(4129).equals(dRequest))
					AndroidUtil.showToastMessage(mContext,
						R.string.binding_token_failed);
				else
					AndroidUtil.showToastMessage(dRequest);
			}
		}
	}
}
