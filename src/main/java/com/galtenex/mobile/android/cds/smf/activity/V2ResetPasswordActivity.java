/*
 * Resets a password in two steps. The code button sends the trimmed login name. A successful reply
 * hides the button, stores the decoded response data as ticket and starts a 120-second MyCount
 * countdown that brings the button back when it ends. The OK button checks the fields and sends
 * the ticket, login name, new password and entered code. On success it returns the name and
 * password to the caller with result code 1 and closes. Both requests show a progress dialog that
 * the task callback's doSomething dismisses; onDestroy cancels any running countdown.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.ChanPwforCustomerRequestDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ChangePwdReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ForgotPwdMailCodeReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import decoder.StringDecoder;

public class V2ResetPasswordActivity extends Base1Activity {
	public static final String TAG = null;
	public String name = StringDecoder.getString(6645),
			newPassword = StringDecoder.getString(6646),
			confirmPassword = StringDecoder.getString(6647),
			verificationCode = StringDecoder.getString(6648);
	public int count = 60;
	private TextView tv1, tv2;
	private Button ok, btn_code;
	public static final String EMAIL_SMS = null;
	public static final String EMAIL = null;
	public static final String SMS = null;
	private TextView tv_head;
	private ImageView back;
	public ImageView checkBox1, checkBox2;
	public int emailOrSMS = 1;
	private EditText user_name, new_password, confirm_password,
			verification_code;
	public boolean check = true;
	public String smsStatus = StringDecoder.getString(6649);
	private TextView tv_code;
	/**
	 * Set only after a successful code request.
	 */
	public MyCount mc;
	/**
	 * Holds the decoded data from the code request and is sent with the change request; if no code
	 * was requested, the StringDecoder default is sent.
	 */
	private String ticket = StringDecoder.getString(6650);

	static {
		StringDecoder.registerClass(V2ResetPasswordActivity.class, 236);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.reset_ps_layout);
		// Read from preferences on each create, replacing the field default.
		smsStatus = preferenceHelper.getSavedData(StringDecoder.getString(6658), StringDecoder.getString(6659));
		init();
	}

	@Override
	protected void onDestroy() {
		// Cancelling here stops onTick and onFinish from touching tv_code and btn_code after the
		// activity is gone.
		if (mc != null) {
			mc.cancel();
			mc = null;
		}
		super.onDestroy();
	}

	public void init() {
		tv_head = (TextView) this.findViewById(R.id.tv_head);
		tv_head.setText(R.string.ResetPassWord);
		back = (ImageView) this.findViewById(R.id.back);
		back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				V2ResetPasswordActivity.this.finish();
			}
		});
		tv_code = (TextView) V2ResetPasswordActivity.this
				.findViewById(R.id.tv_code);
		user_name = (EditText) this.findViewById(R.id.username);
		new_password = (EditText) this.findViewById(R.id.new_password);
		confirm_password = (EditText) this.findViewById(R.id.confirm_password);
		verification_code = (EditText) this
				.findViewById(R.id.verification_code);
		btn_code = (Button) this.findViewById(R.id.btn_code);
		btn_code.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = user_name.getText().toString().trim();
				// The code request runs only for a name that differs from this StringDecoder value
				// and only when NetWorkUtil.isWifiConnected() is true.
				if (StringDecoder.getString(2688).equals(name)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.user_name_cannot_be_null_please_check_the_input);
				} else if(NetWorkUtil.isWifiConnected()) {
					forgotPwdMailCodeAsynchTask();
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.network_connection_exception);
				}
			}
		});
		ok = (Button) this.findViewById(R.id.ok);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				name = user_name.getText().toString().trim();
				newPassword = new_password.getText().toString().trim();
				confirmPassword = confirm_password.getText().toString().trim();
				verificationCode = verification_code.getText().toString()
						.trim();
				Log.d(StringDecoder.getString(2671), StringDecoder.getString(2672) + name);
				// Checks run in order and stop at the first failure: name, empty new password,
				// mismatch, code, network. Both passwords are trimmed first, so " abc" and "abc"
				// match, while "abc" and "abd" give the mismatch toast and send nothing.
				if (StringDecoder.getString(2676).equals(name)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.user_name_cannot_be_null_please_check_the_input);
				} else if (TextUtils.isEmpty(newPassword)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.login_password_cannot_be_null);
				} else if (!confirmPassword.equals(newPassword)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.two_password_is_not_consistent);
				} else if (StringDecoder.getString(2677)
						.equals(verificationCode)) {
					AndroidUtil.showToastMessage(mContext,
							R.string.code_null);
				} else if(NetWorkUtil.isWifiConnected()) {
					changePwdAsynchTask();
				} else {
					AndroidUtil.showToastMessage(mContext, R.string.network_connection_exception);
				}
			}
		});
	}

	private void changePwdAsynchTask() {
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.getString(6651));
		ChangePwdReqDto dto = new ChangePwdReqDto();
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		dto.setTicket(ticket);
		dto.setNewPwd(newPassword);
		dto.setLoginName(name);
		dto.setValidCode(verificationCode);
		Map<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Shown before the task starts; the callback's doSomething cancels it.
		pdHelper.showDialog(mContext,
				mContext.getString(R.string.progressdialog_hint));
		// A new random string is made for each request and passed to the task together with the
		// JSON body.
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asyncTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.getString(6652), api,
				randomStr, false);
		asyncTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.getString(2659), str);
				try {
					ResponseBasicEncodeDto respDto = JSON.parseObject(str,
							ResponseBasicEncodeDto.class);

					// On success the bundle carries name and newPassword, so the caller receives
					// the values that were just submitted. Any exception while handling the reply
					// shows the generic server toast.
					if (StringDecoder.getString(2660).equals(
							respDto.getCode())) {
						AndroidUtil.showToastMessage(mContext,
								respDto.getMessage());
						Intent intent = new Intent();
						Bundle bundle = new Bundle();
						bundle.putString(StringDecoder.getString(2661), name);
						bundle.putString(StringDecoder.getString(2662), newPassword);
						intent.putExtras(bundle);
						V2ResetPasswordActivity.this.setResult(1, intent);
						V2ResetPasswordActivity.this.finish();
					} else {
						AndroidUtil.showToastMessage(mContext,
								respDto.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext,
							R.string.washable_glass_server_exception);
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {
				pdHelper.cancleDialog();
			}

		});
		asyncTask.execute();
	}

	private void forgotPwdMailCodeAsynchTask() {
		String api = AndroidUtil.apiBuild(mContext, StringDecoder.getString(6653));
		ForgotPwdMailCodeReqDto dto = new ForgotPwdMailCodeReqDto();
		// Reads the field again, so the sent name is the same trimmed text the click handler just
		// checked.
		dto.setLoginName(user_name.getText().toString().trim());
		dto.setLocale(AndroidUtil.getLanguage(mContext));
		Map<String, String> map = new HashMap<String, String>();
		try {
			map = AndroidUtil.objectToMap(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		pdHelper.showDialog(mContext, mContext.getString(R.string.progressdialog_hint));
		final String randomStr = AndroidUtil.getN();
		BaseEncodeAsynchTask asyncTask = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(dto), StringDecoder.getString(6654), api,
				randomStr, false);
		asyncTask.setCallBack(new BaseEncodeAsynchTask.CallBack() {

			@Override
			public void setStr(String str) {
				Log.d(StringDecoder.getString(2629), str);
				try {
					ResponseBasicEncodeDto respDto = JSON.parseObject(str, ResponseBasicEncodeDto.class);
					if (StringDecoder.getString(2630).equals(respDto.getCode())) {
						AndroidUtil.showToastMessage(mContext, respDto.getMessage());
						// The button and the countdown text swap places until MyCount.onFinish
						// swaps them back.
						btn_code.setVisibility(View.GONE);
						tv_code.setVisibility(View.VISIBLE);
						// The response data is decoded with the random string generated for this
						// request.
						String responseStr = AndroidUtil.deCodeJson(respDto.getData(), randomStr);
						ticket = responseStr;
						// 120000 ms in 1000 ms steps gives about 120 ticks.
						mc = new MyCount(120000, 1000);
						mc.start();
					} else {
						AndroidUtil.showToastMessage(mContext, respDto.getMessage());
					}
				} catch (Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.washable_glass_server_exception);
				}
			}

			@Override
			public void setErr() {

			}

			@Override
			public void doSomething() {
				pdHelper.cancleDialog();
			}

		});
		asyncTask.execute();
	}

	public ChanPwforCustomerRequestDto getDot() {
		ChanPwforCustomerRequestDto cpDto = new ChanPwforCustomerRequestDto();
		Configuration config = getResources().getConfiguration();// 获取设置的配置信息
		Locale locale = config.locale;
		// Uses the locale's country code, not its language, to choose between two locale values.
		String language = locale.getCountry();
		if (language.contains(StringDecoder.getString(6655))) {
			cpDto.setLocale(StringDecoder.getString(6656));
		} else {
			cpDto.setLocale(StringDecoder.getString(6657));
		}
		cpDto.setUserName(name);
		return cpDto;
	}

	/**
	 * Inner class, so its callbacks use the activity's tv_code, btn_code and mContext directly.
	 */
	class MyCount extends CountDownTimer {
		public MyCount(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onFinish() {
			// Hides the countdown and shows the code button again so a new code can be requested.
			tv_code.setVisibility(View.GONE);
			btn_code.setVisibility(View.VISIBLE);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Seconds shown use integer division, for example 45500 ms left shows 45.
			tv_code.setText(mContext.getString(R.string.time_label)
					+ StringDecoder.getString(10201)  + millisUntilFinished / 1000
					+ StringDecoder.getString(10202));
		}
	}
}
