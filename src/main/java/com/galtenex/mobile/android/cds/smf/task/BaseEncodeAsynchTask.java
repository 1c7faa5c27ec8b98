/*
 * Posts an encrypted JSON body to a server endpoint on a background thread and maps the reply's
 * code field to an integer state that drives the UI callbacks. onPreExecute shows a progress
 * dialog when isLogin is set. doInBackground RSA-encrypts randomStr, encodes json with the same
 * randomStr, posts both, retries once on an empty reply, and classifies the code. onPostExecute
 * then runs on the UI thread, dismisses the dialog and dispatches to CallBack; state -7 also
 * forces a logout and restart of V2HomeActivity. callBack is only read in onPostExecute, so
 * setCallBack must run before the task completes or the results go nowhere.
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
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.ActivityUtils;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;
import com.galtenex.mobile.android.cds.smf.widget.PullToRefreshLayout;
import com.galtenex.scan.app.MyApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class BaseEncodeAsynchTask extends AsyncTask<Void, Void, Integer> {
    public ProgressDialogHelper pdHelper;
    public CallBack callBack;
    public Context mContext;
    /**
     * Raw reply text. Each constructor gives it a starting value, doInBackground overwrites it
     * with the post result (possibly null), and onPostExecute reads it both to pass to setStr and
     * to pull the server message out for toasts.
     */
    public String response;
    public boolean isLogin;
    /**
     * Passed to AndroidUtil.RSAEncrypt to produce the encrypted header value, and to
     * AndroidUtil.enCodeJson to encode the body, so both attempts must use the same value.
     */
    public String randomStr;
    public EncodeResponseDto encodeResponseDto;
    public String json;
    public String decodeStr;
    public String api;
    public String parameter;
    /**
     * Passed unchanged to HttpUtil.postToServerByHttpClient; only the constructors that take an
     * int override the default of 1.
     */
    public int reqType=1;
    /**
     * Suppresses the toast on state -8 and on the generic failure path only; the -7 toast is shown
     * regardless.
     */
    public boolean isShowMsg = true;
    public PullToRefreshLayout pullToRefreshLayout=null;
    public PreferenceHelper preferenceHelper=null;
    public Activity activity;
    /**
     * context is cast to Activity, so passing any other kind of Context throws ClassCastException
     * here, before the task can be executed.
     */
    public BaseEncodeAsynchTask(Context context, String json, String parameter,
                                String api, String randomStr, boolean isLogin) {
        this.response = StringDecoder.decode(2217);
        this.decodeStr = StringDecoder.decode(2218);
        this.activity=(Activity)context;
        this.mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    /**
     * Same as the five-argument form but also sets reqType for the HTTP call.
     */
    public BaseEncodeAsynchTask(Context context, String json, String parameter,
                                String api, String randomStr, boolean isLogin, int reqType) {
        this.response = StringDecoder.decode(2219);
        this.decodeStr = StringDecoder.decode(2220);
        this.activity=(Activity)context;
        this.mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }
    /**
     * Same as the reqType form but also keeps a PullToRefreshLayout reference.
     */
    public BaseEncodeAsynchTask(Context context, String json, String parameter,
                                String api, String randomStr, boolean isLogin, int reqType,PullToRefreshLayout pullToRefreshLayout) {
        this.response = StringDecoder.decode(2221);
        this.decodeStr = StringDecoder.decode(2222);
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
    /**
     * Lets the caller turn off failure toasts while keeping reqType at its default of 1.
     */
    public BaseEncodeAsynchTask(Context context, String json, String parameter,
                                String api, String randomStr, boolean isLogin, boolean isShowMsg) {
        this.response = StringDecoder.decode(2223);
        this.decodeStr = StringDecoder.decode(2224);
        this.activity=(Activity)context;
        this.mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.isShowMsg = isShowMsg;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    /**
     * Combines the isShowMsg and reqType options; note the parameter order differs from the
     * reqType-only overload.
     */
    public BaseEncodeAsynchTask(Context context, String json, String parameter,
                                String api, String randomStr, boolean isLogin, boolean isShowMsg,
                                int reqType) {
        this.response = StringDecoder.decode(2225);
        this.decodeStr = StringDecoder.decode(2226);
        this.activity=(Activity)context;
        this.mContext = context;
        this.json = json;
        this.parameter = parameter;
        this.api = api;
        this.isLogin = isLogin;
        this.randomStr = randomStr;
        this.reqType = reqType;
        this.isShowMsg = isShowMsg;
        this.pdHelper = ProgressDialogHelper.getInstance();
        preferenceHelper = PreferenceHelper.getInstance(context);
    }

    @Override
    protected Integer doInBackground(Void... params) {
        // Starts at -1 and stays there if an exception is thrown, if the retry also comes back
        // empty, or if the reply lacks the code field; onPostExecute treats -1 as a generic
        // failure.
        int state = -1;
        try {

            String encStr = AndroidUtil.RSAEncrypt(mContext,randomStr);
            Log.d(StringDecoder.decode(2227), StringDecoder.decode(2228) + StringDecoder.decode(2229));
            response = HttpUtil.postToServerByHttpClient(api,
                    StringDecoder.decode(2230),
                    AndroidUtil.enCodeJson(json,randomStr), encStr,reqType);
            if (response==null|| StringDecoder.decode(2231).equals(response.trim())) {
                // empty answer: retry the request once
                preferenceHelper.setDataSave(StringDecoder.decode(2239),StringDecoder.decode(2240));
                // Encryption is redone for the retry instead of reusing the first encStr, then the
                // identical request is posted again.
                encStr = AndroidUtil.RSAEncrypt(mContext,randomStr);
                Log.d(StringDecoder.decode(2241), StringDecoder.decode(2242) + StringDecoder.decode(2243));
                response = HttpUtil.postToServerByHttpClient(api,
                        StringDecoder.decode(2244),
                        AndroidUtil.enCodeJson(json,randomStr), encStr,reqType);
                // The retried reply is only classified when it is non-null, does not match the
                // empty-reply constant after trimming, and has the code field; otherwise state
                // remains -1.
                if (response != null
                        && !StringDecoder.decode(2245).equals(response.trim())
                        && JSON.parseObject(response).get(StringDecoder.decode(2246)) != null) {
                    String code = JSON.parseObject(response)
                            .get(StringDecoder.decode(2247))
                            .toString();
                    // Three codes map to -7, which onPostExecute handles as a forced logout, two
                    // map to -8, and every other present code maps to 0 (success).
                    if (StringDecoder.decode(2248).equals(code)
                            ||StringDecoder.decode(2249).equals(code)
                            || StringDecoder.decode(2250).equals(code)) {
                        state = -7;
                    } else if (StringDecoder.decode(2251).equals(code)||StringDecoder.decode(2252).equals(code)) {
                        state = -8;
                    } else {
                        state = 0;
                    }
                }
            } else {
                // First-attempt path: malformed JSON makes parseObject throw, which is caught
                // below and yields -1; a missing code field also leaves -1.
                if (JSON.parseObject(response).get(StringDecoder.decode(2232)) != null) {
                    String code = JSON.parseObject(response)
                            .get(StringDecoder.decode(2233))
                            .toString();
                    if (StringDecoder.decode(2234).equals(code)
                            || StringDecoder.decode(2235).equals(code)
                            || StringDecoder.decode(2236).equals(code)) {
                        state = -7;
                    } else if (StringDecoder.decode(2237).equals(code)||StringDecoder.decode(2238).equals(code)) {
                        state = -8;
                    } else {
                        state = 0;
                    }

                }
            }
        } catch (Exception e) {
            // Every exception, including network and parse errors, is swallowed here so the task
            // returns -1 instead of crashing the background thread.
            e.printStackTrace();
        }
        return state;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        Log.d(StringDecoder.decode(2253), StringDecoder.decode(2254));
        // doSomething runs on every outcome, before the dialog is dismissed and before setStr or
        // setErr.
        if(callBack!=null){
            callBack.doSomething();
        }
        if (isLogin) {
            pdHelper.cancleDialog();
        }

        // result is an Integer and is compared by unboxing; for example a reply whose code equals
        // the first -7 constant lands in the second branch.
        if (result == 0) {
            if(callBack!=null){
                callBack.setStr(response);
            }
        } else if (result == -7) {
            // The reply is parsed a second time to read its message field for the toast.
            AndroidUtil.showToastMessage(mContext,
                    JSON.parseObject(response).getString(StringDecoder.decode(2255)));
            if(callBack!=null){
                callBack.setErr();
                Log.d(StringDecoder.decode(2256), StringDecoder.decode(2257));
            }
            // Clearing the static flag first means a second task finishing with -7 afterwards
            // skips the logout and restart, because onPostExecute calls run one at a time on the
            // UI thread.
            if (V2HomeActivity.isLogin){
                V2HomeActivity.isLogin = false;
                ActivityUtils.logout(mContext);
                MyApplication.getAppManager().finishAllActivityIncludeHome();
                Intent intent = new Intent(mContext, V2HomeActivity.class);
                Bundle mBundle = new Bundle();
                mBundle.putString(StringDecoder.decode(2258), StringDecoder.decode(2259));
                intent.putExtras(mBundle);
                mContext.startActivity(intent);
            }

        } else if (result == -8) {
            if (isShowMsg)
            AndroidUtil.showToastMessage(mContext,
                    JSON.parseObject(response).getString(StringDecoder.decode(2260)));
            // Stores a preference value on -8 whether or not the message toast was shown.
            preferenceHelper.setDataSave(StringDecoder.decode(2261),StringDecoder.decode(2262));
            if(callBack!=null){
                callBack.setErr();
                Log.d(StringDecoder.decode(2263), StringDecoder.decode(2264));
            }
        }else{
            // Fallback for -1 or any unexpected state: a fixed string resource toast instead of
            // the server message.
            if (isShowMsg)
                AndroidUtil.showToastMessage(mContext,2131296463);
            if(callBack!=null){
                callBack.setErr();
                Log.d(StringDecoder.decode(2265), StringDecoder.decode(2266));
            }
        }

    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        if (isLogin) {
            // Dialog text comes from a string resource; only shown when isLogin is set, matching
            // the cancel in onPostExecute.
            pdHelper.showDialog(mContext, mContext.getString(2131296575));
        }
    }

    /**
     * setStr receives the raw reply on state 0, setErr on any other state, and doSomething
     * precedes either.
     */
    public interface CallBack{
        void setStr(String result);
        void setErr();
        void doSomething();
    }

    public void setCallBack(CallBack callBack){
        this.callBack=callBack;
    }


}
