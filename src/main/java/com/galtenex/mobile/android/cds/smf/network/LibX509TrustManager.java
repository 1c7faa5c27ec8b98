/*
 * Builds an X509TrustManager whose only trust anchor is one certificate bundled as a raw resource,
 * and answers every trust check by delegating to it. The constructor creates an empty keystore of
 * the platform default type, parses the certificate and stores it under a fixed alias. It then
 * feeds the keystore to a TrustManagerFactory and keeps the first X509TrustManager that the
 * factory returns. The three interface methods all read that stored delegate, which the
 * constructor always sets before it returns normally.
 */
package com.galtenex.mobile.android.cds.smf.network;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.InputStream;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import decoder.StringDecoder;

public class LibX509TrustManager implements X509TrustManager {

	public final static String	primaryEV			= "Primary certificate EV SSL.cer";
	public final static String	rootBase64			= "KBANK CA ROOT-BASE64.cer";
	public final static String	rootDER				= "KBANK CA ROOT-DER.cer";
	public final static String	primaryIntermediate	= "Primary intermediate.cer";
	public final static String	secondaryEV			= "Secondary certificate EV SSL.cer";
	public final static String	secondaryIntermediate= "Secondary intermediate.cer";
	public String[]				fileArrays			= { rootBase64, rootDER, primaryEV, primaryIntermediate, secondaryEV, secondaryIntermediate };

	public X509TrustManager		myX509TrustManager	= null;

	public static final String	TAG					= null;

	public static final String	INIT_ERROR_MESSAGE	= "Couldn't initialize";

	public static final String TRUST_MANAGER_TAG = "MyX509TrustManager";

	public static final String KEYSTORE_ALIAS = "commwebDR";

	public final String		tag					= TRUST_MANAGER_TAG;
	public static final String EMPTY_PASSWORD = "";
	public final static String	HOST_NAME			= "server.example";

	// prepares the encoded string table of this class
	static {
		StringDecoder.register(LibX509TrustManager.class, 78);
	}

	/**
	 * Fetched once, when the class is first initialized, from the application's static context, so
	 * that context must already be set at that moment.
	 */
	private static PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(CustomersApplication.mContext);
	public final static String BIND_IP_KEY = "bind_ip";

	public LibX509TrustManager(Context context) throws Exception {
		String ksType = KeyStore.getDefaultType();
		KeyStore ks = KeyStore.getInstance(ksType);
		// Loading from a null stream creates an empty keystore, so the certificate added below
		// becomes its only entry.
		ks.load(null, EMPTY_PASSWORD.toCharArray());

		try {
			// the saved bound server address is read but not used
			preferenceHelper.getSavedData(BIND_IP_KEY, HOST_NAME);

			int certRES = R.raw.tomcat;

			Certificate c = getCertificate(context, certRES);
			setkeyStore(ks, c, KEYSTORE_ALIAS);

			String tmfAlgorithm = TrustManagerFactory.getDefaultAlgorithm();
			TrustManagerFactory tmf = TrustManagerFactory.getInstance(tmfAlgorithm);
			tmf.init(ks);

			// The factory was initialized with a keystore holding just one certificate, so a
			// server chain passes only if it leads to that certificate. The loop returns at the
			// first X509TrustManager. If none is found, control falls through to the generic
			// exception below.
			for (TrustManager tm : tmf.getTrustManagers())
				if (tm instanceof X509TrustManager) {
					myX509TrustManager = (X509TrustManager) tm;
					return;
				}
		} catch (Exception e) {
			throw e;
		}

		throw new Exception(INIT_ERROR_MESSAGE);
	}

	/**
	 * Reads a certificate from the app's assets by path and closes the stream in finally, whether
	 * or not parsing succeeds.
	 */
	private Certificate getCertificate(Context context, String certPath) throws Exception {
		InputStream instream = null;
		try {
			instream = context.getResources().getAssets().open(certPath);
			return CertificateFactory.getInstance(StringDecoder.decode(9840)).generateCertificate(instream);
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != instream)
				instream.close();
		}
	}

	/**
	 * Same as the asset overload, but opens an Android raw resource by its id.
	 */
	private Certificate getCertificate(Context context, int certRES) throws Exception {
		InputStream instream = null;
		try {
			instream = context.getResources().openRawResource(certRES);
			return CertificateFactory.getInstance(StringDecoder.decode(9839)).generateCertificate(instream);
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != instream)
				instream.close();
		}
	}

	private void setkeyStore(KeyStore ks, Certificate c, String certAlias) throws KeyStoreException {
		try {
			ks.setCertificateEntry(certAlias, c);
		} catch (KeyStoreException e) {
			throw e;
		}
	}

	public X509Certificate[] getAcceptedIssuers() {
		return myX509TrustManager.getAcceptedIssuers();
	}

	public void checkClientTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		myX509TrustManager.checkClientTrusted(chain, authType);
	}

	public void checkServerTrusted(X509Certificate[] chain, String authType)
			throws CertificateException {
		myX509TrustManager.checkServerTrusted(chain, authType);
	}
}
