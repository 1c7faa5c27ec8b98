/*
 * Downloads a public key file named keyName from the configured server into
 * HttpUtil.PUBLIC_KEY_PATH under HttpUtil.PUBLIC_KEY, and on success records keyId and a second
 * value in preferences. DownloadPublicKeyAsynchTask starts this task after the server reports that
 * a key is needed. The preferenceHelper passed in must be non-null: doInBackground reads the
 * server settings from it, and a null ends in the caught exception with result -1.
 */
package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;
import android.os.AsyncTask;

import com.galtenex.mobile.android.cds.smf.content.model.UpdateResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import decoder.StringDecoder;

public class DownloadPublicKeyToAPKAsynchTask extends AsyncTask<Void, Void, Integer> {
    private String dRequest;
    public UpdateResponseDto responseDto;
    public PreferenceHelper preferenceHelper;
    public String keyName;
    public String keyId;
    public Context mContext;

    public DownloadPublicKeyToAPKAsynchTask() {
        dRequest = StringDecoder.decode(3804);
        preferenceHelper = null;
        keyName = StringDecoder.decode(3805);
        keyId = StringDecoder.decode(3806);
    }

    /**
     * Defaults are assigned first and then replaced by the arguments, so the final field values
     * are exactly those passed in.
     */
    public DownloadPublicKeyToAPKAsynchTask(Context mContext, PreferenceHelper preferenceHelper, String keyId, String keyName) {
        dRequest = StringDecoder.decode(3807);
        this.preferenceHelper = null;
        this.keyName = StringDecoder.decode(3808);
        this.keyId = StringDecoder.decode(3809);
        this.mContext = mContext;
        this.preferenceHelper = preferenceHelper;
        this.keyName = keyName;
        this.keyId = keyId;
    }

    @Override
    protected Integer doInBackground(Void... param) {
        int resultCode = -1;
        try {
            String ip = preferenceHelper.getSavedData(StringDecoder.decode(3810), StringDecoder.decode(3811));
            String port = preferenceHelper.getSavedData(StringDecoder.decode(3812), StringDecoder.decode(3813));
            String http = preferenceHelper.getSavedData(StringDecoder.decode(3814), AndroidUtil.HTTP);
            // Built as scheme, ip, separator, port, AndroidUtil.CDSSERVER, a path segment and
            // keyName. Only a scheme exactly equal to AndroidUtil.HTTP uses downTokenByHttp; every
            // other value uses the HTTPS helper.
            String dUrls = http + ip + StringDecoder.decode(3815) + port + AndroidUtil.CDSSERVER + StringDecoder.decode(3816) + keyName;
            if (AndroidUtil.HTTP.equals(http)) {
                dRequest = HttpUtil.downTokenByHttp(dUrls, HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
            } else {
                dRequest = HttpUtil.downloadTokenByHttps(dUrls, false, HttpUtil.PUBLIC_KEY_PATH, HttpUtil.PUBLIC_KEY);
            }
            // Success requires the helper's returned string to equal a constant exactly; a null
            // return fails the comparison and leaves -1.
            if (StringDecoder.decode(3817).equals(dRequest)) {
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
        // Preferences are written only on success, so a failed download leaves the previously
        // saved keyId in place.
        if (result == 0) {
            preferenceHelper.setDataSave(StringDecoder.decode(3818), keyId);
            preferenceHelper.setDataSave(StringDecoder.decode(3819), StringDecoder.decode(3820));
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
    }

}
