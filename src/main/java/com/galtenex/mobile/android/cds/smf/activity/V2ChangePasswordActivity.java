/*
 * Screen for changing the saved user's password by entering the old one, the new one and a
 * confirmation. The OK handler reads the three fields into shared instance fields, checks them in
 * order, and starts a request only on Wi-Fi. changePwdAsynchTask sends the old and new password
 * through BaseEncodeAsynchTask and closes the screen when the server returns its success code. The
 * inner ResetPasswordAsynchTask reads the same shared fields to build a different, AES-encrypted
 * request, and maps its outcomes to integer results that drive the messages shown afterwards.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.ChanPwforCustomerRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ChangePwdByOldPwdReqDto;
import com.galtenex.mobile.android.cds.smf.content.smf.login.ResponseBasicEncodeDto;
import com.galtenex.mobile.android.cds.smf.task.BaseEncodeAsynchTask;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.NetWorkUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.Date;

import decoder.StringDecoder;

/**
 * Changes the password of the saved user by old password.
 */
public class V2ChangePasswordActivity extends Base1Activity {

	public final static String TAG = null;
	private EditText old_password;
	private EditText new_password;
	private EditText confirm_password;
	private Button ok;
	private ImageView back;

	public String name = StringDecoder.decode(1669);
	public String oldPassword = StringDecoder.decode(1670);
	public String newPassword = StringDecoder.decode(1671);
	public String confirmPassword = StringDecoder.decode(1672);
	public TextView tv_head;

	static {
		// Runs once when the class is initialized, so it always precedes the decode calls in the
		// instance field initializers.
		StringDecoder.register(V2ChangePasswordActivity.class, 335);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.v2_dialog_reset_password);
		mContext = V2ChangePasswordActivity.this;

		// Both helpers are set before init, because the click handlers and the inner task depend
		// on them.
		preferenceHelper = PreferenceHelper.getInstance(this);
		pdHelper = ProgressDialogHelper.getInstance();

