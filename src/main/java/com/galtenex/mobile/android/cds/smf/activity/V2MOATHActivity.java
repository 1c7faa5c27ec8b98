/*
 * Requests an OAuth access token for the saved user and hands it back to the activity that started
 * this one. onCreate reads the user name from preferences, and reads the client id and redirect
 * URI from the starting intent when it has extras. Pressing the login button runs
 * OauthAccessTokenAsynchTask, which shows a progress dialog, sends a request carrying a one-time
 * password through AndroidUtility.getEncodeJson on a worker thread, and reduces the outcome to an
 * integer code. onPostExecute, back on the main thread, closes the dialog and turns that code into
 * a result intent, a toast, or a logout followed by the login screen.
 */
package com.galtenex.mobile.android.cds.smf.activity;

import com.galtenex.mobile.android.cds.smf.R;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.TokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.OauthAccessTokenResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.utils.DecodingUtil;

import flexjson.JSONDeserializer;

import java.util.Date;

import decoder.StringDecoder;

public class V2MOATHActivity extends Base1Activity {

    private Button btn_easy_login;

    public TextView tv_head;

    public TextView back;

    /**
     * 用于保存用户的ID
     */
    public String username = StringDecoder.decode(1940);

    /**
     * Default client id and redirect URI, replaced in onCreate whenever the starting intent
     * carries extras.
     */
    public String clientId = StringDecoder.decode(1941);

    public String redirectUri = StringDecoder.decode(1942);

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to come before setContentView, because Android throws once
        // content has been set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.b_oauth);
        username = preferenceHelper.getSavedData(StringDecoder.decode(1943), StringDecoder.decode(1944));

        Bundle bundle1 = getIntent().getExtras();
        if (null != bundle1) {
            // Both fields are overwritten whenever extras exist; a missing key makes
            // Bundle.getString return null.
            this.clientId = bundle1.getString(StringDecoder.decode(1945));
            this.redirectUri = bundle1.getString(StringDecoder.decode(1946));
        }

        back = (TextView) findViewById(R.id.back);
        tv_head = (TextView) findViewById(R.id.tv_head);
        back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                V2MOATHActivity.this.finish();
            }
        });
        btn_easy_login = (Button) findViewById(R.id.btn_easy_login);
        btn_easy_login.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // A new task is built on each click because an AsyncTask instance can be executed
                // only once.
                OauthAccessTokenAsynchTask oauthAccessTokenTask = new OauthAccessTokenAsynchTask();
                oauthAccessTokenTask.execute();
            }
        });
        tv_head.setText(R.string.oauthaccess);
    }

    private class OauthAccessTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
        public static final String PARAMETER_NAME = "oauthAccessToken";
        public static final String API_PATH = "/webservice/user/oauthAccessToken";
        public static final String EMPTY = "";
        private String response = StringDecoder.decode(4276);

        /**
         * Filled in doInBackground and read by onPostExecute to choose the message shown for codes
         * 0 and -6.
         */
        public OauthAccessTokenResponseDto responseDto;

        public String decodeStr = StringDecoder.decode(4277);

        /**
         * Parsed outer envelope; onPostExecute uses its message for codes -5 and -8.
         */
        public EncodeResponseDto encodeResponseDto;

        {
            StringDecoder.initClass(OauthAccessTokenAsynchTask.class, 30);
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            pdHelper.showDialog(mContext, getString(R.string.is_updating));
        }

        @Override
        protected Integer doInBackground(Void... params) {
            // -1 remains only when an exception escapes before another code is assigned, and
            // onPostExecute shows it as a network error.
            int result = -1;
            try {
                String msg = AndroidUtil.getLanguage(mContext);
                OauthAccessTokenRequestDto requestDto = new OauthAccessTokenRequestDto();
                requestDto.setLocale(msg);

                TokenBto token = SQLCipherDao.getCurrentToken();
                StringBuilder challenge = new StringBuilder();
                challenge.append(token.getSn());
                // The generated one-time password is sent as the password of the request.
                String otp = DecodingUtil.generateOTP();

                requestDto.setPassword(otp);
                requestDto.setUserName(username);
                requestDto.setClientId(clientId);
                requestDto.setRedirectUri(redirectUri);
                String json = JSON.toJSONString(requestDto);
                String parameterName = PARAMETER_NAME;
                String apiPath = API_PATH;
                // n is kept in a local because the same value must decrypt the reply further down;
                // t is the current time in epoch milliseconds as a decimal string.
                String n = AndroidUtil.getN();
                String t = Long.toString(new Date().getTime());
                String response = AndroidUtility.getEncodeJson(json, n, t, apiPath, parameterName, mContext, false);
                // A null or whitespace-only reply yields -3.
                if (response != null && !EMPTY.equals(response.trim())) {
                    encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
                    // Outer errCode 0 means value holds the encrypted payload; 150011 yields -8,
                    // which forces logout; any other code yields -5.
                    if (encodeResponseDto.getErrCode() == 0) {
                        // Decrypts with the same n that was used to encode the request.
                        decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), n);
                        responseDto = new JSONDeserializer<OauthAccessTokenResponseDto>()
                                .deserialize(decodeStr, OauthAccessTokenResponseDto.class);

                        // The decrypted inner response decides between success (0) and a
                        // server-side refusal (-6).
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
            } catch (Exception e) {
                e.printStackTrace();
            }
            return result;
        }

        @Override
        protected void onPostExecute(Integer result) {
            super.onPostExecute(result);
            // The dialog is closed before branching, so it is dismissed whatever the result code.
            pdHelper.cancleDialog();
            if (result == 0) {
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
                Intent intent = new Intent();
                // setResult runs before finish so the caller's onActivityResult receives the
                // access token.
                intent.putExtra(StringDecoder.decode(4278), responseDto.getAccessToken());
                setResult(RESULT_OK ,intent);
                finish();
            } else if (result == -3) {
                AndroidUtil.showToastMessage(mContext, R.string.is_errorcode253);
            } else if (result == -6) {
                AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
            } else if (result == -8) {
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
                // Clears the session, opens V2LoginActivity with request code 3, and closes this
                // screen.
                ActivityUtils.logout(mContext);
                Intent intent_login = new Intent(mContext, V2LoginActivity.class);
                startActivityForResult(intent_login, 3);
                finish();
            } else if (result == -5) {
                AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
            } else {
                // Reached for -1 and any unexpected code.
                AndroidUtil.showToastMessage(mContext, R.string.is_network_err);
            }
        }
    }
}
