/*
 * Sends an authorize-by-license-key request for a uaid on a background thread and turns the server
 * reply into an integer result code that the UI thread acts on. The constructor stores the
 * caller's inputs and the context, which is cast to Activity. onPreExecute shows the shared
 * progress dialog. doInBackground builds the JSON request, sends it encrypted, then decrypts the
 * reply envelope with the same n value. onPostExecute dispatches on the code, passes decrypted
 * JSON to an optional CallBack and closes the dialog. The fields response, encodeResponseDto,
 * responseDto and decodeStr carry state from the background step to onPostExecute.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.content.model.AccreditUaidByAuthCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.AccreditUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import java.util.Date;

import decoder.StringDecoder;

public class AccreditUaidByAuthCodeAsynchTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * When userName equals this empty string, doInBackground sends with getEncodeJsonByGeneral;
	 * any other name, including null, uses the timestamped getEncodeJson path.
	 */
	public static final String emptyUserName = "";

	public static final String accreditApiPath = "/webservice/user/authUaidByLicenseKey";

	public static final String accreditParameter = "authUaidByLicenseKey";

	/**
	 * A reply that trims to this empty string is treated like a null reply and yields code -3.
	 */
	public static final String emptyResponse = "";

	static {
		StringDecoder.registerClass(AccreditUaidByAuthCodeAsynchTask.class, 52);
	}

	public Context mContext;

	/**
	 * This is the same object as mContext, cast so the task can start activities for a result; a
	 * context that is not an Activity makes the constructor throw ClassCastException.
	 */
	public Activity activity;

	public String uaid;

	public String queryUuid;

	public String authCode;

	public String userName;

	/**
	 * Holds the raw reply envelope; doInBackground overwrites it before reading it.
	 */
	public String response = StringDecoder.decode(6342);

	public EncodeResponseDto encodeResponseDto;

	public AccreditUaidByAuthCodeResponseDto responseDto;

	/**
	 * Receives the decrypted reply JSON; onPostExecute hands it to callBack for codes 0 and -6,
	 * and it keeps its initial value if decryption is never reached.
	 */
	public String decodeStr = StringDecoder.decode(6343);

	public CallBack callBack;

	/**
	 * Optional receiver of the decrypted JSON; every call is guarded by a null check.
	 */
	public interface CallBack {
		public void setStr(String str);
	}

	// 进度条
	public ProgressDialogHelper pdHelper;

	/**
	 * 构造方法
	 * 
	 * 方法参数: mContext 上下文, userName, uaid, queryUuid, authCode 授权码
	 */
	public AccreditUaidByAuthCodeAsynchTask(Context mContext, String userName,
			String uaid, String queryUuid, String authCode) {
		this.activity = (Activity) mContext;
		this.mContext = mContext;
		this.queryUuid = queryUuid;
		this.uaid = uaid;
		this.authCode = authCode;
		this.userName = userName;
		pdHelper = ProgressDialogHelper.getInstance();
	}

	/**
	 * doInBackground('后台处理方法')
	 * 
	 * 功能作用: 发送请求并解析返回结果
	 * 
	 * 返回值: Integer 返回码
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		// Stays -1 if any step throws, because every branch assigns the code only as its last
		// step; -1 ends in the system-error toast.
		int responseCode = -1;
		try {

			String locale = AndroidUtil.getLanguage(mContext);

			AccreditUaidByAuthCodeRequestDto requestDto = new AccreditUaidByAuthCodeRequestDto();
			requestDto.setLocale(locale);
			requestDto.setUaid(uaid);
			requestDto.setQueryUuid(queryUuid);
			requestDto.setUserName(userName);
			requestDto.setLicenseKey(authCode);
			String json = JSON.toJSONString(requestDto);

			String parameter = accreditParameter;
			String api = accreditApiPath;

			// n is fetched once and passed both to the send call and to decryptByAESByte, so
			// encryption and decryption use the same value.
			String n = AndroidUtil.getN();
			if (emptyUserName.equals(userName)) {
				response = AndroidUtility.getEncodeJsonByGeneral(json, n, api,
						parameter, mContext);
			} else {
				// Epoch time in milliseconds as a decimal string, for example 1700000000000
				// becomes "1700000000000".
				String timestamp = Long.toString((new Date()).getTime());
				response = AndroidUtility.getEncodeJson(json, n, timestamp,
						api, parameter, mContext, false);
			}

			if (response == null || emptyResponse.equals(response.trim())) {
				// 网络异常
				responseCode = -3;
			} else {
				encodeResponseDto = JSON.parseObject(response,
						EncodeResponseDto.class);
				// An outer errCode of 0 means the envelope is usable; only then is its value
				// decrypted and parsed.
				if (encodeResponseDto.getErrCode() == 0) {
					decodeStr = AndroidUtility.decryptByAESByte(
							encodeResponseDto.getValue(), n);
					responseDto = JSON.parseObject(decodeStr,
							AccreditUaidByAuthCodeResponseDto.class);
					// Business success here is 210001, not 0; any other business code, 0 included,
					// maps to -6.
					if (responseDto.getErrCode() == 210001) {
						responseCode = 0;
					} else {
						// 其他异常
						responseCode = -6;
					}
				} else if (encodeResponseDto.getErrCode() == 150011) {
					// Envelope code 150011 maps to -8, which onPostExecute handles by logging out
					// and opening the login screen.
					responseCode = -8;
				} else {
					// 加密返回码异常
					responseCode = -5;
				}
			}

		} catch (Exception e) {
			// Parse failures, such as malformed JSON or a null DTO, land here and leave
			// responseCode at -1.
			e.printStackTrace();
		}
		return responseCode;
	}

	/**
	 * onPostExecute('操作界面的方法')
	 * 
	 * 功能作用: 根据返回码更新界面, 关闭进度条
	 * 
	 * 方法参数: result 返回码
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (0 == result) {

			// Codes 0 and -6 both deliver decodeStr, so the receiver must read the JSON itself to
			// tell success from a business error.
			if (callBack != null) {
				callBack.setStr(decodeStr);
			}

		}
		else if (-2 == result) {
			AndroidUtil.showToastMessage(mContext,
					R.string.error_message_null_return);
		} else if (-3 == result) {
			AndroidUtil.showToastMessage(mContext,
					R.string.error_message_network);
		} else if (-5 == result) {
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
		} else if (-8 == result) {
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
			
			// Logs out first, then starts V2LoginActivity with request code 3; the outcome returns
			// to the host activity's onActivityResult.
			ActivityUtils.logout(mContext);
			Intent intent1 = new Intent(mContext, V2LoginActivity.class);
			activity.startActivityForResult(intent1, 3);
			
		} else if (-6 == result) {
			// 业务异常
			if (callBack != null) {
				callBack.setStr(decodeStr);
			}
		}
		else {
			// Reached for -1, which is an exception in doInBackground, and for any code not listed
			// above.
			AndroidUtil.showToastMessage(mContext,
					R.string.error_message_system);
		}
		// Runs after every branch, so the dialog shown in onPreExecute is always dismissed.
		pdHelper.cancleDialog();
	}

	/**
	 * onPreExecute('操作界面的方法')
	 * 
	 * 功能作用: 显示进度条
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext,
				mContext.getString(R.string.waiting_message));
	}

	/**
	 * callBack is read only in onPostExecute, so it must be set before the task finishes; if it is
	 * left null, codes 0 and -6 show nothing.
	 */
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}

}
