/*
 * Uploads an upkeep record on a background thread and, on success, closes the host activity with
 * RESULT_OK. The record holds a uaid, user name, image string and date. doInBackground serializes
 * the record, always sends it through getEncodeJsonByGeneral and checks the envelope code. It then
 * decrypts and parses the business reply into an integer code. Business errCode 0 is success. An
 * empty decrypted reply yields -2. onPreExecute shows no dialog, while onPostExecute cancels the
 * shared one and then toasts a message chosen by the code.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.AddUpkeepRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.AddUpkeepResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class AddUpkeepAsynchTask extends AsyncTask<Void, Void, Integer> {

	/**
	 * Holds the decrypted business reply here; the raw envelope is kept in the local
	 * encodeResponse.
	 */
	private String response = StringDecoder.decode(10402);

	public Context mContext;

	public Activity activity;

	public String uaid;

	public String userName;

	public String img;
	
	public String date;

	public EncodeResponseDto encodeResponseDto;

	public AddUpkeepResponseDto responseDto;

	public String decodeStr = StringDecoder.decode(10403);


	// 进度条
	public ProgressDialogHelper pdHelper;

	/**
	 * 构造方法
	 * 
	 * 方法参数: mContext 上下文, uaid, userName, img, date
	 */
	public AddUpkeepAsynchTask(Context mContext, String uaid, String userName, String img, String date) {
		// The context must be an Activity, since onPostExecute calls setResult and finish on it.
		this.activity = (Activity) mContext;
		this.mContext = mContext;
		this.uaid = uaid;
		this.userName = userName;
		this.img = img;
		this.date = date;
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
		// -1 survives only when an exception is thrown, and it produces the system-error toast.
		int responseCode = -1;
		try {

			String locale = AndroidUtil.getLanguage(mContext);

			// 设置地址------------------------------
			String api = StringDecoder.decode(10404);
			String parameter = StringDecoder.decode(10405);

			AddUpkeepRequestDto requestDto = new AddUpkeepRequestDto();
			requestDto.setArgoUaid(uaid);
			requestDto.setUserName(userName);
			requestDto.setImg(img);
			requestDto.setDate(date);
			requestDto.setLocale(locale);
			String json = JSON.toJSONString(requestDto);
			// The same n is used for the send call and for decrypting the envelope value.
			String n = AndroidUtil.getN();

			// 1、发送请求---------------------------------------------------------------
			String encodeResponse = AndroidUtility.getEncodeJsonByGeneral(json, n, api, parameter, mContext);

			// A null reply, or one that trims to the compared constant, is reported as a network
			// error (-3).
			if (encodeResponse == null || StringDecoder.decode(10406).equals(encodeResponse.trim())) {
				// 网络异常
				responseCode = -3;
			} else {
				
				encodeResponseDto = JSON.parseObject(encodeResponse, EncodeResponseDto.class);
				// Only envelope code 0 is decrypted; every other envelope code becomes -5 and
				// shows the envelope's errMsg.
				if (encodeResponseDto.getErrCode() == 0) {
					// 2、成功返回结果----------------------------
					response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
					// A null or empty decrypted body gives -2 before any business parsing is
					// attempted.
					if (response != null && !StringDecoder.decode(10407).equals(response.trim())) {
						//2.1、解析业务----------------------------------------
						responseDto = JSON.parseObject(response, AddUpkeepResponseDto.class);
						// Unlike the auth tasks, success here is business errCode 0; any other
						// code gives -6.
						if (responseDto.getErrCode() == 0) {
							responseCode = 0;
						} else {
							//业务异常
							responseCode = -6;
						}
					} else {
						// 空解析异常
						responseCode = -2;
					}

				} else {
					// 加密返回码异常
					responseCode = -5;
				}
			}

		} catch (Exception e) {
			// Errors such as malformed JSON are swallowed; responseCode stays -1.
			e.printStackTrace();
		}
		return responseCode;
	}

	/**
	 * onPostExecute('操作界面的方法')
	 * 
	 * 功能作用: 关闭进度条, 根据返回码更新界面
	 * 
	 * 方法参数: result 返回码
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// The dialog is cancelled before dispatch, so it is closed even though the success branch
		// returns early.
		pdHelper.cancleDialog();
		if (0 == result) {
			// Codes 0 and -6 both read responseDto, which is set whenever either code is produced.
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			// RESULT_OK tells the launching activity that the record was saved; finish then
			// returns control to it.
			activity.setResult(Activity.RESULT_OK);  
			activity.finish();
			return;
		} else if (-2 == result) {
			AndroidUtil.showToastMessage(mContext, R.string.error_message_null_return);
		} else if (-3 == result) {
			AndroidUtil.showToastMessage(mContext, R.string.error_message_network);
		} else if (-6 == result) {
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		}
		else if (-5 == result) {
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
		} else {
			// Covers -1 and any unlisted code.
			AndroidUtil.showToastMessage(mContext, R.string.error_message_system);
		}
	}

	/**
	 * Adds no behaviour; no progress dialog is shown for this task.
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
	}
}
