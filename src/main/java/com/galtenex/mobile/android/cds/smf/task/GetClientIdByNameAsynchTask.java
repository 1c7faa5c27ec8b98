/*
 * Looks up the client id for a client name through an encrypted server call while a progress
 * dialog is shown, then passes the decrypted reply text to a callback. onPreExecute shows the
 * dialog. doInBackground sends the request and decrypts the reply with the same random string it
 * sent. onPostExecute closes the dialog and calls back. The context must be an Activity, because
 * the constructor casts it.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.oauth.GetClientIdByNameResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import java.util.Date;

import decoder.StringDecoder;

public class GetClientIdByNameAsynchTask extends AsyncTask<Void, Void, Integer> {
    /**
     * Assigned in the static block, which runs once when the class is initialised, before any
     * instance exists.
     */
    public static final String GET_CLIENT_ID_PATH;
    public String response = StringDecoder.decode(6032);
    public static final String EMPTY_RESPONSE;
    public static final String GET_CLIENT_ID_PARAMETER;
    public GetClientIdByNameResponseDto responseDto;
    public EncodeResponseDto encodeResponseDto;
    /**
     * Keeps its initial value unless the envelope's errCode is 0, and that initial value is what
     * the callback receives after an empty reply, an envelope error or an earlier exception.
     */
    public String decodeStr = StringDecoder.decode(6033);
    public Context mContext;
    public String clientName;
    public Activity activity;
    /** 加载动画 */
    public ProgressDialogHelper pdHelper;

    public CallBack callBack;

    static {
        GET_CLIENT_ID_PATH = "/webservice/sso/getClientIdByName";
        EMPTY_RESPONSE = "";
        GET_CLIENT_ID_PARAMETER = "getClientIdByName";
        // Registers this class's protected strings with the decoder
        StringDecoder.initClass(GetClientIdByNameAsynchTask.class, 44);
    }

    public interface CallBack {
        void setStr(String str);
    }

    public GetClientIdByNameAsynchTask(Context mContext, String clientName) {
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.clientName = clientName;
        this.pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... param) {
        int resultCode = -1;
        try {
            // The returned language is discarded; the request carries only the client name.
            AndroidUtil.getLanguage(mContext);
            GetClientIdByNameRequestDto requestDto = new GetClientIdByNameRequestDto();
            requestDto.setClientName(clientName);
            String json = JSON.toJSONString(requestDto);
            String parameter = GET_CLIENT_ID_PARAMETER;
            String api = GET_CLIENT_ID_PATH;
            String randomStr = AndroidUtil.getN();
            // The current time in milliseconds, sent along with json and randomStr to
            // getEncodeJson.
            String timeStr = Long.toString(new Date().getTime());
            response = AndroidUtility.getEncodeJson(json, randomStr, timeStr, api, parameter, mContext, false);
            // Result codes are -3 for an empty reply, 0 when both layers succeed, -6 for an inner
            // error, -8 when the envelope errCode is exactly 150011, -5 for any other envelope
            // error and -1 for an exception.
            if (response == null || EMPTY_RESPONSE.equals(response.trim())) {
                resultCode = -3;
                return resultCode;
            } else {
                encodeResponseDto = JSON.parseObject(response, EncodeResponseDto.class);
                if (encodeResponseDto.getErrCode() == 0) {
                    decodeStr = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                    responseDto = JSON.parseObject(decodeStr, GetClientIdByNameResponseDto.class);
                    if (responseDto.getErrCode() == 0) {
                        resultCode = 0;
                    } else {
                        resultCode = -6;
                    }
                } else if (encodeResponseDto.getErrCode() == 150011) {
                    resultCode = -8;
                } else {
                    resultCode = -5;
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
        // The dialog is closed for every result, failures included, because onPreExecute always
        // opens it.
        pdHelper.cancleDialog();

        // The callback fires whatever the result is, so the receiver has to judge the text itself;
        // decodeStr is already set even when the inner errCode is nonzero.
        if (null != callBack) {
            callBack.setStr(decodeStr);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pdHelper.showDialog(mContext, mContext.getString(R.string.wait));
    }

    /**
     * 设置任务完成的回调
     **/
    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
