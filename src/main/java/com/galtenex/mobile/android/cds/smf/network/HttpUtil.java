package com.galtenex.mobile.android.cds.smf.network;

import android.content.Context;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.utils.FileUtils;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.HttpClient;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.config.RegistryBuilder;
import org.apache.http.conn.socket.ConnectionSocketFactory;
import org.apache.http.conn.socket.PlainConnectionSocketFactory;
import org.apache.http.conn.ssl.SSLConnectionSocketFactory;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.impl.conn.BasicHttpClientConnectionManager;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManager;

/**
 * The app's requests to its server through Apache HttpClient: form requests that return the
 * reply's text, downloads into folders under FileUtils.SDPATH, and the client that trusts the
 * server's pinned certificate.
 */
public class HttpUtil {

	/** Folders under FileUtils.SDPATH and the files kept in them: the token package, the current token's files, the server's public key. */
	public static final String ACCESSREAL = "accessreal";
	public static final String ACCESSREAL_1 = "accessreal_1";
	public static final String ZIP_NAME = "token.zip";
	public static final String PUBLIC_KEY_PATH = "publickey";
	public static final String PUBLIC_KEY = "publickey.cer";

	/** Form field that carries the request's encrypted key beside its encrypted body. */
	private static final String KEY_PARAMETER = "aes";
	/** Request types of the new API: 0 reads, 2 deletes, any other posts. */
	private static final int REQ_GET = 0;
	private static final int REQ_POST = 1;
	private static final int REQ_DELETE = 2;
	/** What the token downloads return. */
	private static final String DOWNLOAD_SUCCESS = "0";
	private static final String DOWNLOAD_FAIL = "-1";
	private static final String CHARSET = "UTF-8";
	private static final String CERT_TYPE = "X.509";
	private static final int TIMEOUT = 10000;

