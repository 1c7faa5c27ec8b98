/*
 * Resolves a scanned code into a server-side type and starts the next step of the scan flow for
 * that type. onPreExecute shows the progress dialog on the UI thread. doInBackground pulls a uaid
 * out of the scanned text and sends it, with the device language, to the getQrCodeType web service
 * through AndroidUtility. It then decrypts and parses the reply and turns the outcome into an
 * integer code. onPostExecute closes the dialog and either starts another task or WebViewActivity
 * according to the reply's type, or shows a toast for the failure code, reading responseDto and
 * encodeResponseDto as left by the background step.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.WebViewActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.GetQrCodeTypeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.GetQrCodeTypeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

/**
 * 获取二维码类型异步任务；
 *
 */
public class GetQrCodeTypeAsynchTask extends AsyncTask<Void, Void, Integer> {
	
	public static final String QUERY_SEPARATOR = "?";
	public static final String QR_CODE_FORMAT = "QR_CODE";
	public static final String CODE_128_FORMAT = "CODE_128";
	public static final String SCAN_FORMAT_LOG_PREFIX = "scan_format:";
	public static final String LOG_TAG = "gg";
	public static final String EMPTY_URL = "";
	public static final String EMPTY_PRODUCT_TYPE = "";
	public static final String KEY_VALUE_SEPARATOR = "=";
	public static final String EMPTY_PRODUCT_TYPE_VALUE = "";
	public static final String PARAM_SEPARATOR = "&";
	public static final String EMPTY_SCAN_UAID = "";
	public static final String EMPTY_UAID = "";
	public static final String GET_QR_CODE_TYPE_ACTION = "getQrCodeType";
	public static final String EMPTY_ENCODE_RESPONSE = "";
	public static final String EMPTY_RESPONSE = "";
	public static final String QR_URL_PARAM_DO = "q.do?u=";
	public static final String QR_URL_PARAM_Q = "q?u=";
	public static final String QR_URL_PARAM_C = "c?u=";
	public static final String GET_QR_CODE_TYPE_PATH = "/webservice/user/getQrCodeType";
	/**
	 * Holds the same object as mContext, cast in the constructor, so the context passed in must be
	 * an Activity or the cast throws ClassCastException.
	 */
	public Activity activity;
	public ProgressDialogHelper pdHelper;
	public Context mContext;
	/**
	 * Written by doInBackground and read by onPostExecute for the type, the card fields and the
	 * error message.
	 */
	public GetQrCodeTypeResponseDto responseDto;
	public EncodeResponseDto encodeResponseDto;
	public String url;
	public String scanFormat;
	public String username;//登录用户名
	public PreferenceHelper preferenceHelper;
	private String response;
	public String decodeStr;
	public String gps;
	public String addressStr;

	static {
		// Runs once when the class loads, before any StringDecoder.decode call in the constructors
		// or onPostExecute.
		StringDecoder.init(GetQrCodeTypeAsynchTask.class, 83);
	}

	/**
	 * Sets only response and decodeStr; the context, url and helper fields stay null with this
	 * constructor.
	 */
	public GetQrCodeTypeAsynchTask(){
		response = StringDecoder.decode(10522);
		decodeStr = StringDecoder.decode(10523);
	}
	
	/**
	 * constructor
	 * @param context
	 * @param url
	 * @param scaneFormat
	 * @param username
	 * @param gps
	 * @param addressStr
	 */
	public GetQrCodeTypeAsynchTask(Context context,String url,String scaneFormat,String username,String gps,
			String addressStr){
		response = StringDecoder.decode(10524);
		decodeStr = StringDecoder.decode(10525);
		this.activity = (Activity) context;
		this.mContext = context;
		this.url = url;
		this.scanFormat = scaneFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr = addressStr;
		// Obtained through getInstance, the same call IsGiftAsynchTask uses for its dialog.
		pdHelper = ProgressDialogHelper.getInstance();
		preferenceHelper = PreferenceHelper.getInstance(mContext);
	}

