/*
 * Classifies the active network as -99 when there is none, otherwise as 1 or 0, using
 * ConnectivityManager.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import decoder.StringDecoder;

public class NetworkUtils {

	/**-99 未知
	  0 其他网络（如手机网络）
	  1 WIFI网络
	  */
	public static int getNetType(Context mContext) {
	    ConnectivityManager mConnectivity = (ConnectivityManager) mContext.getSystemService(StringDecoder.decode(9671));
	    TelephonyManager systemService = (TelephonyManager) mContext.getSystemService(StringDecoder.decode(9672));
	    NetworkInfo info = mConnectivity.getActiveNetworkInfo();
	    int flag = -99;
	    if (info != null) {
	        int type = info.getType();
	        int subType = info.getSubtype();
	        // Compares the raw type with 1, the value the doc comment labels Wi-Fi. Any other type
	        // maps to 0, and a non-null network is classified even if it is not connected.
	        if (type == 1) {
	            flag = 1;
	        } else {
	            flag = 0;
	        }
	    }
	    return flag;
	}
}
