/*
 * Builds an X509TrustManager that trusts only one certificate bundled as a raw resource, and
 * offers createSSLContext to wrap a new instance in an SSLContext. The constructor creates an
 * empty keystore of the default type, parses the certificate and stores it under a fixed alias. It
 * then initializes a TrustManagerFactory with that keystore and keeps the first X509TrustManager
 * the factory produces. The interface methods delegate to that stored manager, which is always set
 * when the constructor returns normally; otherwise the constructor throws.
 */
package com.galtenex.mobile.android.cds.smf.network;

import android.content.Context;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.InputStream;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateException;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import decoder.StringDecoder;

public class MyX509TrustManager implements X509TrustManager {

	final static public String	PRIMARY_EV_FILE			= "Primary certificate EV SSL.cer";
	final static public String	ROOT_BASE64_FILE		= "KBANK CA ROOT-BASE64.cer";
	final static public String	ROOT_DER_FILE			= "KBANK CA ROOT-DER.cer";
	final static public String	PRIMARY_INTERMEDIATE_FILE= "Primary intermediate.cer";
	final static public String	SECONDARY_EV_FILE		= "Secondary certificate EV SSL.cer";
	final static public String	SECONDARY_INTERMEDIATE_FILE= "Secondary intermediate.cer";
	public String[]				fileArrays			= { ROOT_BASE64_FILE, ROOT_DER_FILE, PRIMARY_EV_FILE, PRIMARY_INTERMEDIATE_FILE, SECONDARY_EV_FILE, SECONDARY_INTERMEDIATE_FILE };

	public X509TrustManager		myX509TrustManager	= null;

	final static public String		INIT_ERROR_MESSAGE	= "Couldn't initialize";

	final static public String TRUST_MANAGER_TAG = "MyX509TrustManager";

	final static public String KEYSTORE_ALIAS = "tomcat";


	public final String tag = TRUST_MANAGER_TAG;
	final static public String EMPTY_PASSWORD = "";

	// prepares the encoded string table of this class
	static {
		StringDecoder.register(MyX509TrustManager.class, 73);
	}

	/**
	 * Fetched once, when the class is first initialized, from the application's static context, so
	 * that context must already be set at that moment.
	 */
	private static PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(CustomersApplication.mContext);
	final static public String BIND_IP_KEY = "bind_ip";

	final static public String HOST_NAME = "server.example";

	public MyX509TrustManager(Context context) throws Exception {
		String ksType = KeyStore.getDefaultType();
		KeyStore ks = KeyStore.getInstance(ksType);
		// Loading from a null stream creates an empty keystore, so the certificate added below
		// becomes its only entry.
		ks.load(null, EMPTY_PASSWORD.toCharArray());
		try {
			// the saved bound server address is read but not used
			preferenceHelper.getSavedData(BIND_IP_KEY, HOST_NAME);

			Certificate c = getCertificate(context, R.raw.tomcat);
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
	private Certificate getCertificate(Context context, String certPath)
			throws Exception {
		InputStream instream = null;
		try {
			instream = context.getResources().getAssets().open(certPath);
			return CertificateFactory.getInstance(StringDecoder.decode(8924)).generateCertificate(instream);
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
	private Certificate getCertificate(Context context, int resRAW)
			throws Exception {
		InputStream instream = null;
		try {
			instream = context.getResources().openRawResource(resRAW);
			return CertificateFactory.getInstance(StringDecoder.decode(8923)).generateCertificate(instream);
		} catch (Exception e) {
			throw e;
		} finally {
			if (null != instream)
				instream.close();
		}
	}

	private void setkeyStore(KeyStore ks, Certificate c, String certAlias)
			throws KeyStoreException {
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

	/**
	 * Creates the context with the decoded protocol name, then initializes it with no key
	 * managers, a new instance of this class as the only trust manager, and a fresh SecureRandom.
	 * Failures are only printed. If getInstance fails the result is null. If building the trust
	 * manager or init fails, the context is returned uninitialized.
	 */
	public static SSLContext createSSLContext() {
		SSLContext ctx = null;
		try {
			ctx = SSLContext.getInstance(StringDecoder.decode(8922));
			ctx.init(null, new TrustManager[]{new MyX509TrustManager(CustomersApplication.mContext)}, new SecureRandom());
		} catch (NoSuchAlgorithmException e) {
			e.printStackTrace();
		} catch (KeyManagementException e) {
			e.printStackTrace();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return ctx;
	}

	private static class TrustAnyTrustManager implements X509TrustManager {

		public void checkClientTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		public void checkServerTrusted(X509Certificate[] chain, String authType) throws CertificateException {
		}

		public X509Certificate[] getAcceptedIssuers() {
			return new X509Certificate[]{};
		}
	}
}
