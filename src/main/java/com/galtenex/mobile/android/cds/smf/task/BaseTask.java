/*
 * Posts a plain parameter map to a server endpoint off the UI thread, parses the reply into
 * ResBasicDto, and reports one of three states to a CallBack. Unlike the encoded tasks, there is
 * no encryption, no retry and no -8 state. State -7 logs out, finishes every activity and restarts
 * V2HomeActivity without checking any login flag. The progress dialog is dismissed last, after the
 * callbacks have run.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.activity.V2HomeActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.ResBasicDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.scan.app.MyApplication;

import java.util.HashMap;

import decoder.StringDecoder;

public class BaseTask extends AsyncTask<Void, Void, Integer> {
    public ProgressDialogHelper pdHelper;
    public CallBack callBack;
    public Context mContext;
    public String response;
    public boolean isLogin;
    public EncodeResponseDto encodeResponseDto;
    public ResBasicDto responseDto;
    /**
     * Sent as the request's form data and also logged via toString; a null map throws inside the
     * try block, so the task returns -1.
     */
    public HashMap<String ,String> map;
    public String decodeStr;
    public String api;
    public String parameter;
    /**
     * Defaults to 1; only the six-argument int constructor changes it before it is passed to the
     * HTTP call.
     */
    public int reqType=1;
    public boolean isShowMsg = true;
    public Activity activity;
    /**
     * context is cast to Activity, so a non-Activity Context fails here; unlike the encoded tasks,
     * no PreferenceHelper is obtained.
     */
    public BaseTask(Context context, HashMap<String,String> map, String parameter,
                    String api, boolean isLogin) {
        this.response = StringDecoder.decode(4482);
        this.decodeStr = StringDecoder.decode(4483);
        this.activity=(Activity)context;
        this.mContext = context;
        this.map = map;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.pdHelper = ProgressDialogHelper.getInstance();
    }

    public BaseTask(Context context, HashMap<String,String> map, String parameter,
                    String api, boolean isLogin, int reqType) {
        this.response = StringDecoder.decode(4484);
        this.decodeStr = StringDecoder.decode(4485);
        this.activity=(Activity)context;
        this.mContext = context;
        this.map = map;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.reqType = reqType;
        this.pdHelper = ProgressDialogHelper.getInstance();
    }

    public BaseTask(Context context, HashMap<String,String> map, String parameter,
                    String api, boolean isLogin, boolean isShowMsg) {
        this.response = StringDecoder.decode(4486);
        this.decodeStr = StringDecoder.decode(4487);
        this.activity=(Activity)context;
        this.mContext = context;
        this.map =map;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.isShowMsg = isShowMsg;
        this.pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Stays -1 when the reply is null, matches the empty constant, or when posting or parsing
        // throws.
        int state = -1;
        try {


            AndroidUtil.getN();
            Log.d(StringDecoder.decode(4488), StringDecoder.decode(4489) + map.toString());
            // Uses the HttpUtil overload that takes the caller's parameter string and map
            // directly, rather than an encoded body.
            response = HttpUtil.postToServerByHttpClient(api,
                    parameter,
                    map, reqType);
            // There is no retry: an empty reply goes straight to the generic failure path.
            if (response!=null&&!StringDecoder.decode(4490).equals(response.trim())){
                    responseDto=JSON.parseObject(response,ResBasicDto.class);
                    String code = responseDto.getCode();
                    // Only three codes are singled out; any other code, including a null one,
                    // counts as success (0).
                    if (StringDecoder.decode(4491).equals(code)
                            || StringDecoder.decode(4492).equals(code)
                            || StringDecoder.decode(4493).equals(code)) {
                        state = -7;
                    } else {
                        state = 0;
                    }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return state;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Log.d(StringDecoder.decode(4494), StringDecoder.decode(4495) + response);
        if(result == 0){
            if(callBack!=null){
                callBack.setStr(response);
            }
        }else if(result == -7){
            // The message toast is not governed by isShowMsg, and the logout happens before the
            // callback's setErr runs.
            AndroidUtil.showToastMessage(mContext,
                    responseDto.getMessage());
            ActivityUtils.logout(mContext);
            if(callBack!=null){
                callBack.setErr();
                Log.d(StringDecoder.decode(4496), StringDecoder.decode(4497) + response);
            }
            // Every activity is finished and V2HomeActivity is started with a bundle extra, so the
            // user lands on a fresh home screen.
            MyApplication.getAppManager().finishAllActivityIncludeHome();
            Intent intent = new Intent(mContext, V2HomeActivity.class);
            Bundle mBundle = new Bundle();
            mBundle.putString(StringDecoder.decode(4498), StringDecoder.decode(4499));
            intent.putExtras(mBundle);
            mContext.startActivity(intent);
        }
        else{
            // Covers -1 only, since doInBackground produces just -7, 0 or -1.
            if (isShowMsg)
                AndroidUtil.showToastMessage(mContext,2131296463);
            if(callBack!=null){
                callBack.setErr();
                Log.d(StringDecoder.decode(4500), StringDecoder.decode(4501) + response);
            }
        }
        // Dismissed after the callbacks, so the dialog is still showing while setStr or setErr
        // runs.
        if (isLogin) {
            pdHelper.cancleDialog();
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isLogin) {
            pdHelper.showDialog(mContext, mContext.getString(2131296575));
        }
    }

    /**
     * setStr gets the raw reply text on success, and setErr is called on both -7 and -1.
     */
    public interface CallBack{
        void setStr(String result);
        void setErr();
    }

    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }


}
