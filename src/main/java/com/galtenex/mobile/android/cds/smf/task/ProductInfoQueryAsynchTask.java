/*
 * Looks up product information for a scanned code and, on success, opens the product info screen
 * with the decrypted reply. doInBackground first extracts an id from the scan: for QR codes it
 * takes the value of the first query parameter of a matching URL, for CODE_128 and NFC it uses the
 * scanned text as it is, and for any other format the id stays empty. It then builds a request
 * from device, location and user details, sends it through one of two encoding helpers depending
 * on the username, and reduces the reply to a status code. onPostExecute maps that code to
 * navigation or a toast and then closes the progress dialog opened in onPreExecute.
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
import com.galtenex.mobile.android.cds.smf.activity.V2QueryProductInfoActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.RibbonUaidInfoByRecordResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.UaidBasicV2RequestDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.vccard.algorithm.Base64;

import java.util.Date;

import decoder.StringDecoder;

/**
 * Status codes returned by doInBackground: 0 success, -1 exception, -2 no usable id in the scan,
 * -3 empty reply, -5 envelope error, -6 error inside the decrypted reply, and -8 envelope code
 * 150011, which forces a logout.
 */
public class ProductInfoQueryAsynchTask extends AsyncTask<Void, Void, Integer> {

    public Context mContext;
    public Activity activity;
    public String url;

    public String scanFormat;
    public String username;

    public ProgressDialogHelper pdHelper;
    /**
     * After a successful call this holds the decrypted JSON reply, which onPostExecute passes to
     * the next screen.
     */
    private String response;
    public String gps;
    public String addressStr;
    public String accessCode;
  
    
    public RibbonUaidInfoByRecordResponseDto responseDto;
   
    public EncodeResponseDto encodeResponseDto;

    public static final String CHARSET_UTF8 = "utf-8";

    /**
     * A QR URL is accepted only if it contains one of these two paths.
     */
    public static final String URL_PATH_QDO = "q.do?u=";
    public static final String QUERY_PATH_SHORT = "q?u=";
    public static final String QUERY_SEPARATOR = "?";
    public static final String PARAM_SEPARATOR = "&";
    public static final String KEY_VALUE_SEPARATOR = "=";
    public static final String RIBBON_UAID_INFO_API_PATH = "/webservice/user/ribbonUaidInfo";
    public static final String RIBBON_UAID_INFO_PARAMETER = "ribbonUaidInfo";

    public static final String FORMAT_QR_CODE = "QR_CODE";
    public static final String FORMAT_CODE_128 = "CODE_128";
    public static final String FORMAT_NFC = "NFC";


    public  static final String PHONE_TYPE_ANDROID = "Android";

    /**
     * Every constant in this group is an empty string, so comparisons against them are empty
     * checks.
     */
    public static final String EMPTY_TEMP_STRING = "";
    public static final String EMPTY_PRODUCT_TYPE_VALUE = "";
    public static final String EMPTY_PRODUCT_TYPE_DEFAULT = "";

    public static final String EMPTY_URL = "";
    public static final String EMPTY_SCAN_UAID = "";
    public static final String EMPTY_UAID_DEFAULT = "";
    public static final String EMPTY_GPS_INPUT = "";
    public static final String EMPTY_GPS_DEFAULT = "";
    public static final String EMPTY_GPS_ADDRESS_DEFAULT = "";
    public static final String EMPTY_ADDRESS = "";
    public static final String EMPTY_DECODE_RESULT = "";
    public static final String EMPTY_RESPONSE_PLACEHOLDER = "";
    public static final String EMPTY_PHONE_MODEL = "";
    public static final String EMPTY_USERNAME = "";

    static {
        // Registers this class with the string decoder
        StringDecoder.initClass(ProductInfoQueryAsynchTask.class, 75);
    }

    /**
     * Sets only response; mContext, activity and pdHelper stay null, and onPreExecute dereferences
     * mContext and pdHelper.
     */
    public ProductInfoQueryAsynchTask() {
        response = StringDecoder.decode(9553);
    }

    /**
     * mContext must be an Activity: it is cast here and later used to start activities and
     * transitions.
     */
    public ProductInfoQueryAsynchTask(Context mContext, String username, String url, String scanFormat,String gps,String addressStr,String accessCode) {
        response = StringDecoder.decode(9554);
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.url = url;
        this.scanFormat = scanFormat;
        this.username = username;
        this.gps=gps;
        this.addressStr=addressStr;
        this.accessCode=accessCode;
        
        this.pdHelper = ProgressDialogHelper.getInstance();
    }



