/*
 * Fetches the first page of push messages for a user and message type through an encrypted server
 * call. It then either opens V2PushListActivity with the decrypted reply or shows a toast that
 * describes the failure. A progress dialog covers the call: onPreExecute opens it and
 * onPostExecute closes it. doInBackground leaves its outcome in resultCode and in response,
 * responseDto and encodeResponseDto, which onPostExecute reads to choose the screen or the
 * message.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2PushListActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.push.GetPushInfoListRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.push.GetPushInfoListResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class GetPushInfoListAsyncTask extends AsyncTask<Void, Void, Integer> {
    private String response = StringDecoder.decode(10052);
    public GetPushInfoListResponseDto responseDto;
    public EncodeResponseDto encodeResponseDto;
    public String decodeStr = StringDecoder.decode(10053);
    public Context mContext;
    public String userName;
    public Integer type;
    public Activity activity;
    /**
     * 加载动画
     */
    public ProgressDialogHelper pdHelper;

    /**
     * The context is cast to Activity because onPostExecute starts the next screen from it, so a
     * non-Activity context throws here.
     */
    public GetPushInfoListAsyncTask(Context mContext, String username, Integer type) {
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.userName = username;
        this.type = type;
        this.pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... param) {
        int resultCode = -1;
        try {
            String msg = AndroidUtil.getLanguage(mContext);
            String parameter = StringDecoder.decode(10054);
            String api = StringDecoder.decode(10055);
            GetPushInfoListRequestDto dto = new GetPushInfoListRequestDto();
            dto.setLocale(msg);
            dto.setUserName(userName);
            dto.setType(type);
            // Asks for records starting at number 1 with 10 per page, so only the first ten
            // entries are fetched.
            dto.setStartNumber(1);
            dto.setPerpageNumber(10);

            String json = JSON.toJSONString(dto);

            // The same randomStr goes into the request and into decryptByAESByte, so the reply can
            // be decrypted only with the value made for this call.
            String randomStr = AndroidUtil.getN();
            String encodeResponse = AndroidUtility.getEncodeJsonByGeneral(json, randomStr, api, parameter, mContext);
            if (encodeResponse == null || StringDecoder.decode(10056).equals(encodeResponse.trim())) {
                resultCode = -3;
                return resultCode;
            } else {
                encodeResponseDto = JSON.parseObject(encodeResponse, EncodeResponseDto.class);
                if (encodeResponseDto.getErrCode() == 0) {
                    response = AndroidUtility.decryptByAESByte(encodeResponseDto.getValue(), randomStr);
                    // A decryption result that is null, or equal to the constant after trimming,
                    // is reported as -2, separate from the -3 of an empty envelope.
                    if (response == null || StringDecoder.decode(10057).equals(response.trim())) {
                        resultCode = -2;
                        return resultCode;
                    } else {
                        responseDto = JSON.parseObject(response, GetPushInfoListResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            resultCode = 0;
                        } else {
                            resultCode = -6;
                        }
                    }
                } else {
                    resultCode = -5;
                    return resultCode;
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
        pdHelper.cancleDialog();

        if (result == 0) {
            Intent i = new Intent(mContext, V2PushListActivity.class);
            Bundle mBundle = new Bundle();
            // The decrypted JSON string, not responseDto, is what goes into the bundle for the
            // list screen.
            mBundle.putString(StringDecoder.decode(10058), response);
            i.putExtras(mBundle);
            activity.startActivity(i);
        } else if (result == -2) {
            AndroidUtil.showToastMessage(mContext, R.string.no_authorization_mode);
        } else if (result == -3) {
            AndroidUtil.showToastMessage(mContext, R.string.responsecodeerrormsg);
        } else if (result == -6) {
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
        } else if(result ==-5){
            AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
        } else {
            AndroidUtil.showToastMessage(mContext, R.string.sso_no_authorization);
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        pdHelper.showDialog(mContext, mContext.getString(R.string.wait));
    }

}
