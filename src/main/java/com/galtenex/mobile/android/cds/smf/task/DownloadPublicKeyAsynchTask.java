/*
 * Asks the server, with an encrypted request, whether the public key identified by keyId needs
 * fetching, and if so starts DownloadPublicKeyToAPKAsynchTask for the key the server names.
 * doInBackground sends the request with a fresh random string, decrypts the reply's value with
 * that same string and parses it into KeyResponseDto. onPostExecute then starts the second task on
 * the main thread. Only the three-argument constructor supplies the PreferenceHelper that the
 * second task reads its server settings from.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.KeyRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.KeyResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class DownloadPublicKeyAsynchTask extends AsyncTask<Void, Void, Integer> {
    private String response;
    public KeyResponseDto responseDto;
    public EncodeResponseDto encodeResponseDto;
    public String decodeStr;
    public PreferenceHelper preferenceHelper;
    public String keyId;
    public String keyName;
    public Context mContext;

    public DownloadPublicKeyAsynchTask() {
        response = StringDecoder.decode(1957);
        decodeStr = StringDecoder.decode(1958);
        preferenceHelper = null;
        keyId = StringDecoder.decode(1959);
        keyName = StringDecoder.decode(1960);
    }

    public DownloadPublicKeyAsynchTask(Context mContext) {
        response = StringDecoder.decode(1961);
        decodeStr = StringDecoder.decode(1962);
        preferenceHelper = null;
        keyId = StringDecoder.decode(1963);
        keyName = StringDecoder.decode(1964);
        this.mContext = mContext;
    }

    /**
     * Field defaults are assigned first, and then keyId and preferenceHelper are overwritten by
     * the arguments, so the values passed in are the ones kept.
     */
    public DownloadPublicKeyAsynchTask(Context mContext, PreferenceHelper preferenceHelper, String keyId) {
        response = StringDecoder.decode(1965);
        decodeStr = StringDecoder.decode(1966);
        this.preferenceHelper = null;
        this.keyId = StringDecoder.decode(1967);
        keyName = StringDecoder.decode(1968);
        this.mContext = mContext;
        this.keyId = keyId;
        this.preferenceHelper = preferenceHelper;
    }

    @Override
    protected Integer doInBackground(Void... param) {
        int resultCode = -1;
        try {
            KeyRequestDto requestDto = new KeyRequestDto();
            requestDto.setKeyId(keyId);
            String json = JSON.toJSONString(requestDto);
            String parameter = StringDecoder.decode(1969);
            String api = StringDecoder.decode(1970);
            // The same randomStr is sent with the request and later passed to decryptByAESByte, so
            // it must stay unchanged for the whole exchange.
            String randomStr = AndroidUtil.getN();
            response = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
            // A null reply, or one equal to the StringDecoder constant after trimming, returns -1
            // before any parsing.
            if (response == null || StringDecoder.decode(1971).equals(response.trim())) {
                return resultCode;
            } else {
                encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
                // The outer envelope's errCode and the decrypted body's errCode must both be 0 to
                // reach result 0; any other value leaves -1.
                if (encodeResponseDto.getErrCode() == 0) {
                    decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                    responseDto = JSON.parseObject(decodeStr, KeyResponseDto.class);
                    if (responseDto.getErrCode() == 0) {
                        resultCode = 0;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The && short-circuits, so responseDto is read only when result is 0, which means it was
        // parsed. The next task gets the keyId and keyName from the server reply, not the ones
        // this task was built with.
        if (result == 0 && StringDecoder.decode(1972).equals(responseDto.getNeeded())) {
            keyName = responseDto.getKeyName();
            keyId = responseDto.getKeyId();
            DownloadPublicKeyToAPKAsynchTask downloadpkfTask = new DownloadPublicKeyToAPKAsynchTask(mContext, preferenceHelper, keyId, keyName);
            downloadpkfTask.execute();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
