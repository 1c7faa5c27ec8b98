/*
 * Looks up a scanned code's shelf page on a background thread and then reacts on the UI thread.
 * onPreExecute shows the shared progress dialog. doInBackground takes an id from the scanned value
 * according to the scan format, then builds, encodes and sends the request and decrypts the reply,
 * returning a status code. onPostExecute maps that code to opening a web view, a toast, or a
 * logout followed by the login screen, and then closes the dialog. The background step sets
 * encodeResponseDto and responseDto, and the message branches read them, so each branch depends on
 * how far the background step got.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.shelf.IsShelfRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.shelf.IsShelfResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import java.util.Date;

import decoder.StringDecoder;

/**
 * 扫描二维码拉取商品信息的异步任务类。
 */
public class ShelfInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {

	static {
		// Runs once when the class loads, before the field initializer and the methods below call
		// StringDecoder.decode.
		StringDecoder.initialize(ShelfInfoQueryAsynchTask.class, 29);
	}
	
	/**
	 * 网络请求及处理返回数据时所需的Context对象。
	 */
	public Context mContext;
	
	/**
	 * 网络连接进度对话框辅助类对象。
	 */
	public ProgressDialogHelper pdHelper;
	
	/**
	 * 响应报文。
	 */
	private String response = StringDecoder.decode(4177);
	
	/**
	 * 响应解密报文对象。
	 */
	public EncodeResponseDto encodeResponseDto;
	
	/**
	 * 响应业务报文对象。
	 */
	public IsShelfResponseDto responseDto;

	/**
	 * 扫描获取的地址或码值。
	 */
	public String url;
	
	/**
	 * 当前登录用户id。
	 */
	public String username;

	/**
	 * 扫描码类型。
	 */
	public String scanFormat;
	
	/**
	 * gps定位信息。
	 */
	public String gps;
	
	/**
	 * gps对应的地址信息。
	 */
	public String addressStr;
	
	public String  accessCode;
	/**
	 * 调用此异步任务的Activity对象。
	 */
	public Activity activity;
	
	// 最终定义的常量值
	public static final String SHELF_QR_CODE_PARAMETER = "ribbonShelfByQRCode";
	public static final String API_PATH = "/webservice/user/ribbonShelfByQRCode";
	public static final String CODE_128_FORMAT = "CODE_128";
	public static final String NFC_FORMAT = "NFC";
	
	public static final String EMPTY_USERNAME = "";
	public static final String EMPTY_RESPONSE = "";
	public static final String EMPTY_URL = "";
	public static final String EMPTY_SCAN_ID = "";
	public static final String EMPTY_UAID = "";
	public static final String EMPTY_GPS = "";
	public static final String EMPTY_PRODUCT_TYPE = "";
	public static final String EMPTY_TYPE_VALUE = "";
	public static final String EMPTY_SHORT_URL = "";
	public static final String EMPTY_ENCODE_BODY = "";
	
	public static final String QUERY_SEPARATOR = "?";
	public static final String PARAM_SEPARATOR = "&";
	public static final String KEY_VALUE_SEPARATOR = "=";
	
	public static final String SHORT_URL_PREFIX = "q.do?u=";
	public static final String SHORT_URL_PREFIX_ALT = "q?u=";

	public static final String QR_CODE_FORMAT = "QR_CODE";
	public static final String DEFAULT_GPS = "";
	public static final String DEFAULT_TYPE = "0";
	
