/*
 * Asks the server for the latest app version in the background and, on the UI thread, hands the
 * download details to UpdateManager when the server's version number is above the installed
 * version code. doInBackground returns 0 only when both the envelope and the decrypted reply carry
 * errCode 0, and -1 otherwise, storing responseDto for onPostExecute. Any other result is ignored
 * without a message, and no progress dialog is shown.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.UpdateManager;

import decoder.StringDecoder;

/**
 * 版本更新的异步任务类。
 */
public class UpdateAsynchTask extends AsyncTask<Void, Void, Integer> {
	/**
	 * 网络请求及处理响应报文时要使用的Context对象。
	 */
	public Context mContext;
	
	/**
	 * 网络请求响应报文。
	 */
	private String response;
	
	/**
	 * 网络请求响应报文解密后的字符串。
	 */
	public String decodeStr;
	
	/**
	 * 网络请求响应加密报文对象。
	 */
	public EncodeResponseDto encodeResponseDto;
	
	/**
	 * 网络请求响应业务报文对象。
	 */
	public UpdateResponseDto responseDto;
	
	/**
	 * 无参构造方法。
	 */
	public UpdateAsynchTask() {
		// Leaves mContext null; a context is needed because doInBackground and onPostExecute pass
		// it to the utility calls.
		response = StringDecoder.decode(4520);
		decodeStr = StringDecoder.decode(4521);
	}

	/**
	 * 带参构造方法。
	 * 
	 * @param mContext 网络请求及处理响应报文时要使用的Context对象。
	 */
	public UpdateAsynchTask(Context mContext) {
		response = StringDecoder.decode(4522);
		decodeStr = StringDecoder.decode(4523);
		this.mContext = mContext;
	}

	@Override
	protected Integer doInBackground(Void... params) {
		int task_result = -1;
		
		try {
			UpdateRequestDto updateRequestDto = new UpdateRequestDto();
			updateRequestDto.setAppType(2);
			updateRequestDto.setSysType(1);
			
			String requestJson = JSON.toJSONString(updateRequestDto);
			String service_name = StringDecoder.decode(4524);
			String service_content = StringDecoder.decode(4525);
			// timeStr is passed to both the request encoding and the decryption of the reply, so
			// the two must match.
			String timeStr = AndroidUtil.getN();
			
			response = AndroidUtility.getEncodeJsonByGeneral(requestJson, timeStr,
					service_content, service_name, mContext);
			
			// An empty or missing reply returns -1 at once.
			if (response == null || StringDecoder.decode(4526).equals(response.trim())) {
				return task_result;
			}
			
			encodeResponseDto = JSON.parseObject(response,
					EncodeResponseDto.class);
			
			// A nonzero errCode at either level leaves the result at -1.
			if (encodeResponseDto.getErrCode() == 0) {
				// 解密业务响应报文
				decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),
						timeStr);
				
				responseDto = JSON.parseObject(decodeStr, UpdateResponseDto.class);
				if (responseDto.getErrCode() == 0) {
					task_result = 0;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return task_result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		int task_result = result.intValue();
		if (task_result == 0) { // 接口处理成功
			String msg = StringDecoder.decode(4527);
			String title = StringDecoder.decode(4528);
			String language = AndroidUtil.getLanguage(mContext);
			// When the language contains the decoded marker, the localized title and message are
			// used; otherwise the English fields are used.
			if (language.contains(StringDecoder.decode(4529))) {
				msg = responseDto.getMsg();
				title = responseDto.getTitle();
			} else {
				msg = responseDto.getMsgEN();
				title = responseDto.getTitleEN();
			}
			// Example: server "12" against installed 11 starts the update, while an equal or lower
			// number does nothing. A non-numeric versionNum makes parseInt throw, and nothing here
			// catches it.
			if (Integer.parseInt(responseDto.getVersionNum()) > AndroidUtility.getAppVersionCode(
					mContext.getApplicationContext()).intValue()) {
				// 构造一个UpdateManager，直接调用相应方法
				UpdateManager mUpdateManager = new UpdateManager(mContext,
						responseDto.getUrl(), title, responseDto.getMustUpdate(),
						msg);
				mUpdateManager.checkUpdateInfo();
			}
		}
	}
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