	@Override
	protected Integer doInBackground(Void... params) {
		/**
		 * 默认-1代表异常；
		 * 0代表成功；
		 * -2代表uaid或返回数据为空；
		 * -3代表未取得服务器返回；
		 * -5代表加密返回的错误码不为0；
		 * -6代表业务返回的错误码不为0；
		 * 
		 */
		int result = -1;
		try {
			String msg = AndroidUtil.getLanguage(mContext);
			String api = GET_QR_CODE_TYPE_PATH;
			String parameter = GET_QR_CODE_TYPE_ACTION;
			String value = EMPTY_SCAN_UAID;
			// A QR scan whose text lacks all three markers leaves value empty and ends with result
			// -2.
			if(QR_CODE_FORMAT.equals(scanFormat)){
				if(url != null 
						&& !EMPTY_URL.equals(url.trim())
						&& (url.contains(QR_URL_PARAM_DO) || url.contains(QR_URL_PARAM_Q) 
								|| url.contains(QR_URL_PARAM_C))){
					String productType = EMPTY_PRODUCT_TYPE;
					String tempStr = url.substring(url.indexOf(QUERY_SEPARATOR) + 1);
					String[] arrayParam = tempStr.split(PARAM_SEPARATOR);
					//如果url为?u=98456481&o=1，解析成数组后arrayParam[0]=u=98456481,arrayParam[1]=o=1
					if(arrayParam != null && arrayParam.length > 0){
						// If the first piece has no '=', indexOf gives -1 and substring(0) keeps
						// the whole piece.
						productType = arrayParam[0].substring(arrayParam[0].indexOf(KEY_VALUE_SEPARATOR) + 1);
					}
					//如果productType不为空，则作为value(uaid)
					if(productType != null && !EMPTY_PRODUCT_TYPE_VALUE.equals(productType.trim())){
						value = productType;
					}
				}
			}else if(CODE_128_FORMAT.equals(scanFormat)){
				// CODE_128 and every other format send the whole scanned text as the uaid.
				value = url;
			}else {
				value = url;
			}
			Log.d(LOG_TAG, SCAN_FORMAT_LOG_PREFIX + value);
			
			if(value!= null && !EMPTY_UAID.equals(value)){
				GetQrCodeTypeRequestDto getQrCodeTypeRequestDto = new GetQrCodeTypeRequestDto();
				getQrCodeTypeRequestDto.setUaid(value);
				getQrCodeTypeRequestDto.setLocale(msg);
				String sourceJson = JSON.toJSONString(getQrCodeTypeRequestDto);
				// The same n is passed to the request encoding and later to decryptByAESByte, so
				// both calls must get this one value.
				String n = AndroidUtil.getN();
				// This local shadows the field; the field this.response receives the decrypted
				// JSON below.
				String response = AndroidUtility.getEncodeJsonByGeneral(sourceJson, n, api,parameter,mContext);
				if(response!= null && ! EMPTY_ENCODE_RESPONSE.equals(response.trim())){
					encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
					// A non-zero envelope code gives -5, and onPostExecute then shows this DTO's
					// error message.
					if(encodeResponseDto.getErrCode() == 0){
						this.response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
						if(this.response != null && !EMPTY_RESPONSE.equals(this.response.trim())){
							responseDto = (GetQrCodeTypeResponseDto) JSON.parseObject(this.response,GetQrCodeTypeResponseDto.class);
							if(responseDto.getErrCode() == 0){
								result = 0;
							}else {
								result = -6;
							}
						}else {
							result = -2;
						}
					}else{
						result = -5;
					}
				}else{
					result = -3;
				}
			}else{
				//如果value为空，则返回result为-2
				result = -2;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(result == 0){
			// The dialog is closed in every branch of onPostExecute before any follow-up task or
			// screen starts.
			pdHelper.cancleDialog();
			
			// Types 1 and 4 both go to IsGiftAsynchTask, with 4 passed as its type for the second;
			// any type not listed only closes the dialog. Each follow-up gets the same url,
			// scanFormat, username, gps and addressStr.
			switch (responseDto.getType()) {
			case 1:
				//调用IsGiftAsynchTask,并执行异步任务；
				IsGiftAsynchTask isgiftTask = new IsGiftAsynchTask(mContext,url,scanFormat,
						username,gps,addressStr);
				isgiftTask.execute();
				break;
			case 2:
				//调用RibbonUaidByAuthCodeAsynchTask
				RibbonUaidByAuthCodeAsynchTask ribbonUaidByAuthCodeTask = new RibbonUaidByAuthCodeAsynchTask(mContext, username, 
						url, scanFormat, gps, addressStr, StringDecoder.decode(10526));
				ribbonUaidByAuthCodeTask.execute();
				break;
			case 3:
				//调用展柜详情查询ShelfInfoQueryAsynchTask
				ShelfInfoQueryAsynchTask productInfoTask = new ShelfInfoQueryAsynchTask(mContext,username,
						url,scanFormat,gps,addressStr,StringDecoder.decode(10527));
				productInfoTask.execute();
				break;
			case 4:
				//以type为4调用IsGiftAsynchTask
				IsGiftAsynchTask isGiftAsynchTask = new IsGiftAsynchTask(mContext,url,scanFormat,
						username,gps,addressStr,4);
				isGiftAsynchTask.execute();
				break;
			case 5:
				//isCard为1时直接打开cardUrl
				if(null!=responseDto.getIsCard() 
						&& 1==responseDto.getIsCard()){
					Intent card = new Intent(mContext, WebViewActivity.class); 
					Bundle b = new Bundle();
					b.putString(StringDecoder.decode(10528), responseDto.getCardUrl());
					card.putExtras(b);
					activity.startActivity(card);
				}else{
					// Default target: the scanned url plus a StringDecoder string plus the device
					// language.
					String strUrl = url+StringDecoder.decode(10529)+AndroidUtil.getLanguage(mContext);
					// 两项保存的数据都不匹配时，改用保存的参数拼接url
					if (!StringDecoder.decode(10530)
							.equals(preferenceHelper.getSavedData(StringDecoder.decode(10531), StringDecoder.decode(10532)))
							&& !StringDecoder.decode(10533)
									.equals(preferenceHelper.getSavedData(StringDecoder.decode(10534), StringDecoder.decode(10535)))) {

						// The replacement keeps the scanned url but takes its tail from a third
						// saved preference instead of the language.
						strUrl = url + StringDecoder.decode(10536)+preferenceHelper.getSavedData(StringDecoder.decode(10537), StringDecoder.decode(10538));

					}
					Intent card = new Intent(mContext, WebViewActivity.class); 
					Bundle b = new Bundle();
					b.putString(StringDecoder.decode(10539), strUrl);
					card.putExtras(b);
					activity.startActivity(card);
				}
				break;
			default:
				break;
			}
		}else {
			// For -6 and -5 the toast text comes from the server's error message in the DTO that
			// doInBackground stored.
			if(result == -2){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.exception);
			}else if(result == -3){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.error_get_data);
			}else if(result == -6){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
			}else if(result == -5){
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
			}else{
				pdHelper.cancleDialog();
				AndroidUtil.showToastMessage(mContext, R.string.failed_get_data);
			}
		}
	}
	
	
	
	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		// Runs on the UI thread before doInBackground, so the dialog is up for the whole request.
		pdHelper.showDialog(mContext, mContext.getString(R.string.loading_data));
	}

}