	/**
	 * 构造方法。
	 * 
	 * @param mContext		网络请求及处理返回数据时所需的Context对象，同时作为调用此异步任务的Activity对象。
	 * 
	 * @param username		当前登录用户id。
	 * 
	 * @param url			扫描获取的地址或码值。
	 * 
	 * @param scanFormat	扫描码类型。
	 * 
	 * @param gps			gps定位信息。
	 * 
	 * @param addressStr	gps对应的地址信息。
	 * 
	 * @param accessCode	访问码。
	 */
	public ShelfInfoQueryAsynchTask(Context mContext, String username,
			String url, String scanFormat, String gps, String addressStr,String accessCode) {
		// The cast throws ClassCastException unless the context is an Activity, so callers must
		// pass an Activity; activity and mContext then refer to the same object.
		activity = (Activity)mContext;
		this.mContext = mContext;
		this.url = url;
		this.scanFormat = scanFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr = addressStr;
		this.accessCode = accessCode;
		// The same helper instance shows the dialog in onPreExecute and cancels it in
		// onPostExecute.
		this.pdHelper = ProgressDialogHelper.getInstance();
	}
	
	/**
	 * 在后台线程中执行扫描码拉取商品信息业务的方法。
	 * 
	 * @param params 可变长参数。
	 * 
	 * @return 0 扫描码拉取商品信息业务处理成功；其它值表示处理失败的原因。
	 */
	@Override
	protected Integer doInBackground(Void... params) {
		// Stays -1 only when an exception escapes the steps below; onPostExecute shows the generic
		// system error for it.
		int task_result = -1;
		try {
			String msg = AndroidUtil.getLanguage(mContext);
			String pcURL = API_PATH;
			String method = SHELF_QR_CODE_PARAMETER;
			String scanUaid = EMPTY_UAID;
			String shortURL = EMPTY_SHORT_URL;
			
			// 根据扫描码类型取得uaid
			if (QR_CODE_FORMAT.equals(scanFormat)) { // 扫描获取二维码信息，需要从地址中截取uaid信息
				if (url != null && !EMPTY_URL.equals(url.trim())
						&& (url.contains(SHORT_URL_PREFIX) || url.contains(SHORT_URL_PREFIX_ALT))) {
					String type = EMPTY_PRODUCT_TYPE;
					/* 取得后台请求uaid路径和传递参数 */
					String parameter_str = url.substring(url.indexOf(QUERY_SEPARATOR)
							+ QUERY_SEPARATOR.length());
					String[] p_strs = parameter_str.split(PARAM_SEPARATOR);
					
					if (p_strs != null && p_strs.length > 0) {
						// If the first parameter has no '=', indexOf returns -1, plus 1 gives 0,
						// and the whole parameter is kept.
						String uaidStr = p_strs[0].substring(p_strs[0].indexOf(
							KEY_VALUE_SEPARATOR) + KEY_VALUE_SEPARATOR.length());
						type = uaidStr;
					}
					
					// A blank id leaves scanUaid empty, which ends in -2 below.
					if (type != null && !EMPTY_TYPE_VALUE.equals(type.trim())) {
						scanUaid = type;
					}
				}
			} else if (CODE_128_FORMAT.equals(scanFormat)) {
				// CODE_128 and NFC use the raw scanned value unparsed; any other format leaves the
				// id empty.
				scanUaid = url;
			}  else if (NFC_FORMAT.equals(scanFormat)) {
				scanUaid = url;
			}
			
			// -2 means no usable id; onPostExecute shows get_shelf_failed.
			if (scanUaid == null || EMPTY_SCAN_ID.equals(scanUaid)) {
				return -2;
			}
			
			String mobileModel = Build.MODEL; // 获取手机型号
			
			IsShelfRequestDto isShelfRequestDto = new IsShelfRequestDto();
			
			isShelfRequestDto.setPlatformType(1);
			isShelfRequestDto.setUserName(this.username);
			isShelfRequestDto.setType(DEFAULT_TYPE);
			isShelfRequestDto.setUdid(CustomersApplication.udid);
			isShelfRequestDto.setUaid(scanUaid);
			isShelfRequestDto.setLocale(msg);
			// A null or blank gps is sent as DEFAULT_GPS.
			if (gps != null && !EMPTY_GPS.equals(gps.trim())) {
				isShelfRequestDto.setGps(gps);
			} else {
				isShelfRequestDto.setGps(DEFAULT_GPS);
			}
			String body = JSON.toJSONString(isShelfRequestDto);
			// The same n_num is passed to the request encoding and later to decryptByAESByte for
			// the reply.
			String n_num = AndroidUtil.getN();
			String encodeBody = EMPTY_ENCODE_BODY;
			// Only an exactly empty username uses the general encoding; a null or non-empty
			// username takes the else branch, which adds the current time in milliseconds.
			if (EMPTY_USERNAME.equals(this.username)) {
				encodeBody = AndroidUtility.getEncodeJsonByGeneral(body, n_num,
						pcURL, method, mContext);
			} else {
				String time_in_miles = Long.toString(new Date().getTime());
				encodeBody = AndroidUtility.getEncodeJson(body, n_num,
						time_in_miles, pcURL, method, mContext, false);
			}
			
			// -3 means no reply body; onPostExecute shows system_busy.
			if (encodeBody == null || EMPTY_RESPONSE.equals(encodeBody.trim())) {
				return -3;
			}
			
			// Envelope errCode 0 leads to decrypting the inner reply, where a nonzero inner
			// errCode gives -6; envelope code 150011 gives -8, and any other envelope code gives
			// -5.
			encodeResponseDto = JSON.parseObject(encodeBody, EncodeResponseDto.class);
			if (encodeResponseDto.getErrCode() == 0) {
				response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(),
						n_num);
				
				responseDto = JSON.parseObject(response, IsShelfResponseDto.class);
				if (responseDto.getErrCode() == 0) {
					task_result = 0;
				} else {
					task_result = -6;
				}
			} else if (encodeResponseDto.getErrCode() == 150011) {
				task_result = -8;
			} else {
				task_result = -5;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return task_result;
	}
	
	/**
	 * 把后台线程中执行业务处理返回的结果显示到相应显示界面的方法。
	 * 
	 * @param result 从后台线程发送过来的业务处理结果。
	 */
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		int task_result = result.intValue();
		
		// The page URL is the reply's url, followed by a decoded suffix and the current language;
		// the title comes from the shelf_information string.
		if (task_result == 0) { // 处理及创建商品详情界面类
			Intent intent2Show = new Intent(mContext, WebViewActivity.class);
			Bundle bundle2Show = new Bundle();
			String msg = AndroidUtil.getLanguage(mContext);
			bundle2Show.putString(StringDecoder.decode(4178), responseDto.getUrl()
					+ StringDecoder.decode(4179) + msg);
			bundle2Show.putString(StringDecoder.decode(4180), mContext.getString(R.string.shelf_information));
			intent2Show.putExtras(bundle2Show);
			activity.startActivity(intent2Show);
			activity.overridePendingTransition(R.anim.zoomin, R.anim.zoomout);
		} else if (task_result == -2) {
			AndroidUtil.showToastMessage(
					mContext, R.string.get_shelf_failed);
		} else if (task_result == -3) {
			AndroidUtil.showToastMessage(mContext,
					R.string.system_busy);
		} else if (task_result == -5){
			// -5 and -8 show the envelope's errMsg, while -6 shows the inner reply's errMsg.
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
		} else if (task_result == -8){
			AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			// After logout, the login screen is started for result with request code 3, so the
			// activity's onActivityResult receives its outcome.
			ActivityUtils.logout(mContext);
			Intent intent = new Intent(mContext, V2LoginActivity.class);
			this.activity.startActivityForResult(intent, 3);
		} else if (task_result == -6){
			AndroidUtil.showToastMessage(
					mContext, responseDto.getErrMsg());
		} else {
			// Covers -1 and any unexpected code.
			AndroidUtil.showToastMessage(
					mContext, R.string.system_error);
		}
		
		// Every branch above falls through to here, so the dialog is closed after each outcome
		// unless a branch throws.
		pdHelper.cancleDialog();
	}
	
	/**
	 * 在执行后台的异步任务之前，先启动网络连接要用的进度对话框。
	 */
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground starts.
		pdHelper.showDialog(mContext, mContext.getString(R.string.load_prompt));
	}
}
