/*
 * Downloads one file from a URL into a given directory and file name on a background thread, then
 * reports success to an optional callback on the main thread. doInBackground chooses the HTTPS or
 * HTTP download helper from the URL prefix and stores the outcome in response, and onPostExecute
 * reads it afterwards.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.os.AsyncTask;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;

import decoder.StringDecoder;

public class DownloadAsynchTask extends AsyncTask<Void, Void, Integer> {

    public CallBack callBack;

    /**
     * Written on the worker thread in doInBackground and read in onPostExecute, which AsyncTask
     * runs only after doInBackground returns.
     */
    private boolean response = false;
    public String urls = StringDecoder.decode(6471);
    public String path = StringDecoder.decode(6472);
    public String name = StringDecoder.decode(6473);

    public interface CallBack {
        void setStr(boolean str);
    }

    public DownloadAsynchTask(String urls, String path, String name) {
        this.urls = urls;
        this.path = path;
        this.name = name;
    }

    @Override
    protected Integer doInBackground(Void... param) {
        int resultCode = -1;
        try {
            // Only a URL starting with AndroidUtil.HTTPS takes the HTTPS helper; every other
            // string goes to downFileByHttp.
            if(urls.startsWith(AndroidUtil.HTTPS)){
                response = HttpUtil.downFileByHttps(urls, path, name);
            }else{
                response = HttpUtil.downFileByHttp(urls, path, name);
            }
            if(response){
                resultCode = 0;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
   protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // Result 0 arises only when response is true, so setStr always receives true; a failed or
        // throwing download calls nothing.
        if(result == 0 && callBack != null){
            callBack.setStr(response);
            Log.d(StringDecoder.decode(6474), StringDecoder.decode(6475) + response);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
