/*
 * Turns a scanned QR code, CODE_128 barcode or NFC value into an identifier and posts it with
 * device, location and access-code details to the ribbonUaidByLicenseKey service. On success it
 * opens the product-info screen. onPreExecute shows the progress dialog. doInBackground builds,
 * encrypts and sends the request and reduces the outcome to an integer code. onPostExecute turns
 * that code into navigation or a toast and then cancels the dialog. The reply fields are written
 * on the background thread and read only in onPostExecute, which AsyncTask runs afterwards.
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
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoByAccreditCodeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAccreditCodeRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidByAccreditCodeResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.vccard.algorithm.Base64;

import java.util.Date;

import decoder.StringDecoder;

public class RibbonUaidByAccreditCodeAsynchTask extends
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
	public static final String licenseKeyMethod;
	public static final String licenseKeyPath;

	// Response value
	private String response = StringDecoder.decode(3478);
	public RibbonUaidByAccreditCodeResponseDto responseDto;
	public EncodeResponseDto encodeResponseDto;

	public RibbonUaidByAccreditCodeAsynchTask(Context mContext,
			String username, String url, String scanFormat, String gps,
			String addressStr, String accessCode) {
		// The context must be an Activity, or this cast throws ClassCastException; onPostExecute
		// needs the Activity to start screens for a result.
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
		// Outcome codes: 0 success, -2 no usable identifier, -3 null or empty encoded reply, -5
		// outer service error, -6 error inside the decrypted payload, -8 outer code 150011. -1 is
		// left in place when an exception is thrown.
		int result = -1;
		try {
			String msg = AndroidUtil.getLanguage(mContext);
			String Input_uaid = licenseKeyMethod;
			String uaid_path = licenseKeyPath;
			String scanUaid = defaultUaid;
			// Worked example for a QR url ending in q?u=ABC&x=1: the text after the first '?' is
			// u=ABC&x=1, its first &-separated part is u=ABC, and the part after its first '='
			// gives ABC.
			if (qrCodeFormat.equals(scanFormat)) {
				// 判断url是否为一个完整的短版二维码地址
				if (url != null && !defaultUrl.equals(url.trim())
						&& (url.contains(qDoUrlMarker) || url.contains(qUrlMarker))) {
					String v = defaultValueA;
					v = defaultProductType;
					String temp = url
							.substring(url.indexOf(queryMarker) + 1);
					String[] arrayParam = temp.split(paramSeparator);
					if (arrayParam != null && arrayParam.length > 0) {
						// indexOf returns -1 when the part has no '=', so the +1 makes substring
						// start at 0 and the whole first parameter becomes the value.
						v = arrayParam[0].substring(arrayParam[0]
								.indexOf(equalsMarker) + 1);
					}
					if (v != null && !emptyProductType.equals(v.trim())) {
						scanUaid = v;
					}
				}

			} else if (code128Format.equals(scanFormat)) {// 扫的是条形码
				scanUaid = url;
			} else if (nfcFormat.equals(scanFormat)) {
				scanUaid = url;
			}
			// Only a non-null identifier that differs from emptyUaid is sent. QR content without
			// either marker leaves scanUaid at defaultUaid and ends here with -2.
			if (scanUaid != null && !emptyUaid.equals(scanUaid)) {
				String drive_model = android.os.Build.MODEL;
				RibbonUaidByAccreditCodeRequestDto recordRequest = new RibbonUaidByAccreditCodeRequestDto();
				recordRequest.setPlatformType(1);
				recordRequest.setUserName(username);
				recordRequest.setUdid(CustomersApplication.udid);
				recordRequest.setUaid(scanUaid);
				recordRequest.setRecordType(1);
				recordRequest.setLocale(msg);
				// 设置手机型号
				if (defaultModel.equals(drive_model)) {
					recordRequest.setPhoneType(androidPhoneType);
				} else {
					recordRequest.setPhoneType(drive_model);
				}
				if (gps != null && !defaultGpsValue.equals(gps.trim())) {
					recordRequest.setGps(gps);
				} else {
					recordRequest.setGps(defaultGps);
				}
				if (addressStr != null && !defaultAddress.equals(addressStr)) {
					// The address is encoded as UTF-8 and Base64-wrapped before it goes into the
					// JSON. getBytes with a charset name can throw UnsupportedEncodingException,
					// which the outer catch turns into -1.
					recordRequest
							.setGpsAddress(new String(Base64.encode(addressStr.getBytes(charsetName))));
				} else {
					recordRequest.setGpsAddress(defaultGpsAddress);
				}

				recordRequest.setAccessCode(accessCode);
				String JsonStr = JSON.toJSONString(recordRequest);

				// SDK 加密数据
				String n = AndroidUtil.getN();

				String SdkPlatformName = defaultValueB;
				// A username equal to defaultUsername uses getEncodeJsonByGeneral. Any other
				// username uses getEncodeJson with the current time in milliseconds and a false
				// flag. Both get the same n that later decrypts the reply.
				if (defaultUsername.equals(username)) {
					SdkPlatformName = AndroidUtility
							.getEncodeJsonByGeneral(JsonStr, n, uaid_path,
									Input_uaid, mContext);
				} else {
					String timeStamp = Long.toString((new Date()).getTime());
					SdkPlatformName = AndroidUtility.getEncodeJson(JsonStr, n,
							timeStamp, uaid_path, Input_uaid, mContext, false);
				}
				if (SdkPlatformName != null
						&& !defaultResponse.equals(SdkPlatformName.trim())) {
					encodeResponseDto = JSON.parseObject(SdkPlatformName,
							EncodeResponseDto.class);
					// The outer reply carries its own error code and an encrypted value. Only code
					// 0 leads to decrypting the value with n and parsing the inner DTO, whose code
					// then chooses between 0 and -6.
					if (encodeResponseDto.getErrCode() == 0) {
						response = AndroidUtility.decryptByAESByte(
								encodeResponseDto.getValue(), n);
						responseDto = JSON.parseObject(response,
								RibbonUaidByAccreditCodeResponseDto.class);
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
			// Exceptions, such as a failed parse or decrypt, are printed and leave result at -1,
			// which onPostExecute reports with the system_error toast.
			e.printStackTrace();
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// On success, the original address and the decrypted JSON text are passed as extras to the
		// product-info activity, started with request code 6.
		if (0 == result) {
			Intent i = new Intent(mContext,
					V2QueryProductInfoByAccreditCodeActivity.class);
			Bundle mBundle = new Bundle();
			mBundle.putString(StringDecoder.decode(3479), addressStr);
			mBundle.putString(StringDecoder.decode(3480), response);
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
			AndroidUtil.showToastMessage(mContext,
					encodeResponseDto.getErrMsg());
			ActivityUtils.logout(mContext);
			Intent intent = new Intent(mContext,V2LoginActivity.class);
			activity.startActivityForResult(intent, 3);
		}else if (-6 == result) {
			AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
		} else {
			AndroidUtil.showToastMessage(mContext, R.string.system_error);
		}
		// The dialog is cancelled after whichever branch ran, so every outcome clears the loading
		// indicator.
		pdHelper.cancleDialog();
	}

	@Override
	protected void onPreExecute() {
		super.onPreExecute();
		pdHelper.showDialog(mContext, mContext.getString(R.string.result_load));
	}

	// constants
	public static final String defaultValueB;
	public static final String defaultGpsAddress;
	public static final String charsetName;
	public static final String defaultGps;
	public static final String equalsMarker;
	public static final String defaultAddress;
	public static final String nfcFormat;
	public static final String queryMarker;
	public static final String qUrlMarker;
	public static final String qDoUrlMarker;
	public static final String defaultModel;
	public static final String qrCodeFormat;
	public static final String androidPhoneType;
	public static final String defaultValueA;
	public static final String defaultProductType;
	public static final String emptyProductType;
	public static final String defaultUrl;
	public static final String defaultGpsValue;
	public static final String defaultUaid;
	public static final String emptyUaid;
	public static final String code128Format;
	public static final String paramSeparator;
	public static final String defaultResponse;
	public static final String defaultUsername;

	static {
		// The constants are blank finals, so each must be assigned exactly once in this block.
		// Class initialization, including initClass, finishes before any instance field
		// initializer calls StringDecoder.decode.
		defaultGps = "";
		defaultValueA = "";
		licenseKeyMethod = "ribbonUaidByLicenseKey";
		defaultAddress = "";
		defaultValueB = "";
		qrCodeFormat = "QR_CODE";
		defaultModel = "";
		defaultResponse = "";
		defaultUrl = "";
		paramSeparator = "&";
		defaultUaid = "";
		charsetName = "utf-8";
		defaultGpsAddress = "";
		nfcFormat = "NFC";
		licenseKeyPath = "/webservice/user/ribbonUaidByLicenseKey";
		emptyProductType = "";
		emptyUaid = "";
		defaultGpsValue = "";
		qDoUrlMarker = "q.do?u=";
		code128Format = "CODE_128";
		queryMarker = "?";
		equalsMarker = "=";
		androidPhoneType = "Android";
		defaultUsername = "";
		qUrlMarker = "q?u=";
		defaultProductType = "";
		StringDecoder.initClass(RibbonUaidByAccreditCodeAsynchTask.class, 24);
	}
	
}
