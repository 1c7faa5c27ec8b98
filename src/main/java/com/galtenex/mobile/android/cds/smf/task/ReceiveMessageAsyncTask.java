/*
 * Sends a message id, user name and the device language to a web service on a background thread.
 * doInBackground fills a request DTO, serializes it with fastjson, and passes the JSON, a value
 * from AndroidUtil.getN and two decoded strings to AndroidUtility.getEncodeJsonByGeneral, storing
 * the raw reply in the response field.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.push.ReceiveMessageRequestDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;

import decoder.StringDecoder;

public class ReceiveMessageAsyncTask extends AsyncTask<Void, Void, Integer> {

	private Context mContext;

	private Integer msgId;
	private String userName;

	// Response value
	private String response = StringDecoder.decode(10125);
	private String decodeStr = StringDecoder.decode(10126);
	
	public ReceiveMessageAsyncTask(Context mContext,Integer msgId,String userName) {
		this.mContext = mContext;
		this.msgId = msgId;
		this.userName = userName;
	}

	@Override
	protected Integer doInBackground(Void... arg0) {
		int result = -1;
		try {
			String msg = AndroidUtil.getLanguage(mContext);
			ReceiveMessageRequestDto dto = new ReceiveMessageRequestDto();
			dto.setLocale(msg);
			dto.setMsgId(msgId);
			dto.setUserName(userName);
			
			String JsonStr = JSON.toJSONString(dto);
			String Input_uaid =StringDecoder.decode(10127);
			String SdkPlatformName = StringDecoder.decode(10128);
			String n = AndroidUtil.getN();
			response = AndroidUtility.getEncodeJsonByGeneral(JsonStr, n, SdkPlatformName, Input_uaid, mContext);
			
		} catch (Exception e) {
			// Any exception is printed and swallowed, so response keeps its initial value and the
			// method still returns -1.
			e.printStackTrace();
		}
		return result;
	}

	
	
}
