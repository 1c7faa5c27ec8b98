/*
 * Static network checks: whether any network is connected, whether a host answers within a
 * timeout, whether an external ping command exits with 0, and whether a URL rebuilt from its parts
 * is accepted by HttpUtil.postToCheckUrl. isWifiConnected needs CustomersApplication.mContext to
 * be set. Error codes live in the nested interface, and the string loader fills in their values.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.util.Log;

import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;

import decoder.StringDecoder;

public class NetWorkUtil {
	
	public static final String TAG = null;

	// Static field values are filled in by the string loader.
	static {
		StringDecoder.loadFields(NetWorkUtil.class, 241);
	}

	public interface Errorcode {
		public int ERRORCODE_FAIL = 0;
		public int ERRORCODE_SUCCESS = 0;
		public int ERRORCODE_SOME_FIELD_EMPTY = 0;
		public int ERRORCODE_TOKEN_SN_INVALID = 0;
		public int ERRORCODE_TOKEN_OTP_INVALID = 0;
		public int ERRORCODE_SERVER_ERROR = 0;
		/**
		 * Initializing this field runs initialize(), so the values are loaded as part of the
		 * interface's initialization.
		 */
		public boolean initialized = initialize();

		// Fills in the field values through the string loader.
		static boolean initialize() {
			StringDecoder.loadFields(Errorcode.class, 265);
			return true;
		}
	}

	/*
	 * 判断当前是否有已连接的网络
	 */
	public static boolean isWifiConnected() {
		// Returns true for any active connected network, not only Wi-Fi; a null active network
		// counts as disconnected.
		ConnectivityManager conn = (ConnectivityManager) CustomersApplication.mContext.getSystemService(StringDecoder.decode(3434));
		NetworkInfo net = conn.getActiveNetworkInfo();
		if (net != null && net.isConnected())
			return true;
		else
			return false;
	}
	
	/**
	 * Checks whether the given host is reachable within 5 seconds.
	 */
	public static boolean testConnectServer(String link) {
		boolean isReach = false;
		try {
		    InetAddress address = InetAddress.getByName(link);
		    // Both the name lookup and isReachable can block; any failure leaves isReach false.
		    isReach = address.isReachable(5000);
		} catch (UnknownHostException e) {
		    e.printStackTrace();
		} catch (IOException e) {
		    e.printStackTrace();
		}
		return isReach;
	}
	
	public static  boolean pingServer(String url){
		int status = -1;
	    Process p;
	    if(null == url || StringDecoder.decode(3435).equals(url)){
	    	return false;
	    }
	    int indexQ = url.lastIndexOf(StringDecoder.decode(3436));
		// Takes the text from index 7 up to the last separator. If the separator is absent or
		// comes before index 7, substring throws, and that exception is not caught here.
		String ip = url.substring(7, indexQ);
		Log.d(StringDecoder.decode(3437),StringDecoder.decode(3438)+ip+StringDecoder.decode(3439));
	    if(!TextUtils.isEmpty(ip)){
	        try {
	            p = Runtime.getRuntime().exec(StringDecoder.decode(3440) + ip);
	            // waitFor returns the command's exit code; only 0 counts as success, and an
	            // exception leaves status at -1.
	            status = p.waitFor();
	        } catch (IOException e) {
	            e.printStackTrace();
	        } catch (InterruptedException e) {
	            e.printStackTrace();
	        }
	    }
	    return (status ==0);
	}
	
	public static Boolean splitUrl(String url) {
		String[] aryUrl = url.split(StringDecoder.decode(3441));
		String http = null;
		String ip = null;
		String port = null;
		String server = null;
		StringBuffer urls = new StringBuffer();
		// Of the split pieces, piece 1 is skipped. Piece 2 gives ip and port only when it contains
		// the separator. Piece 3 is the server, and later pieces are ignored.
		for (int i = 0; i < aryUrl.length; i++) {
			if (i == 0) {
				String[] aryHttp = aryUrl[i].split(StringDecoder.decode(3442));
				http = aryHttp[0];
			} else if (i == 1) {
				continue;
			} else if(i==2){
				if(aryUrl[i].contains(StringDecoder.decode(3443))){
					String[] aryIpt = aryUrl[i].split(StringDecoder.decode(3444));
					ip = aryIpt[0];
					port = aryIpt[1];
				}
			}else if (i == 3) {
				server = aryUrl[i];
				break;
			}
		}
		
		// A piece that was not found stays null and is joined in as the text "null".
		urls.append(http+StringDecoder.decode(3445)+ip+StringDecoder.decode(3446)+port+StringDecoder.decode(3447)+server+StringDecoder.decode(3448));
		Log.d(StringDecoder.decode(3449), StringDecoder.decode(3450)+http+StringDecoder.decode(3451)+ip+StringDecoder.decode(3452)+port+StringDecoder.decode(3453)+server+StringDecoder.decode(3454)+urls+StringDecoder.decode(3455));
		Boolean urlResponse = HttpUtil.postToCheckUrl(urls.toString());
		Log.d(StringDecoder.decode(3456), StringDecoder.decode(3457)+urlResponse+StringDecoder.decode(3458));
		return urlResponse;
	}

}
