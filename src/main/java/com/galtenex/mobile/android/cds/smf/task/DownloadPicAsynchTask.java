/*
 * Downloads a named picture from the configured server into a fixed local path in the background,
 * and hands the file name to a callback when it succeeds. The scheme, address and port are read
 * from PreferenceHelper each time the task runs, so changed settings apply to the next task.
 * fileName is both the last URL segment and the saved file name.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class DownloadPicAsynchTask extends AsyncTask<Void, Void, Integer> {
    private Context mContext;
    private boolean response = false;

    public CallBack callBack;

    public PreferenceHelper preferenceHelper = null;
    private String fileName;

    private String path = StringDecoder.decode(7749);

    public interface CallBack {
        void successAction(String fileName);
    }

    public DownloadPicAsynchTask(Context mContext, String fileName) {
        this.mContext = mContext;
        this.fileName = fileName;
        preferenceHelper = PreferenceHelper.getInstance(mContext);
    }

    @Override
    protected Integer doInBackground(Void... param) {
        int resultCode = -1;
        try {
            Log.d(StringDecoder.decode(7750), StringDecoder.decode(7751) + fileName);
            String ip = preferenceHelper.getSavedData(StringDecoder.decode(7752), StringDecoder.decode(7753));
            String port = preferenceHelper.getSavedData(StringDecoder.decode(7754), StringDecoder.decode(7755));
            String http = preferenceHelper.getSavedData(StringDecoder.decode(7756), AndroidUtil.HTTP);
            // The URL is the scheme, ip, a separator, port, AndroidUtil.CDSSERVER, a path segment
            // and fileName joined in that order; an unsaved scheme falls back to AndroidUtil.HTTP.
            String urls = http + ip + StringDecoder.decode(7757) + port + AndroidUtil.CDSSERVER + StringDecoder.decode(7758) + fileName;

            // Only a scheme exactly equal to AndroidUtil.HTTP uses downByHttp; any other saved
            // value goes to downByHttps.
            if (AndroidUtil.HTTP.equals(http)) {
                response = HttpUtil.downByHttp(urls, path, fileName);
            } else {
                response = HttpUtil.downByHttps(urls, path, fileName);
            }
            if(response){
                resultCode = 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultCode;
    }

    @Override
    protected void onPostExecute(Integer result) {
        super.onPostExecute(result);
        // callBack is used without a null check, so setCallBack must be called before a successful
        // task finishes.
        if (result == 0) {
            callBack.successAction(fileName);
        }
    }

    public void setCallBack(CallBack callBack) {
        this.callBack = callBack;
    }
}
