/*
 * Requests an OAuth access token for the given user, client and redirect URI on a background
 * thread, then acts on the outcome on the UI thread. onPreExecute shows the shared progress
 * dialog, doInBackground builds and sends an encrypted request and reduces the reply to an integer
 * status, and onPostExecute closes the dialog and branches on that status. On success the token is
 * sent in an intent to the package from StringDecoder entry 2136 if that package is installed;
 * otherwise the user is offered a link built from saved server settings. The fields
 * encodeResponseDto and responseDto carry the parsed replies from the background step to
 * onPostExecute, which reads them for error messages.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2LoginActivity;
import com.galtenex.mobile.android.cds.smf.activity.V2SettingsActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.utils.PreferenceHelper;

import flexjson.JSONDeserializer;

import java.util.Date;

import decoder.StringDecoder;

/**
 * Status codes returned by doInBackground: 0 success, -1 an exception was thrown before any status
 * was set, -3 empty reply, -5 envelope error, -6 error inside the decrypted reply, and -8 envelope
 * code 150011, which forces a logout.
 */
public class OauthAccessTokenAsynchTask extends
        AsyncTask<Void, Void, Integer> {

    public Context mContext;
    private String response = StringDecoder.decode(2131);
    public String decodeStr = StringDecoder.decode(2132);
    public String userName = StringDecoder.decode(2133);
    public String clientId = StringDecoder.decode(2134);
    public String redirectUri = StringDecoder.decode(2135);

    public ProgressDialogHelper pdHelper;

    public EncodeResponseDto encodeResponseDto;
    public OauthAccessTokenResponseDto responseDto;
    public static final String EMPTY_STRING = "";
    
    public static final String OAUTH_ACCESS_TOKEN_PARAMETER = "oauthAccessToken";
    public static final String OAUTH_ACCESS_TOKEN_API_PATH = "/webservice/user/oauthAccessToken";

    static {
        // Registers this class with the string decoder
        StringDecoder.initClass(OauthAccessTokenAsynchTask.class, 11);
    }

    public  Activity acitvity;
    public PreferenceHelper preferenceHelper;

    /**
     * mContext must be an Activity: it is cast here and later used to start activities, so any
     * other Context throws ClassCastException at construction.
     */
    public OauthAccessTokenAsynchTask(Context mContext,String userName,String clientId,String redirectUri) {
        this.mContext = mContext;
        this.acitvity=(Activity)mContext;
        this.userName = userName;
       this.clientId=clientId;
       this.redirectUri=redirectUri;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(mContext);
    }


    @Override
    protected Integer doInBackground(Void... params) {
        // Each branch below assigns its status as its last step, so -1 remains only when an
        // exception is thrown first, and onPostExecute reports it as an unknown error.
        int result = -1;
        try {
            String msg = AndroidUtil.getLanguage(mContext);

            OauthAccessTokenRequestDto requestDto = new OauthAccessTokenRequestDto();
            requestDto.setLocale(msg);
            // A one-time password is generated on each call and fills the password field of the
            // request.
            String otp = DecodingUtil.generateOTP();
            requestDto.setPassword(otp);
            requestDto.setUserName(userName);
            requestDto.setClientId(clientId);
            requestDto.setRedirectUri(redirectUri);
            String json = JSON.toJSONString(requestDto);
            String parameter = OAUTH_ACCESS_TOKEN_PARAMETER;
            String api = OAUTH_ACCESS_TOKEN_API_PATH;
            // The same randomStr is later passed to decryptByAESByte to decrypt the reply's value,
            // so both steps must use this one variable from the same call.
            String randomStr = AndroidUtil.getN();
            // Current time in milliseconds since the epoch, as a decimal string.
            String timeStr = Long.toString(new Date().getTime());
            // This local response shadows the field of the same name; the field is not assigned in
            // this method.
            String response = AndroidUtility.getEncodeJson(json, randomStr,
                    timeStr, api, parameter, mContext,false);
            if (response == null
                    || EMPTY_STRING.equals(response.trim())) {
                result = -3;
            } else {
                encodeResponseDto = JSON.parseObject(response,
                        EncodeResponseDto.class);
                // The outer envelope's errCode is checked first; only when it is 0 is value
                // decrypted and parsed as the token reply, which carries its own errCode.
                if (encodeResponseDto.getErrCode() == 0) {
                    decodeStr = AndroidUtility.decryptByAESByte(
                            encodeResponseDto.getValue(), randomStr);
                    // The decrypted JSON is read with flexjson here, while the envelope above is
                    // read with fastjson.
                    JSONDeserializer<OauthAccessTokenResponseDto> jsonDeserializer = new JSONDeserializer<OauthAccessTokenResponseDto>();
                    responseDto = jsonDeserializer.deserialize(decodeStr,
                            OauthAccessTokenResponseDto.class);
                    if (responseDto.getErrCode() == 0) {
                        result = 0;
                    } else {
                        result = -6;
                    }
                }else if (encodeResponseDto.getErrCode() == 150011) {
                    // Envelope code 150011 maps to -8, which onPostExecute treats as a forced
                    // logout.
                    result = -8;
                }  else {
                    result = -5;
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
        // The dialog is closed before any branch runs, so it closes on every outcome, including
        // -1.
        pdHelper.cancleDialog();
        if (result == 0) {
            // Connection was successful
            if (V2SettingsActivity.isAvilible(mContext,StringDecoder.decode(2136)))
            {
                // responseDto is non-null here because status 0 is set only after it has been
                // parsed; the token is appended to the base URL from StringDecoder and also put in
                // an extra.
                String accessToken = responseDto.getAccessToken();
                String url=StringDecoder.decode(2137);
                Uri uri = Uri.parse(url + accessToken);
                Intent intent = new Intent(StringDecoder.decode(2138), uri);
                intent.setPackage(StringDecoder.decode(2136));
                intent.putExtra(StringDecoder.decode(2139),accessToken);
                acitvity.startActivity(intent);
            }else
            {
                // When the target package is missing, a dialog asks the user to install it;
                // confirming opens a URL, cancelling only dismisses the dialog.
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage(mContext.getString(R.string.is_install_cardoid));
                builder.setPositiveButton(R.string.confirm,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent();
                                intent.setAction(StringDecoder.decode(10031));
                            
                                // ip and port come from saved preferences with decoded defaults,
                                // and the protocol falls back to AndroidUtil.HTTP.
                                String ip = preferenceHelper.getSavedData(StringDecoder.decode(10032), StringDecoder.decode(10033));
                                String port = preferenceHelper.getSavedData(StringDecoder.decode(10034), StringDecoder.decode(10035));
                                String http = preferenceHelper.getSavedData(StringDecoder.decode(10036), AndroidUtil.HTTP);
                                // The URL is protocol + ip + separator + port + path, with the
                                // separator and path taken from StringDecoder.
                                String url = http + ip + StringDecoder.decode(10037) + port + StringDecoder.decode(10038);
                                Uri content_url = Uri.parse(url);
                                intent.setData(content_url);
                                acitvity.startActivity(intent);
                            }
                        });
                builder.setNegativeButton(R.string.cancel,
                        new DialogInterface.OnClickListener() {
    
                            @Override
                            public void onClick(
                                    DialogInterface dialog,
                                    int which) {
                                dialog.dismiss();
                            }
                        });
                builder.show();
            }
        }else  if (result == -3) {

            AndroidUtil
                    .showToastMessage(
                            mContext,
                            R.string.ecommerce_cashier_receive_payment_fail_to_connect_server);
        }  
        else if (result == -6) {

            // responseDto is set whenever the status is -6, because that code is chosen only after
            // it has been parsed.
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
        } else if (result == -8) {
                // Shows the server's message, logs the user out through ActivityUtils, and opens
                // the login screen with request code 3.
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                ActivityUtils.logout(mContext);
                Intent intent = new Intent(mContext, V2LoginActivity.class);
                acitvity.startActivityForResult(intent, 3);
        } else if (result == -5) {
            AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
        }

        else {
            // Reached for -1, the exception case.
            AndroidUtil.showToastMessage(mContext, R.string.unknown_error);

        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        // Shown on the UI thread before doInBackground starts; onPostExecute closes it.
        pdHelper.showDialog(mContext,
                mContext.getString(R.string.wait_message));
    }



}