    @Override
    protected Integer doInBackground(Void... params) {
        int result = -1;
        try {
            String msg = AndroidUtil.getLanguage(mContext);

            String api = RIBBON_UAID_INFO_API_PATH;
            String parameter = RIBBON_UAID_INFO_PARAMETER;
            
            // The id stays empty for any format other than the three checked below, which leads to
            // -2.
            String scanUaid =EMPTY_UAID_DEFAULT;
            if (FORMAT_QR_CODE.equals(scanFormat)) {
                if (url != null 
                        && !EMPTY_URL.equals(url.trim()) 
                        && (url.contains(URL_PATH_QDO) || url.contains(QUERY_PATH_SHORT))) {
                    String tempValue = EMPTY_TEMP_STRING;
                    String productType = EMPTY_PRODUCT_TYPE_DEFAULT;
                    // Example: for a URL ending in q.do?u=AB12&x=1, the text after the first '?'
                    // is u=AB12&x=1, the first pair is u=AB12, and the text after its '=' gives
                    // AB12.
                    tempValue = url.substring(url.indexOf(QUERY_SEPARATOR) + 1);
                    String[] arrayParam = tempValue.split(PARAM_SEPARATOR);
                    if (arrayParam != null && arrayParam.length > 0) {
                        // If the first pair has no '=', indexOf returns -1, so the +1 makes the
                        // start 0 and the whole pair becomes the value.
                        productType = arrayParam[0].substring(arrayParam[0].indexOf(KEY_VALUE_SEPARATOR) + 1);
                    }
                    if (productType != null 
                            && !EMPTY_PRODUCT_TYPE_VALUE.equals(productType.trim())) {
                        scanUaid = productType;
                    }
                }
                
            } else if (FORMAT_CODE_128.equals(scanFormat)) {
                scanUaid = url;
            } else if (FORMAT_NFC.equals(scanFormat)) {
                scanUaid = url;
            }

            // An empty id, including a QR URL without a matching path or with an empty first
            // value, yields -2 without any network call.
            if (scanUaid==null || EMPTY_SCAN_UAID.equals(scanUaid)) {
                result = -2;
            } else {
                String drive_model = Build.MODEL;
                
                UaidBasicV2RequestDto requestDto = new UaidBasicV2RequestDto();
                // Platform type and record type are both fixed at 1.
                requestDto.setPlatformType(1);
                requestDto.setUserName(username);
                requestDto.setUdid(CustomersApplication.udid);
                requestDto.setUaid(scanUaid);
                requestDto.setRecordType(1);
                requestDto.setAccessCode(accessCode);
                requestDto.setLocale(msg);
                // If Build.MODEL is empty, the phone type falls back to Android.
                if (EMPTY_PHONE_MODEL.equals(drive_model)) {
                    requestDto.setPhoneType(PHONE_TYPE_ANDROID);
                } else {
                    requestDto.setPhoneType(drive_model);
                }
                // A null or whitespace-only gps value is replaced by the empty default.
                if (gps != null && !EMPTY_GPS_INPUT.equals(gps.trim())) {
                    requestDto.setGps(gps);
                } else {
                    requestDto.setGps(EMPTY_GPS_DEFAULT);
                }
                // Unlike gps, the address is not trimmed before the empty check; a non-empty
                // address is sent as Base64 of its UTF-8 bytes.
                if (addressStr != null && !EMPTY_ADDRESS.equals(addressStr)) {
                    
                    requestDto.setGpsAddress(new String(Base64.encode(addressStr.getBytes(CHARSET_UTF8))));
                } else {
                    requestDto.setGpsAddress(EMPTY_GPS_ADDRESS_DEFAULT);
                }

                String json = JSON.toJSONString(requestDto);
                String randomStr = AndroidUtil.getN();
                String placeholder = EMPTY_RESPONSE_PLACEHOLDER;

                String decodeStr = EMPTY_DECODE_RESULT;
                // An empty username uses the general encoder with no timestamp; any other value,
                // null included, goes through getEncodeJson with the current time in milliseconds.
                if (EMPTY_USERNAME.equals(username)) {
                    decodeStr = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
                } else {
                    String timeStr = Long.toString(new Date().getTime());
                    decodeStr = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter, mContext,false);
                }
                if (decodeStr == null 
                        || EMPTY_DECODE_RESULT.equals(decodeStr.trim())) {
                    result = -3;
                } else {
                    encodeResponseDto = JSON
                            .parseObject(decodeStr, EncodeResponseDto.class);
                    if (encodeResponseDto.getErrCode() == 0) {
                        // Decryption uses the same randomStr generated for this request, and the
                        // result overwrites the response field that onPostExecute reads.
                        response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                        responseDto = JSON.parseObject(response, RibbonUaidInfoByRecordResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            result = -6;
                        }
                    }else if (encodeResponseDto.getErrCode() == 150011) {
                        // Envelope code 150011 maps to -8, which onPostExecute treats as a forced
                        // logout.
                        result = -8;
                    } else {
                        result = -5;
                    }
             
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);

        if (result == 0) {

            // On success, addressStr and the decrypted reply go to the product screen in a Bundle;
            // the screen is started with request code 6 and a slide transition.
            Intent i = new Intent(mContext,V2QueryProductInfoActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(9555), addressStr);
            mBundle.putString(StringDecoder.decode(9556), response);
            i.putExtras(mBundle);
            activity.startActivityForResult(i,
                    6);
            
            activity.overridePendingTransition(R.anim.left_in, R.anim.left_out);
             
        } else if (result == -2) {
            AndroidUtil.showToastMessage(mContext,
                    R.string.ribbon_uaid_invalid);
        } else if (result == -3) {
            AndroidUtil.showToastMessage(
                    mContext,
                    R.string.ecommerce_cashier_receive_payment_fail_to_connect_server);
        } else if (result == -5) {
            AndroidUtil.showToastMessage(mContext,
                    encodeResponseDto.getErrMsg());
        } else if (result == -8) {
            AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            // After showing the server's message, the user is logged out and the login screen is
            // opened with request code 3.
            ActivityUtils.logout(mContext);
            Intent intent = new Intent(mContext, V2LoginActivity.class);
            activity.startActivityForResult(intent, 3);
        } else if (result == -6) {
            // responseDto is set whenever the status is -6, because that code is chosen only after
            // it has been parsed.
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
        }
        
        else {
            // Reached for -1, the exception case.
            AndroidUtil.showToastMessage(mContext, R.string.unknown_error);

        }

        // The dialog is closed only after the branch above has run, so it stays visible while the
        // next screen starts or the toast appears.
        pdHelper.cancleDialog();
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        // Shown on the UI thread before doInBackground starts.
        pdHelper.showDialog(mContext, mContext.getString(R.string.uaid_product_query_check_status));
    }



}
