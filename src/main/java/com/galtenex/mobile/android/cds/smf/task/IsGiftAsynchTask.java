/*
 * Asks the toGiveAway web service about a scanned uaid and continues the scan flow according to
 * the answer. It follows the same steps as GetQrCodeTypeAsynchTask: extract the uaid, encode the
 * request with n, decrypt the envelope with the same n, then parse the reply. Here the parse uses
 * flexjson, and server code 146001 maps to 0, 146002 to -7 and any other code to -6. The type
 * field, 1 from the six-argument constructor or 4 when passed in, chooses between
 * ProductInfoQueryAsynchTask and RibbonUaidByAccreditCodeAsynchTask and between request codes 9
 * and 27. For -7, onPostExecute compares username with the reply's accessName to pick a toast,
 * V2AuthorizationCodeActivity or the normal follow-up task.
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
import com.galtenex.mobile.android.cds.smf.activity.V2AuthorizationCodeActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveAwayRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ToGiveAwayResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import flexjson.JSONDeserializer;

import decoder.StringDecoder;

public class IsGiftAsynchTask extends AsyncTask<Void, Void, Integer> {
	
	public static final String TO_GIVE_AWAY_ACTION = "toGiveAway";
	public static final String PARAM_SEPARATOR = "&";
	public static final String QR_URL_PARAM_Q = "q?u=";
	public static final String KEY_VALUE_SEPARATOR = "=";
	public static final String EMPTY_ENCODE_RESPONSE = "";
	public static final String EMPTY_SCAN_UAID = "";
	public static final String QUERY_SEPARATOR = "?";
	public static final String CODE_128_FORMAT = "CODE_128";
	public static final String QR_CODE_FORMAT = "QR_CODE";
	public static final String EMPTY_PRODUCT_TYPE = "";
	public static final String EMPTY_RESPONSE = "";
	public static final String TO_GIVE_AWAY_PATH = "/webservice/user/toGiveAway";
	public static final String EMPTY_PRODUCT_TYPE_VALUE = "";
	public static final String SCAN_FORMAT_LOG_PREFIX = "scan_format:";
	public static final String EMPTY_URL = "";
	public static final String EMPTY_SCAN_UAID_DEFAULT = "";
	public static final String LOG_TAG = "gg";
	public static final String QR_URL_PARAM_DO = "q.do?u=";
	public Activity activity;
	public ProgressDialogHelper pdHelper;
	public Context mContext;
	public ToGiveAwayResponseDto responseDto;
	public EncodeResponseDto encodeResponseDto;
	/**
	 * Stays 1 unless the seven-argument constructor sets it; onPostExecute acts only on 1 and 4.
	 */
	public int type = 1;
	public String url;
	private String response;
	public String decodeStr;
	public String scanFormat;
	public String username;
	public String gps;
	public String addressStr;

	static {
		// Registers this class with StringDecoder once at load time, before any decode call runs.
		StringDecoder.init(IsGiftAsynchTask.class, 20);
	}
	
	
	//封装，准备查询是否为赠品的信息；
	public IsGiftAsynchTask(Context context,String url,String scanFormat,String username,
			String gps,String addressStr) {
		// This form keeps type at 1, so success leads to ProductInfoQueryAsynchTask and an
		// authorization screen opens with request code 9.
		response = StringDecoder.decode(2870);
		decodeStr = StringDecoder.decode(2871);
		this.activity = (Activity) context;
		this.mContext = context;
		this.url = url;
		this.scanFormat = scanFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr = addressStr;
		pdHelper = ProgressDialogHelper.getInstance();
	}
	//封装，准备查询是否为赠品的信息；
	public IsGiftAsynchTask(Context context,String url,String scanFormat,String username,
			String gps,String addressStr,int type) {
		response = StringDecoder.decode(2872);
		decodeStr = StringDecoder.decode(2873);
		this.activity = (Activity) context;
		this.mContext = context;
		this.url = url;
		this.scanFormat = scanFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr = addressStr;
		// GetQrCodeTypeAsynchTask passes 4 here for its type 4 reply, selecting the
		// RibbonUaidByAccreditCodeAsynchTask path and request code 27.
		this.type = type;
		pdHelper = ProgressDialogHelper.getInstance();
	}
	
	@Override
	protected Integer doInBackground(Void... params) {
		int result = -1;
		try {
			String locale = AndroidUtil.getLanguage(mContext);
			String api = TO_GIVE_AWAY_PATH;
			String action = TO_GIVE_AWAY_ACTION;
			String value = EMPTY_SCAN_UAID_DEFAULT;//uaid
			if(QR_CODE_FORMAT.equals(scanFormat)){
				// Only "q.do?u=" and "q?u=" are accepted here, so a QR url holding only "c?u="
				// leaves value empty and ends with result -2.
				if(url != null 
						&& !EMPTY_URL.equals(url.trim())
						&& (url.contains(QR_URL_PARAM_DO) || url.contains(QR_URL_PARAM_Q))){
					String productType = EMPTY_PRODUCT_TYPE;
					String tempStr = url.substring(url.indexOf(QUERY_SEPARATOR) + 1);
					String[] arrayParam = tempStr.split(PARAM_SEPARATOR);
					//如果url为?u=98456481&o=1，解析成数组后arrayParam[0]=u=98456481,arrayParam[1]=o=1
					if(arrayParam != null && arrayParam.length > 0){
						// For "x/q.do?u=123&k=2" the first piece is "u=123" and the value becomes
						// "123"; a piece without '=' is kept whole, since indexOf returns -1.
						productType = arrayParam[0].substring(arrayParam[0].indexOf(KEY_VALUE_SEPARATOR) + 1);
					}
					//如果productType不为空，则作为value(uaid)
					if(productType != null && !EMPTY_PRODUCT_TYPE_VALUE.equals(productType.trim())){
						value = productType;
					}
				}
			}else if(CODE_128_FORMAT.equals(scanFormat)){
				// CODE_128 and any other format send the full scanned text as the uaid.
				value = url;
			}else {
				value = url;
			}
			Log.d(LOG_TAG, SCAN_FORMAT_LOG_PREFIX + value);		
			if(value!= null && !EMPTY_SCAN_UAID.equals(value)){
				ToGiveAwayRequestDto toGiveAwayRequestDto = new ToGiveAwayRequestDto();
				toGiveAwayRequestDto.setUaid(value);
				toGiveAwayRequestDto.setLocale(locale);
				String sourceJson = JSON.toJSONString(toGiveAwayRequestDto);
				// The same n goes to the request encoding and to decryptByAESByte below.
				String n = AndroidUtil.getN();
				String encodeJson = AndroidUtility.getEncodeJsonByGeneral(sourceJson, n, api,action,mContext);
				if(encodeJson != null && !EMPTY_ENCODE_RESPONSE.equals(encodeJson.trim())){
					encodeResponseDto = JSON.parseObject(encodeJson, EncodeResponseDto.class);
					if(encodeResponseDto.getErrCode() == 0){
						response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
						if(response != null && !EMPTY_RESPONSE.equals(response.trim())){
							// Unlike GetQrCodeTypeAsynchTask, the decrypted reply is parsed with
							// flexjson's JSONDeserializer.
							responseDto = new JSONDeserializer<ToGiveAwayResponseDto>().deserialize(response, ToGiveAwayResponseDto.class);
							// Here success is not errCode 0: 146001 maps to 0, 146002 to -7, and
							// -7 is handled as its own case in onPostExecute.
							if(responseDto.getErrCode() == 146001){
								result = 0;
							}else if(responseDto.getErrCode() == 146002){
								result = -7;
							}else{
								result = -6;
							}
						}else{
							result = -2;
						}
					}else{
						result = -5;
					}
				}else{
					result = -3;
				}
				
			}else{
				result = -2;
			}
		} catch (Exception e) {
			// Any exception leaves result at -1, reported in onPostExecute with failed_get_data.
			e.printStackTrace();
		}
		return result;
	}
	
	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if(result == 0){
			pdHelper.cancleDialog();
			// With result 0 and a type other than 1 or 4, the dialog closes and nothing else
			// starts.
			if(type==1){
				ProductInfoQueryAsynchTask productInfoTask = new ProductInfoQueryAsynchTask(mContext,username,
				url,scanFormat,gps,addressStr,StringDecoder.decode(2874));
				productInfoTask.execute();
			}else if(type==4){
				RibbonUaidByAccreditCodeAsynchTask task = new RibbonUaidByAccreditCodeAsynchTask(mContext,username,
						url,scanFormat,gps,addressStr,StringDecoder.decode(2875));
				task.execute();
			}
		}else if(result == -7){
			// This branch runs when username differs both from the string from
			// StringDecoder.decode(2876) and from the reply's accessName. The next branch runs
			// when username equals that string. The final else runs only when username equals
			// accessName.
			if(!StringDecoder.decode(2876).equals(username) && !username.equals(responseDto.getAccessName())){
				pdHelper.cancleDialog();
				//有领取人时提示，否则跳转至V2AuthorizationCodeActivity
				if(responseDto.getAccessName() != null && !StringDecoder.decode(2877).equals(responseDto.getAccessName())){
					AndroidUtil.showToastMessage(mContext, R.string.ribbon_success_hint);
				}else if(type==1){
					Intent intent = new Intent(mContext,V2AuthorizationCodeActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(2878), responseDto.getAccessCode());
					mBundle.putString(StringDecoder.decode(2879), responseDto.getAccessName());
					intent.putExtras(mBundle);
					// Request code 9 for type 1 and 27 for type 4 lets the launching activity's
					// onActivityResult tell the two paths apart.
					activity.startActivityForResult(intent,9);
				}else if(type==4){
					Intent intent = new Intent(mContext,V2AuthorizationCodeActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(2880), responseDto.getAccessCode());
					mBundle.putString(StringDecoder.decode(2881), responseDto.getAccessName());
					intent.putExtras(mBundle);
					activity.startActivityForResult(intent,27);
				}
			}else if(StringDecoder.decode(2882).equals(username)){
				pdHelper.cancleDialog();
				// Same choice as above: toast when an accessName is present, otherwise the
				// authorization screen with request code 9 or 27 by type.
				if(responseDto.getAccessName() != null && !StringDecoder.decode(2883).equals(responseDto.getAccessName())){
					AndroidUtil.showToastMessage(mContext, R.string.ribbon_success_hint);
				}else if(type==1){
					Intent intent = new Intent(mContext,V2AuthorizationCodeActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(2884), responseDto.getAccessCode());
					mBundle.putString(StringDecoder.decode(2885), responseDto.getAccessName());
					responseDto.getAccessCode();
					intent.putExtras(mBundle);
					activity.startActivityForResult(intent,9);
				}else if(type==4){
					Intent intent = new Intent(mContext,V2AuthorizationCodeActivity.class);
					Bundle mBundle = new Bundle();
					mBundle.putString(StringDecoder.decode(2886), responseDto.getAccessCode());
					mBundle.putString(StringDecoder.decode(2887), responseDto.getAccessName());
					responseDto.getAccessCode();
					intent.putExtras(mBundle);
					activity.startActivityForResult(intent,27);
				}
			}else{
				// The user is the recorded access name, so the flow continues exactly as for
				// result 0.
				pdHelper.cancleDialog();
				if(type==1){
					ProductInfoQueryAsynchTask productInfoTask = new ProductInfoQueryAsynchTask(mContext,username,
					url,scanFormat,gps,addressStr,StringDecoder.decode(2888));
					productInfoTask.execute();
				}else if(type==4){
					RibbonUaidByAccreditCodeAsynchTask ribbonUaidByAccreditCodeTask = new RibbonUaidByAccreditCodeAsynchTask(mContext,username,
					url,scanFormat,gps,addressStr,StringDecoder.decode(2889));
					ribbonUaidByAccreditCodeTask.execute();
				}
			}
		}else {
			// For -6 and -5 the toast shows the error message from the DTO saved in
			// doInBackground; -1 and unlisted codes use failed_get_data.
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
		// Shown on the UI thread before doInBackground; every path in onPostExecute closes it.
		pdHelper.showDialog(mContext, mContext.getString(R.string.loading_data));
	}

}
