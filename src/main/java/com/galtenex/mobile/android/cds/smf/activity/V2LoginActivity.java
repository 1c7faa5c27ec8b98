/*
 * Runs a login screen: a tap on the login button checks the input, requires Wi-Fi, sends an
 * encrypted login request through BaseEncodeAsynchTask and, when it succeeds, stores fields from
 * the decrypted reply and fetches a token file through BaseTask. The file is written to external
 * storage, checked with DecodingUtil, and the activity finishes with result code 2. The field
 * count is shared by the login callbacks and checkInput; once it is above zero, myHandler shows a
 * verification-code row backed by the Code image, and checkInput then demands that code. The
 * nested AsyncTask classes carry a second login-and-download path and a parameter fetch that opens
 * password reset.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.CustomerLoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.LocaleDto;
import com.galtenex.mobile.android.cds.smf.content.model.LoginResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.model.Parameter;
import com.galtenex.mobile.android.cds.smf.content.model.ParameterResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UserBto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.DownloadTokenResDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.LoginRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.task.BaseTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.Code;

import flexjson.JSONDeserializer;

import java.io.File;
import java.util.HashMap;
import java.util.List;

import decoder.StringDecoder;

public class V2LoginActivity extends Base1Activity
{

	static
	{
		// Runs once when the class loads. Static initialisers run in textual order, so this call
		// comes before the static msg_empty initialiser below and before any instance field
		// initialiser calls StringDecoder.decode.
		StringDecoder.initClass(V2LoginActivity.class, 224);
	}

	private TextView tv_head;
	private Button btn_login, btn_register;
	private TextView tv_reset;
	private EditText username, password;
	private ImageView back;
	public Activity mActivity;
	/**
	 * Raw reply text of the request made in UserInfoQueryAsynchTask; it is checked for null or a
	 * blank value before it is parsed.
	 */
	private String response = StringDecoder.decode(8112);
	/**
	 * Failed login attempts for this activity instance. It starts at 0 and is only ever
	 * incremented, so after the first failure every later checkInput call also requires the
	 * verification code.
	 */
	private int count = 0;
	/**
	 * Replaced by the key from a successful UserInfoQueryAsynchTask reply. DownloadTokenAsynchTask
	 * then puts it into the download URL and passes it to DecodingUtil.decoding.
	 */
	public String key = StringDecoder.decode(8113);
	/**
	 * 设备唯一标识
	 */
	public String udid = StringDecoder.decode(8114);
	/**
	 * Set from the username field on each login click. DownloadTokenAsynchTask uses it to look up
	 * or insert the local user row and to fill the result intent.
	 */
	public String userName = StringDecoder.decode(8115);
	/**
	 * Filled from the login reply and saved as text by appending a string to it in
	 * DownloadTokenAsynchTask.
	 */
	private int userId = 0;

	// 验证

	private EditText code;

	private LinearLayout passLay3;
	public static final String SMSSTATUS = null;
	private ImageView code_img;
	private TextView tv_login_code;

	/**
	 * Static, so one value is shared by every instance. onCreate overwrites it with the localised
	 * login_empty string.
	 */
	private static String msg_empty = StringDecoder.decode(8111);

	private ImageView iv_login_weixin;

	private TextView tv_login_weixin;

	/**
	 * Text of the verification image currently on screen. It is reassigned right after every
	 * getBitmap call, so checkInput always compares against the image the user sees.
	 */
	public static String getCode = null;

	/**
	 * 0000 is an octal literal equal to 0, so this constant and BOUND_CODE below both hold 0.
	 */
	public static final int REGISTER_CODE = 0000;

	public static final int BOUND_CODE = 0000;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		mContext = this;
		mActivity = this;
		super.onCreate(savedInstanceState);
		// Android requires requestWindowFeature before setContentView; calling it after the
		// content is set throws an AndroidRuntimeException.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_activity_login_home);

		msg_empty = getString(R.string.login_empty);

		// The application-wide device id replaces the field default and is used by both the login
		// request and the token request.
		udid = CustomersApplication.udid;

		pdHelper = ProgressDialogHelper.getInstance();

		btn_login = (Button) findViewById(R.id.btn_login);
		btn_register = (Button) findViewById(R.id.btn_register);
		tv_login_code = (TextView) findViewById(R.id.tv_register_code);

		tv_head = (TextView) findViewById(R.id.tv_title_name);
		tv_head.setText(R.string.action_bar_login_title);

		back = (ImageView) findViewById(R.id.iv_title_back);
		back.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				finish();
			}
		});

		btn_register.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, V2RegisterActivity.class);
				// Request code 1 returns to onActivityResult, which copies a username and password
				// from the result into the fields when the result code is 1.
				startActivityForResult(intent, 1);
			}
		});

		tv_reset = (TextView) findViewById(R.id.btn_reset);
		tv_reset.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				Intent intent = new Intent(mContext, V2ResetPasswordActivity.class);
				// Shares request code 1 with registration, so a reset screen that returns result 1
				// with the same extras also pre-fills the credentials.
				startActivityForResult(intent, 1);

			}
		});

		username = (EditText) findViewById(R.id.login_username_et);
		password = (EditText) findViewById(R.id.login_password_et);

		code = (EditText) findViewById(R.id.login_code);

		btn_login.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View v)
			{
				String TAG = StringDecoder.decode(3459);
				// 获取上下文分析的id，进行隐藏软键盘
				IBinder token = v.getWindowToken();
				hideSoftInput(token);
				// Stores the field used later by DownloadTokenAsynchTask. The local userName on
				// the next line shadows this field and is used only for the input check.
				userName = username.getText().toString().trim();

				String userName = V2LoginActivity.this.username.getText().toString().trim();
				String passWord = V2LoginActivity.this.password.getText().toString().trim();
				// The code is lowercased before the check, so checkInput only reports a match when
				// getCode is also lowercase.
				String inputCode = V2LoginActivity.this.code.getText().toString().trim().toLowerCase();

				String checkResult = checkInput(userName, passWord, inputCode);
				// Continues only when checkInput returns the same text as
				// StringDecoder.decode(3460). Any other return value is an error message and is
				// shown as a toast.
				if (checkResult.equals(StringDecoder.decode(3460)))
				{
					// Only a Wi-Fi connection is accepted. On mobile data the request is not sent
					// and a network-check toast is shown instead.
					if (NetWorkUtil.isWifiConnected())
					{
						loginAsynchTask();
					}
					else
					{
						AndroidUtil.showToastMessage(mContext, R.string.app_check_network);
					}

				}
				else
				{
					AndroidUtil.showToastMessage(mContext, checkResult);
				}
			}
		});

		passLay3 = (LinearLayout) findViewById(R.id.lay_code);
		// The verification row stays hidden until myHandler receives message 1 after a failed
		// attempt.
		passLay3.setVisibility(View.GONE);
		tv_login_code.setVisibility(View.GONE);
		code_img = (ImageView) findViewById(R.id.code_img);
		// The bitmap is taken before getCode is read, the same order used everywhere a new image
		// is drawn, so the stored code belongs to the displayed image.
		code_img.setImageBitmap(Code.getInstance().getBitmap());
		getCode = Code.getInstance().getCode();
		code_img.setOnClickListener(new OnClickListener()
		{
			@Override
			public void onClick(View arg0)
			{
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
			}
		});

	}

	/**
	 * Walks every installed package and compares names case-insensitively. It returns true on the
	 * first match and false for an empty list. On newer Android versions the list is limited by
	 * package-visibility rules.
	 */
	public boolean isAvilible(Context context, String packageName)
	{
		final PackageManager packageManager = context.getPackageManager();
		List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);
		for (int i = 0; i < pinfo.size(); i++)
		{
			if (pinfo.get(i).packageName.equalsIgnoreCase(packageName))
			{
				return true;
			}
		}
		return false;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data)
	{
		// Request code 1 covers registration and reset, 2 simply finishes, and 10 passes a
		// RESULT_OK result on upward as result code 2. Any other request code is ignored.
		switch (requestCode)
		{

		case 1:
			if (resultCode == 1)
			{
				username.setText(StringDecoder.decode(8126));
				password.setText(StringDecoder.decode(8127));

				// data must be non-null whenever result code 1 arrives; otherwise getStringExtra
				// throws a NullPointerException.
				String userName_intent = data.getStringExtra(StringDecoder.decode(8128));
				String passWord_intent = data.getStringExtra(StringDecoder.decode(8129));
				username.setText(userName_intent);
				password.setText(passWord_intent);
			}
			break;

		case 2:
			finish();
			break;

		case 10:
			if (resultCode == RESULT_OK)
			{
				setResult(2);
				finish();
			}
			break;
		}

	}

	/**
	 * 处理登录请求
	 */
	private void loginAsynchTask()
	{
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(8119));
		LoginRequestDto loginRequestDto = new LoginRequestDto();
		loginRequestDto.setUsername(username.getText().toString().trim());
		loginRequestDto.setPassword(password.getText().toString().trim());
		loginRequestDto.setUdid(udid);
		loginRequestDto.setMobileLogin(true);
		loginRequestDto.setLocale(AndroidUtil.getLanguage(mContext));
		// Failures in objectToMap are only printed. The request body below is serialised directly
		// from loginRequestDto.
		HashMap<String, String> Map = new HashMap<String, String>();
		try
		{

			Map = AndroidUtil.objectToMap(loginRequestDto);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
		pdHelper.showDialog(mContext, mContext.getString(R.string.login_validate));
		// The same random value is sent with the request and later used to decrypt the reply's
		// data field. It is final so the callback sees exactly the value that was sent.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask loginTask = new BaseEncodeAsynchTask(mContext, JSON.toJSONString(loginRequestDto), StringDecoder.decode(8120), api, randomStr, false);

		loginTask.setCallBack(new com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask.CallBack()
		{

			@Override
			public void setErr()
			{
				// Only the dialog is closed on a transport error. No toast is shown here, unlike
				// the token request's error callback.
				pdHelper.cancleDialog();
			}

			@Override
			public void setStr(String str)
			{

				Log.d(StringDecoder.decode(3481), str);
				ResponseBasicEncodeDto responseDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
				JSONObject object = JSON.parseObject(str);
				// A success code leaves the progress dialog open. downloadTokenAsynchTask closes
				// it in each of its outcomes.
				if (StringDecoder.decode(3482).equals(responseDto.getCode()))
				{
					String data = object.getString(StringDecoder.decode(3483));
					// The encrypted data field can only be read with the randomStr generated for
					// this request. A reply meant for another request would not decrypt into the
					// expected JSON.
					String decodeStr = AndroidUtil.deCodeJson(data, randomStr);
					JSONObject object2 = JSON.parseObject(decodeStr);
					V2LoginActivity.this.preferenceHelper.setDataSave(StringDecoder.decode(3484), (String) object2.get(StringDecoder.decode(3485)));
					V2LoginActivity.this.preferenceHelper.setDataSave(StringDecoder.decode(3486), object2.getJSONObject(StringDecoder.decode(3487)).getString(StringDecoder.decode(3488)));
					V2LoginActivity.this.preferenceHelper.setDataSave(StringDecoder.decode(3489), object2.getString(StringDecoder.decode(3490)));
					Log.d(StringDecoder.decode(3491), object2.getString(StringDecoder.decode(3492)));
					// Three values from nested objects become type, userid and userName2. The
					// casts need fastjson to have produced an Integer and two Strings; any other
					// type throws a ClassCastException inside the callback.
					downloadTokenAsynchTask((Integer) object2.getJSONObject(StringDecoder.decode(3493)).get(StringDecoder.decode(3494)), (String) object2.getJSONObject(StringDecoder.decode(3495)).get(StringDecoder.decode(3496)), (String) object2.getJSONObject(StringDecoder.decode(3497)).get(StringDecoder.decode(3498)));

				}
				else
				{
					// count never goes below zero, so after the increment it is at least 1 and the
					// check always passes. Every rejected reply therefore shows and resets the
					// verification row.
					count = count + 1;
					if (count > 0)
					{
						Message message = new Message();
						message.what = 1;
						myHandler.sendMessage(message);

					}

					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
				}
			}

			@Override
			public void doSomething()
			{

			}
		});
		loginTask.execute();
	}

	/**
	 * The no-argument Handler is bound to the looper of the thread that constructs the activity,
	 * the main thread, so handleMessage can touch views.
	 */
	public Handler myHandler = new Handler()
	{
		@Override
		public void handleMessage(Message msg)
		{
			switch (msg.what)
			{
			// Message 1 shows the code row and its label, draws a new image, stores its code and
			// clears the typed code, so a stale guess is never resubmitted.
			case 1:
				passLay3.setVisibility(View.VISIBLE);
				tv_login_code.setVisibility(View.VISIBLE);
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringDecoder.decode(3477));
				break;

			}

			super.handleMessage(msg);

		}
	};

	/**
	 * 进行下载令牌
	 * 
	 * @param type
	 * @param userid
	 * @param userName2
	 */
	private void downloadTokenAsynchTask(final int type, final String userid, final String userName2)
	{
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.decode(8116));
		DownloadTokenReqDto loginRequestDto = new DownloadTokenReqDto();
		loginRequestDto.setUdid(udid);
		loginRequestDto.setModel(android.os.Build.MODEL);
		// The version is a fixed prefix followed by the Android release string, for example the
		// prefix plus "11" on an Android 11 device.
		loginRequestDto.setVersion(StringDecoder.decode(8117) + android.os.Build.VERSION.RELEASE);
		loginRequestDto.setBrand(android.os.Build.MANUFACTURER);
		loginRequestDto.setLocale(AndroidUtil.getLanguage(mContext));
		HashMap<String, String> Map = new HashMap<String, String>();
		try
		{

			Map = AndroidUtil.objectToMap(loginRequestDto);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		// Unlike the login request, this task sends the field map built from the DTO. If
		// objectToMap failed, the map is left empty.
		BaseTask loginTask = new BaseTask(mContext, Map, StringDecoder.decode(8118), api, false);

		loginTask.setCallBack(new com.galtenex.mobile.android.cds.smf.task.BaseTask.CallBack()
		{

			@Override
			public void setErr()
			{
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.net_work_error);
			}

			@Override
			public void setStr(String str)
			{
				DownloadTokenResDto responseDto = JSON.parseObject(str, DownloadTokenResDto.class);
				JSONObject object = JSON.parseObject(str);
				if (StringDecoder.decode(3060).equals(responseDto.getCode()))
				{
					try
					{
						// createSDDir makes sure the target directory exists. The file created
						// here is deleted again just below, so the decoder always writes to a
						// fresh path.
						if (!FileUtils.isFileExist(HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME))
						{
							FileUtils.createSDDir(HttpUtil.ACCESSREAL);
							FileUtils.createSDFile(HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
						}
						File zipFile = new File(FileUtils.SDPATH + StringDecoder.decode(3061) + HttpUtil.ACCESSREAL + StringDecoder.decode(3062) + HttpUtil.ZIP_NAME);
						if (zipFile.exists())
						{
							// A directory left at the zip path would block the file write, so it
							// is removed recursively. A plain file is force-deleted.
							if (zipFile.isDirectory())
							{
								FileUtils.deleteDirectory(zipFile);
							}
							else
							{
								FileUtils.forceDelete(zipFile);
							}
						}
						// The reply's data is Base64 and is written out as the zip file that
						// DecodingUtil then processes.
						AndroidUtil.decoderBase64File(responseDto.getData(), zipFile.getAbsolutePath());

						// Here udid is passed in both key positions, whereas
						// DownloadTokenAsynchTask passes the login key and udid.
						boolean flag = DecodingUtil.decoding(udid, udid, mContext);
						if (flag)
						{
							preferenceHelper.setDataSave(StringDecoder.decode(3063), userName2);
							preferenceHelper.setDataSave(StringDecoder.decode(3064), type);
							preferenceHelper.setDataSave(StringDecoder.decode(3065), userid);
							// Marks the session as logged in before the activity returns result 2
							// to its caller.
							V2HomeActivity.isLogin = true;
							setResult(2);
							finish();

						}
						else
						{
							// A failed check overwrites the same three preference keys with fixed
							// values, so a half-finished login leaves no saved identity. The catch
							// block and the rejected-reply branch below do the same.
							preferenceHelper.setDataSave(StringDecoder.decode(3072), StringDecoder.decode(3073));
							preferenceHelper.setDataSave(StringDecoder.decode(3074), StringDecoder.decode(3075));
							preferenceHelper.setDataSave(StringDecoder.decode(3076), StringDecoder.decode(3077));
							AndroidUtil.showToastMessage(mContext, 2131296463);
						}

					}
					catch (Exception e)
					{
						preferenceHelper.setDataSave(StringDecoder.decode(3066), StringDecoder.decode(3067));
						preferenceHelper.setDataSave(StringDecoder.decode(3068), StringDecoder.decode(3069));
						preferenceHelper.setDataSave(StringDecoder.decode(3070), StringDecoder.decode(3071));
						e.printStackTrace();
						AndroidUtil.showToastMessage(mContext, 2131296463);
					}

				}
				else
				{
					preferenceHelper.setDataSave(StringDecoder.decode(3078), StringDecoder.decode(3079));
					preferenceHelper.setDataSave(StringDecoder.decode(3080), StringDecoder.decode(3081));
					preferenceHelper.setDataSave(StringDecoder.decode(3082), StringDecoder.decode(3083));
					AndroidUtil.showToastMessage(mContext, responseDto.getMessage());
				}
				// Runs after every branch of setStr, including the exception path, so the dialog
				// opened in loginAsynchTask is always closed on a response.
				pdHelper.cancleDialog();
			}
		});
		loginTask.execute();
	}

	public String checkInput(String userName, String passWord, String inputCode)
	{
		String TAG = StringDecoder.decode(8121);
		String checkResult;
		// The username is checked before the password, so with both empty only the username
		// message is returned.
		if (TextUtils.isEmpty(userName))
		{
			checkResult = getResources().getString(R.string.username_empty);
		}
		else if (TextUtils.isEmpty(passWord))
		{
			checkResult = getResources().getString(R.string.password_empty);

		}
		else
		{
			checkResult = StringDecoder.decode(8123);
		}

		// The code check runs after the field checks and overrides their result. With count 1, a
		// filled username and password and a wrong code, the result is verify_wrong. With an empty
		// username and a correct code, username_empty still comes back.
		if (count > 0)
		{
			if ((StringDecoder.decode(8122)).equals(inputCode) || inputCode == null)
			{

				checkResult = getResources().getString(R.string.verify_empty);

			}
			else if (!getCode.equals(inputCode))
			{
				// Every wrong guess replaces the challenge with a new image and clears the field,
				// so the same code cannot be retried.
				checkResult = getResources().getString(R.string.verify_wrong);
				code_img.setImageBitmap(Code.getInstance().getBitmap());
				getCode = Code.getInstance().getCode();
				code.setText(StringDecoder.decode(8124));
			}
		}

		return checkResult;
	}

	/**
	 * 登录并获取下载令牌所需的 key
	 */
	private class UserInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer>
	{
		public LoginResponseBasicDto responseBasicDto;

		public EncodeResponseDto encodeResponseDto;
		public String randomStr;

		public UserInfoQueryAsynchTask()
		{
			// Only a placeholder. doInBackground replaces it with a fresh AndroidUtil.getN value,
			// which both encrypts the request and decrypts the reply.
			randomStr = StringDecoder.decode(4723);
		}

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.v2_login_load));
		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			String TAG = StringDecoder.decode(4724);
			StringDecoder.decode(4725);
			// Result codes: 0 means success, -3 a null or blank reply, -5 a non-zero outer error
			// code and -6 a non-zero error code in the decrypted body. An exception leaves the
			// value at -1.
			int result = -1;
			try
			{
				String msg = AndroidUtil.getLanguage(mContext);
				CustomerLoginRequestDto userLoginBto = new CustomerLoginRequestDto();
				userLoginBto.setUserName(username.getText().toString().trim());
				userLoginBto.setPassword(password.getText().toString().trim());
				userLoginBto.setUdid(CustomersApplication.udid);
				userLoginBto.setModel(Build.MODEL);
				userLoginBto.setOs(StringDecoder.decode(4726) + Build.VERSION.RELEASE);
				userLoginBto.setBrand(Build.MANUFACTURER);
				userLoginBto.setLocale(msg);
				String json = JSON.toJSONString(userLoginBto);
				randomStr = AndroidUtil.getN();
				String api = StringDecoder.decode(4727);
				String parameter = StringDecoder.decode(4728);
				response = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
				if (response == null || (StringDecoder.decode(4729)).equals(response.trim()))
				{
					result = -3;
					return result;
				}
				encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);

				if (encodeResponseDto.getErrCode() == 0)
				{
					// The inner body is only trusted after the outer envelope reports error code
					// 0. The decrypted text then carries its own error code.
					String decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);

					responseBasicDto = JSON.parseObject(decodeStr, LoginResponseBasicDto.class);
					if ((responseBasicDto).getErrCode() == 0)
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
				// On success the dialog stays open and the download task takes over, reading key
				// and userId from the activity fields set here.
				key = responseBasicDto.getKey();
				userId = responseBasicDto.getUserId();
				DownloadTokenAsynchTask downloadAsynchTask = new DownloadTokenAsynchTask();
				downloadAsynchTask.execute();
			}
			else if (result == -3)
			{
				// Each failure branch closes the dialog, increments count and posts message 1, so
				// the verification row appears before the error toast.
				pdHelper.cancleDialog();

				count = count + 1;
				if (count > 0)
				{
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
				}
				AndroidUtil.showToastMessage(mContext, R.string.login_invalid_username);
			}
			else if (result == -4)
			{
				pdHelper.cancleDialog();

				count = count + 1;
				if (count > 0)
				{
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
				}
				AndroidUtil.showToastMessage(mContext, R.string.net_work_error);
			}
			else if (result == -5)
			{

				pdHelper.cancleDialog();
				count = count + 1;
				if (count > 0)
				{
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
				}

				// encodeResponseDto is only set once the reply has parsed, which is guaranteed
				// when the result is -5.
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			}

			else if (result == -6)
			{

				pdHelper.cancleDialog();
				count = count + 1;
				if (count > 0)
				{
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
				}
				AndroidUtil.showToastMessage(mContext, responseBasicDto.getErrMsg());
			}

			else
			{
				pdHelper.cancleDialog();

				count = count + 1;
				if (count > 0)
				{
					Message message = new Message();
					message.what = 1;
					myHandler.sendMessage(message);
				}
				AndroidUtil.showToastMessage(mContext, 2131296463);
			}
		}
	}

	public void hideSoftInput(IBinder token)
	{
		// HIDE_NOT_ALWAYS hides the keyboard unless the user opened it explicitly.
		InputMethodManager im = (InputMethodManager) getSystemService(StringDecoder.decode(8125));
		im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	}

	@Override
	protected void onResume()
	{
		super.onResume();
	}

	/**
	 * 下载加密token
	 */
	private class DownloadTokenAsynchTask extends AsyncTask<Void, Void, Integer>
	{
		/**
		 * Holds the status text returned by the download helpers. It keeps its initial value if an
		 * exception happens before the download returns.
		 */
		public String dRequest = StringDecoder.decode(3644);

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
				// Scheme, host and port come from saved preferences, with fixed defaults for an
				// unconfigured device.
				String ip = preferenceHelper.getSavedData(StringDecoder.decode(3645), StringDecoder.decode(3646));
				String port = preferenceHelper.getSavedData(StringDecoder.decode(3647), StringDecoder.decode(3648));

				String http = preferenceHelper.getSavedData(StringDecoder.decode(3649), AndroidUtil.HTTP);

				// The URL is scheme, host, a separator, port, the server path, the login key and
				// the locale, so key must already be set by UserInfoQueryAsynchTask.
				String url = http + ip + StringDecoder.decode(3650) + port + AndroidUtil.CDSSERVER + StringDecoder.decode(3651) + key + StringDecoder.decode(3652) + msg;
				// An exact match with AndroidUtil.HTTP selects the plain download. Any other saved
				// scheme falls through to the HTTPS helper.
				if ((AndroidUtil.HTTP).equals(http))
				{
					dRequest = HttpUtil.downTokenByHttp(url, HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}
				else
				{
					dRequest = HttpUtil.downloadTokenByHttps(url, false, HttpUtil.ACCESSREAL, HttpUtil.ZIP_NAME);
				}

				// Only one exact status string counts as success. Any other value, or an
				// exception, returns -1 and leaves dRequest for onPostExecute to report.
				if ((StringDecoder.decode(3653)).equals(dRequest))
				{
					result = 0;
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
				try
				{
					boolean flag = DecodingUtil.decoding(key, udid, mContext);
					if (flag)
					{
						// A local user row is created the first time a username logs in on this
						// device. Later logins find the existing row and skip the insert.
						UserBto userInDb = SQLCipherDao.getCurrentUser(userName);
						if (null == userInDb)
						{
							UserBto userBto2 = new UserBto();
							userBto2.setUserName(userName);
							SQLCipherDao.insertUser(userBto2);
						}
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext, R.string.login_success);
						CustomersApplication.userName = userName;
						preferenceHelper.setDataSave(StringDecoder.decode(3654), userName);
						// Concatenation turns the int userId into text so it can be stored as a
						// string preference.
						preferenceHelper.setDataSave(StringDecoder.decode(3655), userId + StringDecoder.decode(3656));
						Intent intent = new Intent();
						intent.putExtra(StringDecoder.decode(3657), userName);
						// Result code 2 with the username extra tells the caller that login
						// succeeded, matching the code used by the token path above.
						setResult(2, intent);
						finish();
					}
					else
					{
						pdHelper.cancleDialog();
						AndroidUtil.showToastMessage(mContext, R.string.zip_decoding_fail);
					}
				}
				catch (Exception e)
				{
					pdHelper.cancleDialog();
					AndroidUtil.showToastMessage(mContext, R.string.zip_decoding_fail);
					e.printStackTrace();
				}
			}
			else
			{
				pdHelper.cancleDialog();
				// One known status maps to the localised decoding-failure message. Any other
				// status text is shown to the user as it came back.
				if ((StringDecoder.decode(3658)).equals(dRequest))
				{
					AndroidUtil.showToastMessage(mContext, R.string.zip_decoding_fail);
				}
				else
				{
					AndroidUtil.showToastMessage(dRequest);
				}
			}

		}

	}

	/**
	 * Sends the locale in an encrypted request, decrypts the parameter list, saves the value of
	 * one matching key, then opens password reset with request code 1. The result codes follow the
	 * same scheme as UserInfoQueryAsynchTask.
	 */
	private class SMSInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer>
	{
		public String pResponse = StringDecoder.decode(7303);
		public ParameterResponseDto responseDto;
		public EncodeResponseDto encodeResponseDto;
		public String decodeStr = StringDecoder.decode(7304);

		@Override
		protected void onPreExecute()
		{
			super.onPreExecute();
			// The progress text is read by resource id before the request starts. It is cancelled
			// once, at the end of onPostExecute.
			pdHelper.showDialog(mContext, getString(2131296762));

		}

		@Override
		protected Integer doInBackground(Void... params)
		{
			String TAG = StringDecoder.decode(7305);
			int result = -1;
			try
			{
				String msg = AndroidUtil.getLanguage(mContext);
				// 请求Body
				LocaleDto localeDto = new LocaleDto();
				localeDto.setLocale(msg);
				String json = JSON.toJSONString(localeDto);
				String parameter = StringDecoder.decode(7306);
				String api = StringDecoder.decode(7307);
				String randomStr = AndroidUtil.getN();
				pResponse = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
				if (pResponse == null || (StringDecoder.decode(7308)).equals(pResponse.trim()))
				{
					result = -3;
					return result;
				}
				encodeResponseDto = JSON.parseObject(pResponse, EncodeResponseDto.class);
				if (encodeResponseDto.getErrCode() == 0)
				{
					decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
					// This reply is deserialised with flexjson, not fastjson, into a
					// ParameterResponseDto whose errCode decides between 0 and -6.
					responseDto = new JSONDeserializer<ParameterResponseDto>().deserialize(decodeStr, ParameterResponseDto.class);
					if (responseDto.getErrCode() == 0)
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
				List<Parameter> pLists = responseDto.getParameter();
				if (pLists != null && pLists.size() != 0)
				{
					// Every entry whose key matches is saved under the same preference key, so
					// with several matches the last one wins. A null or empty list saves nothing
					// but still opens the reset screen.
					for (int i = 0; i < pLists.size(); i++)
					{
						if ((StringDecoder.decode(7309)).equals(pLists.get(i).getKey()))
						{
							preferenceHelper.setDataSave(StringDecoder.decode(7310), responseDto.getParameter().get(i).getValue());
						}
					}
				}
				Intent intent = new Intent(mContext, V2ResetPasswordActivity.class);
				startActivityForResult(intent, 1);
			}
			else if (result == -3)
			{
				AndroidUtil.showToastMessage(mContext, R.string.login_invalid_username);
			}
			else if (result == -6)
			{
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			}
			else if (result == -5)
			{
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			}
			else
			{
				// Exceptions and any other result code show a fixed resource message. The -3, -5
				// and -6 codes show a specific message each.
				AndroidUtil.showToastMessage(mContext, 2131296458);
			}

			// Placed after the branch chain, so the dialog closes for every result code.
			pdHelper.cancleDialog();

		}
	}

}
