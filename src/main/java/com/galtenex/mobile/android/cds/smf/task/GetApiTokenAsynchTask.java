/*
 * Fetches an API token from the server using the app id, the app key and the device language, and
 * stores it in the SQLCipher database so that one token row remains. doInBackground posts the JSON
 * request and deserializes the reply into responseDto. onPostExecute then reconciles the stored
 * rows with that token on the main thread. Result codes are 0 for success, -3 for an empty reply,
 * -6 for a server error code and -1 for an exception.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.WelcomeActivity;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenBto;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.ApiTokenResponseDto;
import com.galtenex.mobile.android.cds.smf.database.SQLCipherDao;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;

import flexjson.JSONDeserializer;

import java.util.List;

import decoder.StringDecoder;

public class GetApiTokenAsynchTask extends AsyncTask<Void, Void, Integer> {
    private String response;
    public ApiTokenResponseDto responseDto;
    public Context mContext;

    public GetApiTokenAsynchTask() {
        response = StringDecoder.decode(1304);
    }

    /**
     * mContext must be set because getLanguage and getHttpResponse receive it; the no-argument
     * constructor leaves it null.
     */
    public GetApiTokenAsynchTask(Context mContext) {
        response = StringDecoder.decode(1305);
        this.mContext = mContext;
    }

    @Override
    protected Integer doInBackground(Void... param) {
        int resultCode = -1;
        try{
            String msg = AndroidUtil.getLanguage(mContext);
            ApiTokenRequestDto apiTokenDto = new ApiTokenRequestDto();
            apiTokenDto.setLocale(msg);
            apiTokenDto.setAppId(WelcomeActivity.APPID);
            apiTokenDto.setAppkey(WelcomeActivity.APPKEY);
            String json = JSON.toJSONString(apiTokenDto);
            String parameter = StringDecoder.decode(1306);
            String api = StringDecoder.decode(1307);
            response = AndroidUtility.getHttpResponse(api, parameter, json, mContext);
            // A null reply, or one equal to the constant after trimming, gives -3 without any
            // parsing.
            if (response == null || StringDecoder.decode(1311).equals(response.trim())) {
                resultCode = -3;
                return resultCode;
            } else {
                responseDto = new JSONDeserializer<ApiTokenResponseDto>().deserialize(response, ApiTokenResponseDto.class);
                // A nonzero errCode returns -6, and onPostExecute then leaves the stored token
                // unchanged.
                if(responseDto.getErrCode() == 0){
                    resultCode = 0;
                }else{
                    resultCode = -6;
                    return resultCode;
                }
            }

        }catch(Exception e){
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        if(result == 0){
            List<ApiTokenBto> ats = SQLCipherDao.getApiToken();
            ApiTokenBto atb = new ApiTokenBto();
            // Reconciles the rows so that one holds the new token. A single row is updated only if
            // its token differs, zero rows or a null list get one insert, and more than one row
            // are all deleted before one insert. For example, three stored rows mean three deletes
            // and one insert.
            if(ats != null){
                if(ats.size() == 1){
                    // equals is called on the stored token, so that row must hold a non-null
                    // token.
                    if(!ats.get(0).getApiToken().equals(responseDto.getApiToken())){
                        ats.get(0).setApiToken(responseDto.getApiToken());
                        SQLCipherDao.updateApiToken(ats.get(0));
                    }
                }else if(ats.size() == 0){
                    atb.setApiToken(responseDto.getApiToken());
                    SQLCipherDao.insertApiToken(atb);
                }else{
                    for(int i = 0; i < ats.size(); i++){
                        SQLCipherDao.deleteApiToken(ats.get(i));
                    }
                    atb.setApiToken(responseDto.getApiToken());
                    SQLCipherDao.insertApiToken(atb);
                }

            }else{
                atb.setApiToken(responseDto.getApiToken());
                SQLCipherDao.insertApiToken(atb);
            }

        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