	/** Posts json in the form field parameter (a web service method); the reply's text, or null. */
	public static String postToServerByHttpClient(String url, String parameter, String json) {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new BasicNameValuePair(parameter, json));
		return request(url, fields, REQ_POST);
	}

	/**
	 * Sends the map's entries as the request's fields, or, when parameter is not empty, the map as
	 * JSON in the field parameter; the reply's text, or null.
	 */
	public static String postToServerByHttpClient(String url, String parameter, HashMap<String, String> map, int reqType) {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		if (parameter == null || parameter.length() == 0) {
			for (Map.Entry<String, String> entry : map.entrySet()) {
				fields.add(new BasicNameValuePair(entry.getKey(), entry.getValue()));
			}
		} else {
			fields.add(new BasicNameValuePair(parameter, JSON.toJSONString(map)));
		}
		return request(url, fields, reqType);
	}

	/** Sends the encrypted body in the field parameter and its encrypted key in KEY_PARAMETER; the reply's text, or null. */
	public static String postToServerByHttpClient(String url, String parameter, String body, String key, int reqType) {
		List<NameValuePair> fields = new ArrayList<NameValuePair>();
		fields.add(new BasicNameValuePair(parameter, body));
		fields.add(new BasicNameValuePair(KEY_PARAMETER, key));
		return request(url, fields, reqType);
	}

	/** Whether the server answers url with OK. */
	public static Boolean postToCheckUrl(String url) {
		try {
			CloseableHttpClient client = client(CustomersApplication.mContext, true);
			try {
				return client.execute(new HttpGet(url)).getStatusLine().getStatusCode() == 200;
			} finally {
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/** Downloads a picture into the folder path under FileUtils.SDPATH. */
	public static boolean downByHttp(String url, String path, String fileName) {
		return download(url, path, fileName, true);
	}

	public static boolean downByHttps(String url, String path, String fileName) {
		return download(url, path, fileName, true);
	}

	/** Downloads a file of the new API into the folder path under FileUtils.SDPATH. */
	public static boolean downFileByHttp(String url, String path, String fileName) {
		return download(url, path, fileName, true);
	}

	public static boolean downFileByHttps(String url, String path, String fileName) {
		return download(url, path, fileName, true);
	}

	/** Downloads a token package or key file; DOWNLOAD_SUCCESS or DOWNLOAD_FAIL. */
	public static String downTokenByHttp(String url, String path, String fileName) {
		return download(url, path, fileName, true) ? DOWNLOAD_SUCCESS : DOWNLOAD_FAIL;
	}

	/** As downTokenByHttp; verifyHost false accepts a certificate issued to another host name. */
	public static String downloadTokenByHttps(String url, boolean verifyHost, String path, String fileName) {
		return download(url, path, fileName, verifyHost) ? DOWNLOAD_SUCCESS : DOWNLOAD_FAIL;
	}

	/** The raw resource of the certificate that the server at host presents: one for every host. */
	public static int setHttps(String host) {
		return R.raw.tomcat;
	}

	public static Certificate getCertificate(Context context, int rawId) throws Exception {
		InputStream in = context.getResources().openRawResource(rawId);
		try {
			return CertificateFactory.getInstance(CERT_TYPE).generateCertificate(in);
		} finally {
			in.close();
		}
	}

	/** A client that trusts the server's pinned certificate over HTTPS. */
	public static HttpClient getHttpClient(Context context) {
		return client(context, true);
	}

	private static CloseableHttpClient client(Context context, boolean verifyHost) {
		RegistryBuilder<ConnectionSocketFactory> registry = RegistryBuilder.<ConnectionSocketFactory>create()
				.register("http", PlainConnectionSocketFactory.getSocketFactory());
		try {
			SSLContext sslContext = SSLContext.getInstance("TLS");
			sslContext.init(null, new TrustManager[] { new MyX509TrustManager(context) }, null);
			registry.register("https", verifyHost ? new SSLConnectionSocketFactory(sslContext)
					: new SSLConnectionSocketFactory(sslContext, new LibHostNameVerify()));
		} catch (Throwable e) {
			// without the certificate (or with an older org.apache.http.conn.ssl on the class
			// path, as in Robolectric's android-all) only plain HTTP is served
			e.printStackTrace();
		}
		RequestConfig config = RequestConfig.custom().setConnectTimeout(TIMEOUT).setSocketTimeout(TIMEOUT).build();
		return HttpClients.custom().setConnectionManager(new BasicHttpClientConnectionManager(registry.build()))
				.setDefaultRequestConfig(config).build();
	}

	private static String request(String url, List<NameValuePair> fields, int reqType) {
		try {
			HttpUriRequest request;
			if (reqType == REQ_GET || reqType == REQ_DELETE) {
				String uri = url + (url.contains("?") ? "&" : "?") + URLEncodedUtils.format(fields, CHARSET);
				request = reqType == REQ_GET ? new HttpGet(uri) : new HttpDelete(uri);
			} else {
				HttpPost post = new HttpPost(url);
				post.setEntity(new UrlEncodedFormEntity(fields, CHARSET));
				request = post;
			}
			CloseableHttpClient client = client(CustomersApplication.mContext, true);
			try {
				HttpResponse response = client.execute(request);
				String text = EntityUtils.toString(response.getEntity(), CHARSET);
				return response.getStatusLine().getStatusCode() == 200 ? text : null;
			} finally {
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	private static boolean download(String url, String path, String fileName, boolean verifyHost) {
		try {
			CloseableHttpClient client = client(CustomersApplication.mContext, verifyHost);
			try {
				HttpResponse response = client.execute(new HttpGet(url));
				if (response.getStatusLine().getStatusCode() != 200) {
					return false;
				}
				FileOutputStream out = new FileOutputStream(new File(FileUtils.createSDDir(path), fileName));
				try {
					response.getEntity().writeTo(out);
				} finally {
					out.close();
				}
				return true;
			} finally {
				client.close();
			}
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}
}
