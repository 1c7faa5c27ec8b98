/*
 * Runs the same encrypted post-and-retry flow as BaseEncodeAsynchTask, but parses the reply into
 * ResBasicDto and hands a PullToRefreshLayout back to the callback so the caller can end its
 * refresh on success or failure. It has a single constructor. doInBackground fills response and
 * responseDto, and onPostExecute reads both on the UI thread. Failure toasts are always shown,
 * because this class has no isShowMsg option.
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
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class BaseEncodeWithRefreshAsynchTask extends AsyncTask<Void, Void, Integer> {
    public ProgressDialogHelper pdHelper;
    public CallBack callBack;
    public Context mContext;
    /**
     * Initialized at declaration rather than in the constructor; doInBackground replaces the value
     * with the post result.
     */
    public String response =StringDecoder.decode(7799);
    public boolean isLogin;
    public String randomStr;
    public EncodeResponseDto encodeResponseDto;
    public String json;
    public String decodeStr=StringDecoder.decode(7800);
    public String api;
    public String parameter;
    public int reqType=1;
    public PullToRefreshLayout pullToRefreshLayout=null;
    public PreferenceHelper preferenceHelper=null;
    public Activity activity;
    /**
     * Set only when the reply is parsed; it stays null if the post failed, threw or both attempts
     * came back empty. The -7 and -8 branches read the message from it.
     */
    public ResBasicDto responseDto;

    /**
     * context is cast to Activity, so a non-Activity Context throws ClassCastException during
     * construction.
     */
    public BaseEncodeWithRefreshAsynchTask(Context context, String json, String parameter,
                                           String api, String randomStr, boolean isLogin, int reqType, PullToRefreshLayout pullToRefreshLayout) {
        this.activity=(Activity)context;
        this.mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        this.pullToRefreshLayout=pullToRefreshLayout;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }




    @Override
    protected Integer doInBackground(Void... params) {
        int state = -1;
        try {

            // Encrypted randomStr sent alongside the body encoded with the same randomStr.
            String encStr = AndroidUtil.RSAEncrypt(mContext,randomStr);
            Log.d(StringDecoder.decode(7801), StringDecoder.decode(7802) + json + StringDecoder.decode(7803));
            response = HttpUtil.postToServerByHttpClient(api,
                    StringDecoder.decode(7804),
                    AndroidUtil.enCodeJson(json,randomStr), encStr,reqType);
            if (response==null||StringDecoder.decode(7805).equals(response.trim())) {
                // empty answer: retry the request once
                preferenceHelper.setDataSave(StringDecoder.decode(7811),StringDecoder.decode(7812));
                // A fresh encryption of the same randomStr is made for the single retry.
                encStr = AndroidUtil.RSAEncrypt(mContext,randomStr);
                Log.d(StringDecoder.decode(7813), StringDecoder.decode(7814) + json + StringDecoder.decode(7815));
                response = HttpUtil.postToServerByHttpClient(api,
                        StringDecoder.decode(7816),
                        AndroidUtil.enCodeJson(json,randomStr), encStr,reqType);
                // Unlike BaseEncodeAsynchTask, there is no check that a code field exists; if
                // getCode returns null, none of the constants equal it and the state becomes 0.
                if (response != null
                        && !StringDecoder.decode(7817).equals(response.trim())) {

                    responseDto=JSON.parseObject(response,ResBasicDto.class);
                    String code = responseDto.getCode();
                    // Same grouping as the other encoded task: three codes map to -7, two to -8,
                    // and any other value to 0.
                    if (StringDecoder.decode(7818).equals(code)
                            ||StringDecoder.decode(7819).equals(code)
                            || StringDecoder.decode(7820).equals(code)) {
                        state = -7;
                    } else if (StringDecoder.decode(7821).equals(code)||StringDecoder.decode(7822).equals(code)) {
                        state = -8;
                    } else {
                        state = 0;
                    }
                }
            } else {
                // First attempt: a parse failure throws and is caught below, leaving state at -1.
                responseDto=JSON.parseObject(response,ResBasicDto.class);

                String code = responseDto.getCode();
                if (StringDecoder.decode(7806).equals(code)
                        || StringDecoder.decode(7807).equals(code)
                        || StringDecoder.decode(7808).equals(code)) {
                    state = -7;
                } else if (StringDecoder.decode(7809).equals(code)||StringDecoder.decode(7810).equals(code)) {
                    state = -8;
                } else {
                    state = 0;
                }

            }
        } catch (Exception e) {
            // Swallowing the exception makes the UI-thread step report a generic failure instead
            // of crashing.
            e.printStackTrace();
        }
        return state;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // The dialog is dismissed before any branch so it closes whatever the outcome.
        if (isLogin) {
            pdHelper.cancleDialog();
        }


        if (result == 0) {
            if(callBack!=null){
                // The layout is passed back with the raw reply so the caller can stop the refresh
                // indicator after consuming the data.
                callBack.setStr(response,pullToRefreshLayout);
                Log.d(StringDecoder.decode(7823), StringDecoder.decode(7824) + response);
            }
        } else if (result == -7) {
            // The message comes from the already parsed responseDto; this branch is only reached
            // after a successful parse.
            AndroidUtil.showToastMessage(mContext,
                    responseDto.getMessage());

            if(callBack!=null){
                callBack.setErr(pullToRefreshLayout);
                Log.d(StringDecoder.decode(7825), StringDecoder.decode(7826) + response);
            }
            // The static flag is cleared before the restart, so a later task finishing with -7
            // does not repeat the logout.
            if (V2HomeActivity.isLogin){
                V2HomeActivity.isLogin = false;
                ActivityUtils.logout(mContext);
                MyApplication.getAppManager().finishAllActivityIncludeHome();
                Intent intent = new Intent(mContext, V2HomeActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(7827), StringDecoder.decode(7828));
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }

        } else if (result == -8) {

            // The -8 toast and the saved preference value happen regardless of whether a callback
            // is set.
            AndroidUtil.showToastMessage(mContext,
                    responseDto.getMessage());
            preferenceHelper.setDataSave(StringDecoder.decode(7829),StringDecoder.decode(7830));
            if(callBack!=null){
                callBack.setErr(pullToRefreshLayout);
                Log.d(StringDecoder.decode(7831), StringDecoder.decode(7832) + response);
            }
        }else{

                // Reached for -1, for example when the reply is unparsable or both attempts came
                // back empty.
                AndroidUtil.showToastMessage(mContext,2131296463);
            if(callBack!=null){
                callBack.setErr(pullToRefreshLayout);
                Log.d(StringDecoder.decode(7833), StringDecoder.decode(7834) + response);
            }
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
     * Both methods receive the layout stored at construction, which may be null if the caller
     * passed none.
     */
    public interface CallBack{
        void setStr(String result,PullToRefreshLayout pullToRefreshLayout);
        void setErr(PullToRefreshLayout pullToRefreshLayout);
    }

    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }


}
