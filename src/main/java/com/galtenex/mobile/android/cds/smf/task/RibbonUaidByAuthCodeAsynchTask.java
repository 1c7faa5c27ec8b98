/*
 * Resolves a scanned QR code, CODE_128 barcode or NFC value into an identifier and posts it with
 * device and location details to the ribbonUaidByAuthCode service. On success it opens the
 * auth-code product-info screen. The progress dialog is shown in onPreExecute. The request is
 * built, encrypted, sent and reduced to a result code in doInBackground. onPostExecute maps that
 * code to navigation or a toast and cancels the dialog. encodeResponseDto, responseDto and
 * response are set on the worker thread and read in onPostExecute.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByAuthCodeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAuthCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.vccard.algorithm.Base64;

import java.util.Date;

import decoder.StringDecoder;

public class RibbonUaidByAuthCodeAsynchTask extends
		AsyncTask<Void, Void, Integer> {

	public String url;
	public Activity activity;
	public Context mContext;
	public String scanFormat;
	public String username;
	public String gps;
	public String addressStr;
	public String accessCode;
	// progress dialog helper
	public ProgressDialogHelper pdHelper;

	// API
	public static final String authCodeMethod;
	public static final String authCodePath;

	// Response value
	private String response = StringDecoder.decode(1937);
	public RibbonUaidByAuthCodeResponseDto responseDto;
	public EncodeResponseDto encodeResponseDto;

	public RibbonUaidByAuthCodeAsynchTask(Context mContext, String username,
			String url, String scanFormat, String gps, String addressStr,
			String accessCode) {
		// The cast requires an Activity context; any other Context throws ClassCastException here,
		// before the task can run.
		this.activity = (Activity) mContext;
		this.mContext = mContext;
		this.url = url;
		this.scanFormat = scanFormat;
		this.username = username;
		this.gps = gps;
		this.addressStr = addressStr;
		this.accessCode = accessCode;
		this.pdHelper = ProgressDialogHelper.getInstance();
	}

	@Override
	protected Integer doInBackground(Void... params) {
		// Result codes match those read by onPostExecute: 0 success, -2 missing identifier, -3
		// null or empty encoded reply, -5 and -8 outer errors, -6 inner error. The starting -1
		// survives only if an exception occurs.
		int result = -1;
		try {
			String msg = AndroidUtil.getLanguage(mContext);
			String Input_uaid = authCodeMethod;
			String uaid_path = authCodePath;
			String scanUaid = defaultScanUaid;
			if (qrCodeFormat.equals(scanFormat)) {
				// 判断url是否为一个完整的短版二维码地址
				if (url != null && !emptyUrl.equals(url.trim())
						&& (url.contains(qDoUrlMarker) || url.contains(qUrlMarker))) {
					String s = emptyValueC;
					String v  = defaultProductType;
					String temp = url.substring(url.indexOf(queryMarker) + 1);
					String[] arrayParam = temp.split(paramSeparator);
					if (arrayParam != null && arrayParam.length > 0) {
						// When the first parameter has no '=', indexOf gives -1 and substring(0)
						// keeps the whole parameter as the identifier.
						v = arrayParam[0].substring(arrayParam[0]
								.indexOf(equalsMarker) + 1);
					}
					if (v != null && !emptyProductType.equals(v.trim())) {
						scanUaid = v;
					}
				}

			} else if (code128Format.equals(scanFormat)) {// 扫的是条形码
				// Barcode and NFC reads use the raw text unchanged, with no marker check.
				scanUaid = url;
			} else if (nfcFormat.equals(scanFormat)) {
				scanUaid = url;
			}
			// Identifiers that are null or equal to emptyScanUaid skip the request entirely and
			// yield -2, shown as the error_uaid toast.
			if (scanUaid != null && !emptyScanUaid.equals(scanUaid)) {
				String drive_model = android.os.Build.MODEL;
				RibbonUaidByAuthCodeRequestDto recordRequest = new RibbonUaidByAuthCodeRequestDto();
				recordRequest.setPlatformType(1);
				recordRequest.setUserName(username);
				recordRequest.setUdid(CustomersApplication.udid);
				recordRequest.setUaid(scanUaid);
				recordRequest.setRecordType(1);
				recordRequest.setLocale(msg);
				// 设置手机型号
				if (emptyModel.equals(drive_model)) {
					recordRequest.setPhoneType(androidPhoneType);
				} else {
					recordRequest.setPhoneType(drive_model);
				}
				if (gps != null && !emptyGpsValue.equals(gps.trim())) {
					recordRequest.setGps(gps);
				} else {
					recordRequest.setGps(defaultGps);
				}
				if (addressStr != null && !emptyAddress.equals(addressStr)) {
					// The address is sent as Base64 of its UTF-8 bytes, and the address check does
					// not trim, unlike the gps check. An encoding failure lands in the outer
					// catch.
					recordRequest
							.setGpsAddress(new String(Base64.encode(addressStr.getBytes(charsetName))));
				} else {
					recordRequest.setGpsAddress(defaultGpsAddress);
				}

				String JsonStr = JSON.toJSONString(recordRequest);

				// SDK 加密数据
				String n = AndroidUtil.getN();
				String SdkPlatformName = emptyValueD;
				// Usernames equal to emptyUsername go through getEncodeJsonByGeneral. Others go
				// through getEncodeJson with a millisecond timestamp and a false flag. The same n
				// is kept for decrypting the reply.
				if (emptyUsername.equals(username)) {
					SdkPlatformName = AndroidUtility
							.getEncodeJsonByGeneral(JsonStr, n, uaid_path,
									Input_uaid, mContext);
				} else {
					String timeStamp = Long.toString((new Date()).getTime());
					SdkPlatformName = AndroidUtility.getEncodeJson(JsonStr, n,
							timeStamp, uaid_path, Input_uaid, mContext, false);
				}
				if (SdkPlatformName != null
						&& !emptyResponse.equals(SdkPlatformName.trim())) {
					encodeResponseDto = JSON.parseObject(SdkPlatformName,
							EncodeResponseDto.class);
					// Two error layers: the outer code decides whether the value is decrypted at
					// all, and the decrypted DTO's own code then picks 0 or -6.
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), n);
						responseDto = JSON.parseObject(response,
								RibbonUaidByAuthCodeResponseDto.class);
						if (responseDto.getErrCode() == 0) {
							result = 0;
						} else {
							result = -6;
						}
					} else if (encodeResponseDto.getErrCode() == 150011) {
						result = -8;
					} else {
						result = -5;
					}

				} else {
					result = -3;
				}
			} else {
				result = -2;
			}
		} catch (Exception e) {
			// A thrown exception, for example from a failed parse, is printed and leaves -1, which
			// falls through to the system_error toast.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Success passes the address and the decrypted JSON as extras and starts the auth-code
		// product-info screen with request code 6.
		if (0 == result) {
			Intent i = new Intent(mContext,
					V2QueryProductInfoByAuthCodeActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(StringDecoder.decode(1938), addressStr);
			mBundle.putString(StringDecoder.decode(1939), response);
			i.putExtras(mBundle);
			activity.startActivityForResult(i, 6);
			activity.overridePendingTransition(R.anim.right_to_left_in,
					R.anim.right_to_left_out);
		} else if (-2 == result) {
			AndroidUtil.showToastMessage(mContext, R.string.error_uaid);
		} else if (-3 == result) {
			AndroidUtil.showToastMessage(mContext, R.string.overtime);
		} else if (-5 == result) {
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
		} else if (-8 == result) {
			// After showing the service message, the session is cleared and the login screen is
			// started with request code 3.
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
			ActivityUtils.logout(mContext);
			Intent intent = new Intent(mContext,V2LoginActivity.class);
			activity.startActivityForResult(intent, 3);
		} else if (-6 == result) {
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.system_error);
		}
		// Cancelling happens once per run, after the chosen branch.
		pdHelper.cancleDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext, mContext.getString(R.string.result_load));
	}

	// constants
	public static final String emptyValueD;
	public static final String defaultGpsAddress;
	public static final String charsetName;
	public static final String defaultGps;
	public static final String equalsMarker;
	public static final String emptyAddress;
	public static final String nfcFormat;
	public static final String queryMarker;
	public static final String qUrlMarker;
	public static final String qDoUrlMarker;
	public static final String emptyModel;
	public static final String qrCodeFormat;
	public static final String androidPhoneType;
	public static final String emptyValueC;
	public static final String defaultProductType;
	public static final String emptyProductType;
	public static final String emptyUrl;
	public static final String emptyGpsValue;
	public static final String defaultScanUaid;
	public static final String emptyScanUaid;
	public static final String code128Format;
	public static final String paramSeparator;
	public static final String emptyResponse;
	public static final String emptyUsername;

	static {
		// Each blank final constant must be assigned exactly once here. initClass runs during
		// class initialization, before the response field initializer of any instance calls
		// StringDecoder.decode.
		emptyValueC = "";
		defaultGpsAddress = "";
		charsetName = "utf-8";
		emptyGpsValue = "";
		androidPhoneType = "Android";
		emptyProductType = "";
		emptyResponse = "";
		authCodeMethod = "ribbonUaidByAuthCode";
		defaultProductType = "";
		emptyValueD = "";
		emptyUrl = "";
		emptyScanUaid = "";
		qrCodeFormat = "QR_CODE";
		paramSeparator = "&";
		emptyUsername = "";
		defaultScanUaid = "";
		authCodePath = "/webservice/user/ribbonUaidByAuthCode";
		code128Format = "CODE_128";
		equalsMarker = "=";
		defaultGps = "";
		emptyAddress = "";
		nfcFormat = "NFC";
		queryMarker = "?";
		qUrlMarker = "q?u=";
		qDoUrlMarker = "q.do?u=";
		emptyModel = "";
		StringDecoder.initClass(RibbonUaidByAuthCodeAsynchTask.class, 10);
	}
}