		init();
	}

	public void init() {
		tv_head = (TextView) findViewById(R.id.tv_header);
		tv_head.setText(R.string.change_password);

		back = (ImageView) findViewById(R.id.back);
		back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		old_password = (EditText) findViewById(R.id.edit_oldPassword);
		new_password = (EditText) findViewById(R.id.edit_password);
		confirm_password = (EditText) findViewById(R.id.edit_cpassword);

		ok = (Button) findViewById(R.id.btn_ok);
		ok.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				
				// The user name comes from saved preferences on each click. The request built in
				// changePwdAsynchTask does not carry it; only the log line and the inner task's
				// request use it.
				name=preferenceHelper.getSavedData(StringDecoder.decode(8796), StringDecoder.decode(8797));
				newPassword = (new_password.getText().toString()).trim();
				confirmPassword = (confirm_password.getText().toString())
						.trim();
				oldPassword = (old_password.getText().toString()).trim();
				Log.d(StringDecoder.decode(8798), StringDecoder.decode(8799) + name);
				
				// The checks run in order and stop at the first failure, so only one toast is
				// shown per click.
				if ((StringDecoder.decode(8803)).equals(oldPassword)) {
					AndroidUtil.showToastMessage(
							mContext, R.string.msg_empty_password);
					return;
				}

				// TextUtils.isEmpty is true for null or zero length; because of the earlier trim,
				// a new password of only spaces is rejected too.
				if (TextUtils.isEmpty(newPassword)) {
					AndroidUtil.showToastMessage(
							mContext, R.string.msg_empty_new_password);
					return;
				}
				// An exact, case-sensitive match after trimming; for example, "abc" and "abc "
				// pass, while "abc" and "Abc" fail.
				if (!confirmPassword.equals(newPassword)) {
					AndroidUtil.showToastMessage(
							mContext, R.string.password_cpassword_not_same);
					return;
				}
				// Only a Wi-Fi connection starts the request; any other network state shows the
				// connection message instead.
				if (NetWorkUtil.isWifiConnected()) {
					changePwdAsynchTask();
				} else {
					AndroidUtil.showToastMessage(
							mContext, R.string.msg_check_network_connection);
				}

			}
		});
	}
	
	private void changePwdAsynchTask(){
		
		String api = AndroidUtil.apiBuild(
				mContext, StringDecoder.decode(1673));
		
		ChangePwdByOldPwdReqDto chReqDto = new ChangePwdByOldPwdReqDto();

		chReqDto.setLocale(AndroidUtil.getLanguage(mContext));
		chReqDto.setNewPwd(newPassword);
		chReqDto.setOldPwd(oldPassword);
		// Passed to the task with the request; this callback never uses it because it reads only
		// the code and message.
		final String randomStr = AndroidUtil.getN();

		BaseEncodeAsynchTask task = new BaseEncodeAsynchTask(mContext,
				JSON.toJSONString(chReqDto), StringDecoder.decode(1674), api, randomStr,true);
		task.setCallBack(new BaseEncodeAsynchTask.CallBack() {
			
			@Override
			public void setStr(String string) {
				Log.d(StringDecoder.decode(8785), string);
				try {
					// A response that does not parse lands in the catch and shows the generic
					// error.
					ResponseBasicEncodeDto res = JSON.parseObject(string, ResponseBasicEncodeDto.class);
					if ((StringDecoder.decode(8786)).equals(res.getCode())) {
						AndroidUtil.showToastMessage(mContext, res.getMessage());
						// On success the screen closes; on any other code the user stays and can
						// retry.
						finish();
					} else { 
						AndroidUtil.showToastMessage(mContext, res.getMessage());
					}
				}catch(Exception e) {
					e.printStackTrace();
					AndroidUtil.showToastMessage(mContext, R.string.global_err_msg);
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

	// Reset Password by old password
	private class ResetPasswordAsynchTask extends
			AsyncTask<Void, Void, Integer> {
		public final static String METHOD_NAME = "chanPwforCustomer";
		public final static String EMPTY_STRING = "";
		public final static String API_PATH = "/webservice/user/chanPwforCustomer";

		public ResponseBasicDto responseDto;
		public EncodeResponseDto encodeResponseDto;
		private String response = StringDecoder.decode(9512);

		{
			StringDecoder.register(ResetPasswordAsynchTask.class, 74);
		}

		@Override
		protected Integer doInBackground(Void... params) {
			// Stays -1 when an exception occurs, which onPostExecute reports as the generic error.
			int result = -1;
			try {
				ChanPwforCustomerRequestDto cpDto = new ChanPwforCustomerRequestDto();
				String msg = AndroidUtil.getLanguage(mContext);
				cpDto.setLocale(msg);
				cpDto.setChangeType(2);
				cpDto.setUserName(name);
				cpDto.setOldPassword(oldPassword);
				cpDto.setNewPassword(newPassword);
				String json = JSON.toJSONString(cpDto);

				String method_name = METHOD_NAME;
				String apiPath = API_PATH;
				// The same random key is used both to encode the request and to decrypt the
				// response value below.
				String encryptKey = AndroidUtil.getN();
				String date = Long.toString(new Date().getTime());

				String data = AndroidUtility.getEncodeJson(json, encryptKey,
						date, apiPath, method_name, mContext, false);
				// A null or blank response maps to -3 and skips parsing.
				if (data == null || EMPTY_STRING.equals(data.trim())) {
					result = -3;
					return result;
				} else {
					encodeResponseDto = JSON.parseObject(
							data, EncodeResponseDto.class);
					// An outer error code of 0 means the value can be decrypted; the inner code
					// 140500 then marks success (0), and any other inner code gives -6.
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), encryptKey);

						responseDto = new JSONDeserializer<ResponseBasicDto>()
								.deserialize(response, ResponseBasicDto.class);

						if (responseDto.getErrCode() == 140500) {
							result = 0;
						} else {
							result = -6;
							return result;
						}
					} else if (encodeResponseDto.getErrCode() == 150011) {
						result = -8;
					} else {
						result = -5;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			return result;
		}

		@Override
		protected void onPostExecute(Integer result) {
			super.onPostExecute(result);
			// Each branch cancels the progress dialog opened in onPreExecute. Branches 0 and -6
			// read responseDto, which is set on those paths; -5 and -8 read encodeResponseDto.
			if (result == 0) {
				AndroidUtil.showToastMessage(
						mContext, responseDto.getErrMsg());
				pdHelper.cancleDialog();
				finish();
			} else if (result == -6) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(
						mContext, responseDto.getErrMsg());
			} else if (result == -4) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(
						mContext, R.string.reset_password_fail);
			} else if (result == -5) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			} else if (result == -8) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
				V2HomeActivity.isLogout = true;
				MyApplication.getAppManager().finishAllActivity(V2HomeActivity.class);
			} else if (result == -3) {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.empty_response);
			} else {
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.global_err_msg);

			}

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pdHelper.showDialog(mContext, getString(R.string.wait));
		}

	}

}
