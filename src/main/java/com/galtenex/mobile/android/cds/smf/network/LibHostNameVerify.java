package com.galtenex.mobile.android.cds.smf.network;

import android.util.Log;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.SSLSession;

import decoder.StringDecoder;

public class LibHostNameVerify implements  HostnameVerifier {
	public static final String TAG = null;

	// prepares the encoded string table of this class
	static {
		StringDecoder.register(LibHostNameVerify.class, 302);
	}

	// accepts every host name and only logs it next to the peer host
	@Override
	public boolean verify(String hostname, SSLSession session) {
		Log.d(StringDecoder.decode(10656), StringDecoder.decode(10657) + hostname + StringDecoder.decode(10658) + session.getPeerHost() + StringDecoder.decode(10659));
		return true;
	}

}
