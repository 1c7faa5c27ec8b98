/*
 * Queries the server for the record tied to an id and then either opens the upkeep registration
 * screen or hands the reply to a callback. doInBackground sends the request through the general
 * encoder, decrypts the envelope's value and reduces the outcome to a status code. onPostExecute
 * closes the progress dialog in every branch, then navigates or shows a toast. The model field
 * chooses the success path: 0 starts V2UpkeepRegisterActivity and 1 calls callBack.successAction,
 * so setCallBack must be called before execute when model is 1.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.V2UpkeepRegisterActivity;
import com.galtenex.mobile.android.cds.smf.content.model.EncodeResponseDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.UaidQueryByUpkeepRequestDto;
import com.galtenex.mobile.android.cds.smf.content.model.upkeep.UaidQueryByUpkeepResponseDto;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtility;
import com.galtenex.mobile.android.cds.smf.view.ProgressDialogHelper;

import decoder.StringDecoder;

public class QueryUaidByUpkeepAsynchTask extends AsyncTask<Void, Void, Integer> {

    public Context mContext;
    public Activity activity;
    public String uaid;

    public String userName;

    public ProgressDialogHelper pdHelper;
    /**
     * Receives the decrypted reply in doInBackground; onPostExecute sends it on, either in a
     * Bundle or through the callback.
     */
    private String response;
    
    
    public UaidQueryByUpkeepResponseDto responseDto;
   
    public EncodeResponseDto encodeResponseDto;

    public String decodeStr;

    /**
     * Defaults to 0; on success, any value other than 0 or 1 closes the dialog and does nothing
     * else.
     */
    public  int model=0;

    public CallBack callBack;
    /**
     * mContext must be an Activity, since it is cast here and used to start the next screen.
     */
    public QueryUaidByUpkeepAsynchTask(Context mContext, String uaid,String userName) {
        this.response = StringDecoder.decode(3423);
        this.decodeStr = StringDecoder.decode(3424);
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.uaid = uaid;
        this.userName=userName;
        this.pdHelper = ProgressDialogHelper.getInstance();
    }

    public QueryUaidByUpkeepAsynchTask(Context mContext, String uaid,String userName,int model) {
        this.response = StringDecoder.decode(3425);
        this.decodeStr = StringDecoder.decode(3426);
        this.activity = (Activity) mContext;
        this.mContext = mContext;
        this.uaid = uaid;
        this.userName=userName;
        this.model=model;
        this.pdHelper = ProgressDialogHelper.getInstance();
    }

    @Override
    protected Integer doInBackground(Void... params) {
        int result = -1;
        try {
            String msg = AndroidUtil.getLanguage(mContext);

            String api = StringDecoder.decode(3427);
            String parameter = StringDecoder.decode(3428);

            UaidQueryByUpkeepRequestDto requestDto=new UaidQueryByUpkeepRequestDto();
            requestDto.setArgoUaid(uaid);
            requestDto.setUserName(userName);
            requestDto.setLocale(msg);
            String json = JSON.toJSONString(requestDto);
            String randomStr = AndroidUtil.getN();
            // This local response holds only the encrypted envelope and shadows the field;
            // this.response below receives the decrypted text.
            String response = AndroidUtility.getEncodeJsonByGeneral(json, randomStr,api,parameter,mContext);
            if (response == null
                    || StringDecoder.decode(3429).equals(response.trim())) {
                result = -3;
            } else {
                encodeResponseDto = JSON.parseObject(response,
                        EncodeResponseDto.class);
                if (encodeResponseDto.getErrCode() == 0) {
                    this.response = AndroidUtility.decryptByAESByte(
                            encodeResponseDto.getValue(), randomStr);
                    // An empty decrypted body maps to -2, which is shown as an invalid id.
                    if (this.response==null || StringDecoder.decode(3430).equals(this.response.trim()))
                    {
                        result = -2;
                    }else {
                        
                        responseDto=JSON.parseObject(this.response,UaidQueryByUpkeepResponseDto.class);
                        if (responseDto.getErrCode() == 0) {
                            result = 0;
                        } else {
                            result = -6;
                        }
                    }
                } else {
                    // Every nonzero envelope code, 150011 included, maps to -5 here; this task has
                    // no logout path.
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

        if (result == 0) {
            pdHelper.cancleDialog();
                // The dialog is already closed above, so a model value outside 0 and 1 ends
                // quietly.
                if (model==0) {
                    Intent i = new Intent(mContext, V2UpkeepRegisterActivity.class);
                    Bundle mBundle = new Bundle();
                    mBundle.putString(StringDecoder.decode(3431), uaid);
                    // The decrypted reply goes to the registration screen together with the
                    // queried id, with request code 6.
                    mBundle.putString(StringDecoder.decode(3432), response);
                    i.putExtras(mBundle);
                    activity.startActivityForResult(i,
                            6);
                } else if (model==1) {
                    // callBack must have been set through setCallBack, or this throws a
                    // NullPointerException on the UI thread.
                    callBack.successAction(response);
                }
           
        } else if (result == -2) {
            pdHelper.cancleDialog();
            AndroidUtil.showToastMessage(mContext,
                    R.string.ribbon_uaid_invalid);
        } else if (result == -3) {
            pdHelper.cancleDialog();
            AndroidUtil.showToastMessage(
                    mContext,
                    R.string.ecommerce_cashier_receive_payment_fail_to_connect_server);
        } else if (result == -6) {
            pdHelper.cancleDialog();
            // responseDto is set whenever the status is -6, because that code is chosen only after
            // it has been parsed.
            AndroidUtil.showToastMessage(mContext, responseDto.getErrMsg());
        } else if (result == -5) {
            pdHelper.cancleDialog();
            AndroidUtil.showToastMessage(mContext, encodeResponseDto.getErrMsg());
        } else {
            
            pdHelper.cancleDialog();
            // Reached for -1, the exception case.
            AndroidUtil.showToastMessage(mContext, R.string.unknown_error);
        }
        
       
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        pdHelper.showDialog(mContext, mContext.getString(R.string.wait_message));
    }


    /**
     * Needed only when model is 1, and it must be called before execute.
     */
    public void  setCallBack(CallBack callback)
    {
        this.callBack=callback;
    }
    
    /**
     * Receives the decrypted reply string when model is 1 and the query returned status 0.
     */
    public interface CallBack{

        public void successAction(String string);
    }
}
