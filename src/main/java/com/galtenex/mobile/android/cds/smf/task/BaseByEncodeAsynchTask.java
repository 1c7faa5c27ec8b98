/*
 * Sends any encrypted JSON request described entirely by constructor arguments and reports the
 * outcome through a CallBack. The caller supplies the body, parameter name, API path, userName, a
 * prototype response DTO whose runtime class drives parsing, a success code and two optional
 * special codes. doInBackground maps the reply to an integer code. onPreExecute and onPostExecute
 * hand UI work to callBack, so setCallBack must be called before execute; onPreExecute
 * dereferences it unconditionally.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResponseBasicDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import java.util.Date;
import java.util.Objects;

import decoder.StringDecoder;

public class BaseByEncodeAsynchTask<T extends ResponseBasicDto>  extends BaseAsynchTask{
	
	private String json;
	
	private String parameter;
	
	private String api;
	
	private String userName;
	
	/**
	 * Caller-supplied prototype, used only for its runtime class, then replaced by the parsed
	 * reply; it must not be null.
	 */
	private T responseDto;
	
	/**
	 * Compared with Objects.equals, so a null successCode matches only a null business errCode.
	 */
	private Integer successCode;
	
	/**
	 * Business errCode that turns -6 into -7 (specialAction1); null disables it.
	 */
	private Integer errorSpecial1;
	
	/**
	 * Envelope errCode that turns -5 into -8, which means logout plus the login screen; null
	 * disables it.
	 */
	private Integer errorSpecial2;
	
	public CallBack callBack;
	
	public BaseByEncodeAsynchTask(Context mContext, String json, String parameter, 
			String api, String userName, T responseDto, 
			Integer successCode, Integer errorSpecial1, Integer errorSpecial2){
		this.json = json;
		this.parameter = parameter;
		this.api = api;
		this.userName = userName;
		this.responseDto = responseDto;
		this.successCode = successCode;
		this.errorSpecial1 = errorSpecial1;
		this.errorSpecial2 = errorSpecial2;
		this.mContext = mContext;
		this.activity = (Activity)mContext;
		pdHelper = ProgressDialogHelper.getInstance();
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		int responseCode = -1;
		try {
			//发送请求------------------------------ 
			String n = AndroidUtil.getN();
			// A userName equal to this constant selects the untimestamped send; any other value
			// uses getEncodeJson with the current time.
			if (StringDecoder.decode(6217).equals(userName)) {
				response = AndroidUtility.getEncodeJsonByGeneral(json, n, api, parameter, mContext);
			} else {
				String timestamp = Long.toString((new Date()).getTime());
				response = AndroidUtility.getEncodeJson(json, n, timestamp, api, parameter, mContext, false);
			}
			
			//返回数据处理----------------------------
			if (response == null || StringDecoder.decode(6218).equals(response.trim())) {
				// 网络异常
				responseCode = -3;
			} else {
				encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
				if (encodeResponseDto.getErrCode() == 0) {
					decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
					// Parses into the prototype's runtime class; the cast is unchecked but holds
					// because the class is taken from a T instance.
					responseDto = (T)JSON.parseObject(decodeStr, responseDto.getClass());
					// Example: with successCode 0, errCode 0 gives 0; with errCode 5 and
					// errorSpecial1 5, the result is -7, otherwise -6.
					if (Objects.equals(responseDto.getErrCode(), successCode)) {
						responseCode = 0;
					} else {
						// 业务异常
						responseCode = -6;
						
						//自定义的异常
						if(errorSpecial1 != null && errorSpecial1.equals(responseDto.getErrCode())) {
							responseCode = -7;
						}
					}
				} else {
					// 加密返回码异常
					responseCode = -5;
					
					//自定义的异常
					if(errorSpecial2 != null && errorSpecial2.equals(encodeResponseDto.getErrCode())) {
						// Example: with errorSpecial2 150011, envelope code 150011 gives -8 while
						// any other nonzero code stays -5.
						responseCode = -8;
					}
				}
			}
		} catch (Exception e) {
			// Any exception leaves -1, which onPostExecute routes to callBack.fail.
			e.printStackTrace();
		}
		return responseCode;
	}

	/**
	 * 功能作用: 通过回调显示对话框
	 */
	@Override
	protected void onPreExecute() {
		callBack.showDialog();
	}
	
	
	@Override
	protected void onPostExecute(Integer result) {
		// Dispatch order: 0 goes to successAction with the decrypted JSON, -7 to specialAction1
		// and -8 to specialAction2. The remaining listed codes show toasts. -1 and unlisted codes
		// go to callBack.fail.
		if (0 == result) {
			callBack.successAction(decodeStr);
		}
		else if (-2 == result) {
			AndroidUtil.showToastMessage(mContext, R.string.error_message_null_return);
		} 
		else if (-3 == result) {
			AndroidUtil.showToastMessage(mContext, R.string.error_message_network);
		} 
		else if (-5 == result) {
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		} 
		//自定义异常1
		else if (-7 == result) {
			callBack.specialAction1();
		} 
		//代码作用是：提示信息，回退到登录界面
		else if (-8 == result) {
			specialAction2();
		} 
		else if (-6 == result) {
			// responseDto here is the parsed reply, not the prototype, because -6 is only set
			// after parsing.
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		} 
		else {
			//返回自定义错误
			callBack.fail();
		}
		// Closes the shared dialog after every outcome, including failures routed to callBack.
		pdHelper.cancleDialog();
	}
	
	/**
	 * Public so subclasses or callers can reuse it; it shows the envelope errMsg, clears the
	 * session and starts V2LoginActivity with request code 3.
	 */
	public void specialAction2() {
		AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		ActivityUtils.logout(mContext);
		Intent intent1 = new Intent(mContext, V2LoginActivity.class);
		activity.startActivityForResult(intent1, 3);
	}
	
	public void setCallBack(CallBack callBack) {
		this.callBack = callBack;
	}
	
	/**
	 * Receiver for the task's UI work: showDialog from onPreExecute, successAction with the
	 * decrypted JSON for 0, specialAction1 for -7, and fail for -1 or unlisted codes.
	 */
	public interface CallBack {
		
		public void fail();
		
		public void successAction(String decodeStr);
		
		public void specialAction1();
		
		public void setStr(String str);
		
		public void showDialog();
	}

}
