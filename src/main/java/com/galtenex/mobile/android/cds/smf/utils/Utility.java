/*
 * Sends HTTP requests to the app's server and builds their bodies by hand. openUrl picks GET,
 * DELETE or one of three POST forms from its method string and takes its client from HttpUtil. In
 * each multipart POST, a private writer appends a form field part and then a file or image part to
 * one in-memory buffer, in that order. getNewHttpClient builds a separate client with a
 * one-certificate truststore, saved host and port settings, and a carrier proxy when Wi-Fi is off.
 * The two uploadFile methods stream multipart bodies over HttpURLConnection instead, and all of
 * Utility's own methods are static and share the PreferenceHelper fetched at class load.
 */
package com.galtenex.mobile.android.cds.smf.utils;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.mobile.android.cds.smf.content.model.feedback.FeedbackDto;
import com.galtenex.mobile.android.cds.smf.content.model.feedback.FeedbackResponseDto;
import com.galtenex.mobile.android.cds.smf.network.HttpUtil;
import com.galtenex.scan.utils.PreferenceHelper;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;
import java.security.KeyManagementException;
import java.security.KeyStore;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.UnrecoverableKeyException;
import java.util.Map;
import java.util.UUID;
import java.util.zip.GZIPInputStream;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import org.apache.http.Header;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;

import decoder.StringDecoder;

public class Utility {
    /**
     * Single helper for saved settings (bind address, port, session id), set once in the static
     * block and read by openUrl and getNewHttpClient.
     */
    private static PreferenceHelper preferenceHelper;
    public static final String LOG_TAG = "TAG";
    public  static final String METHOD_POST_CONN = "POST";
    public  static final String FORM_URLENCODED_TYPE = "application/x-www-form-urlencoded";
    public  static final String MULTIPART_FORM_TYPE = "multipart/form-data";
    public static final String MULTIPART_BOUNDARY_PREFIX = "multipart/form-data;boundary=";
    public static final String CHARSET_REQUEST_HEADER = "Charset";
    public static final String CONTENT_TYPE_BOUNDARY_HEADER = "Content-Type";
    public static final String UTF8_CHARSET_REQ = "UTF-8";
    public  static final String EMPTY_RESULT = "";
    public  static final String EMPTY_LOCAL_STRING = "";
    public  static final String UTF8_ENCODING = "UTF-8";
    public  static final String CRLF = "\r\n";
    public  static final String MASK_BOUNDARY = "*****";
    public  static final String BOUNDARY = null;
    public  static final String PREFIX_DASHES = "--";
    public static final String CHARSET_HEADER = "Charset";
    public static final String ACCEPT_CHARSET_HEADER = "Accept-Charset";
    public static final String CONTENT_TYPE_UPLOAD_HEADER = "Content-Type";
    public static final String CONNECTION_HEADER_LOWER = "connection";
    public static final String KEEP_ALIVE_VALUE = "keep-alive";
    public static final String UTF8_LOWER_CHARSET = "utf-8";
    public static final String UTF8_ACCEPT_CHARSET = "utf-8";
    public static final String BOUNDARY_PARAM_PREFIX = ";boundary=";
    public static final String METHOD_POST_FEEDBACK = "POST";
    public static final String DEFAULT_PROXY_PARAM = "http.route.default-proxy";
    public static final String PROXY_COLUMN = "proxy";
    public static final String PREFERRED_APN_URI = "content://telephony/carriers/preferapn";
    public static final String WIFI_SERVICE = "wifi";
    public static final String DEFAULT_HOST = "app-server.example";
    public static final String DEFAULT_HTTPS_PORT = "80";
    public static final String DEFAULT_HTTP_PORT = "80";
    public static final String HTTP_CONTENT_CHARSET = "UTF-8";
    public static final String HTTP_SCHEME = "http";
    public static final String QUERY_SEPARATOR = "?";
    public static final String EMPTY_TYPE_SUFFIX = "";
    public static final String QUOTE_CLOSE_TYPE = "\"";
    public static final String DISPOSITION_TYPE_PREFIX = "Content-Disposition: form-data; name=\"";
    public static final String CONTENT_TYPE_FORM_HEADER = "Content-Type";
    public static final String FORM_URLENCODED_CONTENT_TYPE = "application/x-www-form-urlencoded";
    public static final String CONNECTION_HEADER = "Connection";
    public static final String KEEP_ALIVE_HEADER_VALUE = "Keep-Alive";
    public static final String EMPTY_CONTACT_TYPE_SUFFIX = "";
    public static final String QUOTE_CLOSE_CONTACT_TYPE = "\"";
    public static final String DISPOSITION_CONTACT_TYPE_PREFIX = "Content-Disposition: form-data; name=\"";
    public static final String QUOTE_CLOSE_CONTACT_WAY = "\"";
    public static final String DISPOSITION_CONTACT_WAY_PREFIX = "Content-Disposition: form-data; name=\"";
    public static final String QUOTE_CLOSE_LOCALE = "\"";
    public static final String DISPOSITION_LOCALE_PREFIX = "Content-Disposition: form-data; name=\"";
    public static final String EMPTY_DESCRIBE_SUFFIX = "";
    public static final String QUOTE_CLOSE_DESCRIBE = "\"";
    public static final String QUOTE_CLOSE_UAID = "\"";
    public static final String DISPOSITION_DESCRIBE_PREFIX = "Content-Disposition: form-data; name=\"";
    public static final String DISPOSITION_UAID_PREFIX = "Content-Disposition: form-data; name=\"";
    public static final String DISPOSITION_USER_NAME_PREFIX = "Content-Disposition: form-data; name=\"";
    public static final String QUOTE_CLOSE_USER = "\"";
    public static final String FILENAME_PIC_SEPARATOR = "\"; filename=\"pic";
    public static final String DISPOSITION_PIC_PREFIX = "Content-Disposition: form-data; name=\"pic";
    public static final String DISPOSITION_FILE_PREFIX = "Content-Disposition: form-data; name=\"file\";filename=\"";
    public static final String QUOTE_CLOSE_FILE = "\"";
    public static final String TOMCAT_CERT_ALIAS = "tomcat";
    public static final String BIND_IP_KEY = "bind_ip";
    public static final String LOCALE_HEADER_NAME = "locale";
    public static final String ERR_CODE_HEADER = "errCode";
    public static final String ERR_MSG_HEADER = "errMsg";
    public static final String SESSION_ID_KEY = "__SID";
    public static final String SESSION_HEADER_NAME = "__SID";
    public static final String EMPTY_SESSION_DEFAULT = "";
    public static final String CONTENT_TYPE_MULTIPART_HEADER = "Content-Type";
    public static final String LOCALE_FIELD = "locale";
    public static final String MAINTAIN_FIELD = "maintain";
    public static final String MP_BOUNDARY = null;
    public static final String END_MP_BOUNDARY = null;
    public static final String CONTENT_TYPE_IMG_HEADER = "Content-Type";
    public static final String MULTIPART_TYPE_IMG = "multipart/form-data; boundary=7cd4a6d158c";
    public static final String METHOD_POST_IMG = "POST_IMG";
    public static final String FILE_NAME_HEADER = "fileName";
    public static final String METHOD_POST_TXT = "POST_TXT";
    public static final String CONTENT_TYPE_TXT_HEADER = "Content-Type";
    public static final String MULTIPART_TXT_TYPE = "multipart/form-data; boundary=7cd4a6d158c";
    public static final String MULTIPART_FORM_DATA = null;
    public static final String UPLOAD_LINE_END = "\r\n";
    public static final String BOUNDARY_DASHES = "--";
    public static final String METHOD_POST_FORM = "POST";
    public static final String METHOD_GET_NAME = "GET";
    public static final String METHOD_DELETE_NAME = "DELETE";
    public static final String HTTPMETHOD_GET = null;
    public static final String HTTPMETHOD_POST = null;
    public static final String HTTPMETHOD_DELETE = null;
    public static final String CONTENT_TYPE_IMG_POST_HEADER = "Content-Type";
    public static final String ERR_CODE_LOG_KEY = "errCode";
    public static final String CONTENT_TYPE_FORM_TXT_HEADER = "Content-Type";
    public static final String FORM_URLENCODED_TXT_TYPE = "application/x-www-form-urlencoded";
    /**
     * This key and BIND_PORT_KEY_HTTP name the same saved setting, so getNewHttpClient always
     * gives the http and https schemes the same port number.
     */
    public static final String BIND_PORT_KEY_HTTPS = "bind_port";
    public static final String HTTPS_SCHEME = "https";
    public static final String UTF8_CHARSET = "UTF-8";
    public static final String UTF8_TXT_CHARSET = "UTF-8";
    public static final String UTF8_NAME_LOWER = "utf-8";

    public static final String MULTIPART_TYPE_FORM = "multipart/form-data; boundary=7cd4a6d158c";
	public static final String QUOTE_CLOSE_PIC = "\"";
	public static final String BIND_PORT_KEY_HTTP = "bind_port";
	public static final String OCTET_STREAM_PIC_HEADER = "Content-Type: application/octet-stream; charset=";
	public static final String OCTET_STREAM_CHARSET_HEADER = "Content-Type: application/octet-stream; charset=";
	public static final String EMPTY_ERR_SUFFIX = "";
	public static final String RESPONSE_CODE_LOG_PREFIX = "response code:";
	public static final String FEEDBACK_NO_KEY = "feedbackNo";
	public static final String VOICE_DISPOSITION_HEADER = "Content-Disposition: form-data; name=\"voice\"; filename=\"voice\"";
	public static final String COLON = ":";
	public static final String EMPTY_KEYSTORE_PASSWORD = "";
	public static final String USER_NAME_FIELD = "userName";
	public static final String CONTACT_TYPE_FIELD = "contactType";
	public static final String CONTACT_WAY_FIELD = "contactWay";
	public static final String UAID_FIELD = "uaid";
	public static final String TYPE_FIELD = "type";
	public static final String DESCRIBE_FIELD = "describe";

    private static final int SET_CONNECTION_TIMEOUT = 0;
    private static final int SET_SOCKET_TIMEOUT = 0;

    static {
        // Runs once when the class loads, before the helper is fetched and before any method here
        // can run, so every later decode call happens after this init.
        StringDecoder.init(Utility.class, 15);
        preferenceHelper = PreferenceHelper
                .getInstance(CustomersApplication.mContext);
    }

    /**
     * Builds one request, executes it through HttpUtil's client, and returns the body text for
     * status 200 or an empty string otherwise. method must be non-null, because it is compared
     * with equals. Any IOException, including the one thrown for an undecodable image, is
     * swallowed and yields the empty string. The plain Exception that the part writers throw
     * around an IOException is not caught and reaches the caller.
     */
    public static String openUrl(Context context, String url, String method,
                                 String params, String file) throws Exception {
        String result = EMPTY_RESULT;
        String data = EMPTY_LOCAL_STRING;
        try {

            HttpClient client = HttpUtil.getHttpClient(context);
            HttpUriRequest request = null;

            if (method.equals(METHOD_GET_NAME)) {
                request = new HttpGet(url + QUERY_SEPARATOR
                        + encodeUrl(params));
            } else if (method.equals(METHOD_POST_IMG)) {

                HttpPost formPost = new HttpPost(url);
                byte[] b;
                // The whole body is built in memory. 50 KB is only the starting capacity, and the
                // buffer grows for larger images.
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 50);
                if (!TextUtils.isEmpty(file)) {
                    // 如果有上传图片情况下的处理
                    paramToUploadByImg(bos, MAINTAIN_FIELD);
                    formPost.setHeader(CONTENT_TYPE_IMG_HEADER,
                            MULTIPART_TYPE_IMG);
                    // decodeFile returns null for a missing or unreadable image. The IOException
                    // thrown then is caught at the end of openUrl, so the caller just gets an
                    // empty string.
                    Bitmap bf = BitmapFactory.decodeFile(file);
                    if (bf == null) {
                        throw new IOException("Unable to decode image: " + file);
                    }
                    // Written after the field part, so the image always follows the field in the
                    // body.
                    imageContentToUpload(bos, bf, params);
                } else {
                    // 如果只是传递字符串的情况下的处理
                    formPost.setHeader(CONTENT_TYPE_IMG_POST_HEADER,
                            FORM_URLENCODED_CONTENT_TYPE);
                    // encodeParameters yields text only for one recognised params value. For any
                    // other non-null params this posts an empty body.
                    String param = encodeParameters(params);
                    b = param.getBytes(UTF8_ENCODING);
                    bos.write(b);
                }
                b = bos.toByteArray();
                bos.close();
                ByteArrayEntity formEntity = new ByteArrayEntity(b);
                formPost.setEntity(formEntity);
                request = formPost;
                // This branch executes and returns on its own, so the shared status check further
                // down never applies to POST_IMG.
                HttpResponse response = client.execute(request);
                // 在header中取出自定义的fileName
                Header fileNameHeader = response.getFirstHeader(FILE_NAME_HEADER);
                if (response.getEntity() != null) {
                    // The body is consumed and discarded so the client's connection is released;
                    // only the header is used.
                    response.getEntity().consumeContent();
                }
                if (fileNameHeader == null) {
                    return result;
                }
                String reErrCode = fileNameHeader
                        .toString();
                // Header.toString gives "name: value". For "fileName: a.png" the split gives
                // ["fileName", " a.png"], and the trimmed "a.png" is returned. A value that itself
                // contains a colon is cut at that colon.
                String[] code = reErrCode.split(COLON);
                if (code.length > 1) {
                    result = code[1].trim();
                }
                return result;
            } else if (method.equals(METHOD_POST_FORM)) {

                HttpPost formPost = new HttpPost(url);
                byte[] b;
                ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 50);
                if (!TextUtils.isEmpty(file)) {
                    // 如果有上传图片情况下的处理
                    paramToUpload(bos, params);
                    formPost.setHeader(CONTENT_TYPE_MULTIPART_HEADER,
                            MULTIPART_TYPE_FORM);
                    // The session id comes from saved preferences and is empty when none is saved.
                    // The locale header comes from AndroidUtil using the application context.
                    formPost.addHeader(SESSION_HEADER_NAME, preferenceHelper
                            .getSavedData(SESSION_ID_KEY,
                                    EMPTY_SESSION_DEFAULT));
                    formPost.addHeader(LOCALE_HEADER_NAME, AndroidUtil
                            .getLanguage(CustomersApplication.mContext));
                    Bitmap bf = BitmapFactory.decodeFile(file);
                    if (bf == null) {
                        throw new IOException("Unable to decode image: " + file);
                    }
                    // The two-argument writer puts no caller-given file name into the image part
                    // header.
                    imageContentToUpload(bos, bf);
                } else {
                    // 如果只是传递字符串的情况下的处理
                    formPost.setHeader(CONTENT_TYPE_FORM_HEADER,
                            FORM_URLENCODED_TYPE);
                    String param = encodeParameters(params);
                    b = param.getBytes(UTF8_CHARSET);
                    bos.write(b);
                }
                b = bos.toByteArray();
                bos.close();
                ByteArrayEntity formEntity = new ByteArrayEntity(b);
                formPost.setEntity(formEntity);
                request = formPost;
            } else if (method.equals(METHOD_DELETE_NAME)) {
                // DELETE sends no body; params and file are ignored.
                HttpDelete httpDelete = new HttpDelete(url);
                request = httpDelete;
            }else if (method.equals(Utility.METHOD_POST_TXT)) {
				HttpPost formPost = new HttpPost(url);
				ByteArrayOutputStream bos = new ByteArrayOutputStream(1024 * 50);
				byte[] b;
				if (!TextUtils.isEmpty(file)) {
					// 如果有上传文件情况下的处理
					paramToUploadByTxt(bos, params);
					formPost.setHeader(CONTENT_TYPE_TXT_HEADER,
							MULTIPART_TXT_TYPE);
					// Copies the file at path file into the buffer, with params as the part's file
					// name. A missing file becomes a wrapped Exception that leaves openUrl instead
					// of returning an empty string.
					txtContentToUpload(bos, file, params);
				} else {
					// 如果只是传递字符串的情况下的处理
					formPost.setHeader(CONTENT_TYPE_FORM_TXT_HEADER,
							FORM_URLENCODED_TXT_TYPE);
					String param = encodeParameters(params);
					b = param.getBytes(UTF8_TXT_CHARSET);
					bos.write(b);
				}
				b = bos.toByteArray();
				bos.close();
				ByteArrayEntity formEntity = new ByteArrayEntity(b);
				formPost.setEntity(formEntity);
				request = formPost;
			}

            // 拿到返回的资源
            HttpResponse response = client.execute(request);

            // Only 200 reads the body. Any other status leaves result empty, the same as an empty
            // 200 response.
            int statusCode = response.getStatusLine().getStatusCode();
            if (statusCode == 200) {
                InputStream in = response.getEntity().getContent();
                result = convertStreamToString(in);
            }
        } catch (IOException e) {
        }
        return result;
    }

    /**
     * Reads line by line with the decoded charset and an 8 KB buffer, appending the decoded
     * separator after every line, including the last. Original line endings are therefore
     * replaced. A read error ends the loop and returns the text gathered so far, and the stream is
     * closed in every case.
     */
    private static String convertStreamToString(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader;
        try {
            reader = new BufferedReader(new InputStreamReader(is,
                    StringDecoder.decode(2413)), 8192);
            String line;
            while ((line = reader.readLine()) != null) {
                sb.append(line + StringDecoder.decode(2414));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    /**
     * Builds a client whose https scheme trusts a fresh truststore holding one certificate, with
     * saved ports, long timeouts and, without Wi-Fi, the carrier proxy. Any exception during
     * setup, such as a keystore error, a certificate failure or a non-numeric saved port, returns
     * a plain client instead.
     */
    public static HttpClient getNewHttpClient(Context context) {
        try {

            KeyStore truststore = KeyStore.getInstance(KeyStore
                    .getDefaultType());
            // Loading with a null stream creates an empty keystore. A KeyStore must be loaded
            // before setCertificateEntry, or it throws.
            truststore.load(null, EMPTY_KEYSTORE_PASSWORD.toCharArray());

            // The int that HttpUtil.setHttps returns for the saved bind address, or for the
            // default host when none is saved, selects the certificate that
            // HttpUtil.getCertificate loads.
            int raw_tomcat = HttpUtil.setHttps(preferenceHelper.getSavedData(
                    BIND_IP_KEY, DEFAULT_HOST));
            truststore.setCertificateEntry(TOMCAT_CERT_ALIAS,
                    HttpUtil.getCertificate(context, raw_tomcat));

            SSLSocketFactory sf = new MySSLSocketFactory(truststore);
            sf.setHostnameVerifier(SSLSocketFactory.ALLOW_ALL_HOSTNAME_VERIFIER);

            HttpParams param = new BasicHttpParams();

            // These values are replaced on the same params object after the connection manager is
            // built. The object the client receives ends up with a 50 s connect timeout and a 200
            // s socket timeout.
            HttpConnectionParams.setConnectionTimeout(param, 10000);
            HttpConnectionParams.setSoTimeout(param, 10000);
            HttpProtocolParams.setVersion(param, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(param, HTTP_CONTENT_CHARSET);

            SchemeRegistry registry = new SchemeRegistry();

            // Both schemes read the same saved key, so with nothing saved, http and https both
            // register on port 80.
            registry.register(new Scheme(HTTP_SCHEME,
                    PlainSocketFactory.getSocketFactory(), Integer
                    .parseInt(preferenceHelper.getSavedData(
                            BIND_PORT_KEY_HTTP, DEFAULT_HTTP_PORT))));
            registry.register(new Scheme(HTTPS_SCHEME, sf, Integer
                    .parseInt(preferenceHelper.getSavedData(
                            BIND_PORT_KEY_HTTPS, DEFAULT_HTTPS_PORT))));
            ClientConnectionManager ccm = new ThreadSafeClientConnManager(
                    param, registry);

            HttpConnectionParams.setConnectionTimeout(param, 50000);
            HttpConnectionParams.setSoTimeout(param, 200000);

            HttpClient httpClient = new DefaultHttpClient(ccm, param);

            WifiManager wifiManager = (WifiManager) context
                    .getSystemService(WIFI_SERVICE);
            // With Wi-Fi off, a non-blank proxy column of the preferred APN becomes the client's
            // default proxy on port 80. The APN's own port column is not read.
            if (!wifiManager.isWifiEnabled()) {
                Uri uri = Uri.parse(PREFERRED_APN_URI);
                Cursor mCursor = context.getContentResolver().query(uri, null,
                        null, null, null);
                if (mCursor != null && mCursor.moveToFirst()) {
                    String proxyStr = mCursor.getString(mCursor
                            .getColumnIndex(PROXY_COLUMN));
                    if (proxyStr != null && proxyStr.trim().length() > 0) {
                        HttpHost proxy = new HttpHost(proxyStr, 80);
                        httpClient.getParams().setParameter(DEFAULT_PROXY_PARAM,
                                proxy);
                    }
                }
                // Checked apart from moveToFirst, so a cursor with no rows is still closed.
                if (mCursor != null) {
                    mCursor.close();
                }
            }
            return httpClient;
        } catch (Exception e) {
            // The fallback has the library's default schemes and none of the truststore, port,
            // timeout or proxy settings above.
            return new DefaultHttpClient();
        }
    }

    /**
     * An SSLSocketFactory built on the given truststore. It also keeps its own SSLContext, whose
     * trust managers come from that same truststore.
     */
    public static class MySSLSocketFactory extends SSLSocketFactory {
        /**
         * Field initializers run after super(truststore) returns, so this context already exists
         * when the constructor body initialises it. The protocol name comes from StringDecoder.
         */
        public SSLContext sslContext = SSLContext.getInstance(StringDecoder
                .decode(9969));

        public MySSLSocketFactory(KeyStore truststore)
                throws NoSuchAlgorithmException, KeyManagementException,
                KeyStoreException, UnrecoverableKeyException {
            super(truststore);

            // 只信任truststore中的证书
            TrustManagerFactory tmf = TrustManagerFactory
                    .getInstance(TrustManagerFactory.getDefaultAlgorithm());
            tmf.init(truststore);

            // No key managers and default randomness are passed; only the truststore's trust
            // managers are supplied.
            sslContext.init(null, tmf.getTrustManagers(), null);
        }

    }

    /**
     * Reads the whole entity into memory in 512-byte chunks and wraps the stream in
     * GZIPInputStream when the decoded header's lowercased value contains the decoded token. The
     * bytes become a String with the platform default charset. IllegalStateException and
     * IOException are rethrown inside a plain Exception.
     */
    private static String read(HttpResponse response) throws Exception {
        StringDecoder.decode(2465);
        String result = "";
        HttpEntity entity = response.getEntity();
        InputStream inputStream;
        try {
            inputStream = entity.getContent();
            ByteArrayOutputStream content = new ByteArrayOutputStream();

            // Read response into a buffered stream
            int readBytes = 0;
            Header header = response.getFirstHeader(StringDecoder
                    .decode(2466));
            if (header != null) {
                if (header.getValue().toLowerCase().indexOf(
                        StringDecoder.decode(2467)) > -1) {
                    inputStream = new GZIPInputStream(inputStream);
                }
            }
            byte[] sBuffer = new byte[512];
            while ((readBytes = inputStream.read(sBuffer)) != -1) {
                content.write(sBuffer, 0, readBytes);
            }
            // Return result from buffered stream
            result = new String(content.toByteArray());
        } catch (IllegalStateException e) {
            throw new Exception(e);
        } catch (IOException e) {
            throw new Exception(e);
        }
        return result;
    }

    /**
     * Writes one form field part: decoded header pieces, then parms, then a decoded trailer,
     * encoded with the platform default charset. Nothing is written when parms equals the decoded
     * skip value. A stream failure is rethrown as Exception, which openUrl does not catch.
     */
    private static void paramToUpload(OutputStream baos, String parms)
            throws Exception {

        if (!StringDecoder.decode(2443).equals(parms)) {

            StringBuilder temp = new StringBuilder(10);
            temp.setLength(0);
            temp.append(StringDecoder.decode(2444))
                    .append(StringDecoder.decode(2445));
            temp.append(StringDecoder.decode(2446))
                    .append(StringDecoder.decode(2447))
                    .append(StringDecoder.decode(2448));
            temp.append(parms).append(StringDecoder.decode(2449));

            byte[] res = temp.toString().getBytes();
            try {
                baos.write(res);
            } catch (IOException e) {
                throw new Exception(e);
            }

        }
    }

    /**
     * Same layout as paramToUpload with its own decoded pieces. openUrl always passes "maintain"
     * as parms.
     */
    private static void paramToUploadByImg(OutputStream baos, String parms)
            throws Exception {

        if (!StringDecoder.decode(2450).equals(parms)) {

            StringBuilder temp = new StringBuilder(10);
            temp.setLength(0);
            temp.append(StringDecoder.decode(2451))
                    .append(StringDecoder.decode(2452));
            temp.append(StringDecoder.decode(2453))
                    .append(StringDecoder.decode(2454))
                    .append(StringDecoder.decode(2455));
            temp.append(parms).append(StringDecoder.decode(2456));

            byte[] res = temp.toString().getBytes();
            try {
                baos.write(res);
            } catch (IOException e) {
                throw new Exception(e);
            }

        }
    }

    /**
     * Returns the GET query: one pair whose name is a decoded constant and whose value is the
     * whole input. Both pass through one-argument URLEncoder.encode, which uses the platform
     * default charset and turns spaces into "+". Null input returns a decoded default instead of
     * throwing.
     */
    public static String encodeUrl(String str) {
        if (str == null) {
            return StringDecoder.decode(2421);
        }
        StringBuilder sb = new StringBuilder();
        String name = URLEncoder.encode(StringDecoder.decode(2422));
        String value = URLEncoder.encode(str);
        sb.append(name).append(StringDecoder.decode(2423)).append(value);
        return sb.toString();
    }

    /**
     * Builds the urlencoded POST body. Null returns a decoded default. A non-null str produces a
     * name/value pair only when it equals one decoded value; every other str gives an empty
     * string. If the encoding lookup fails, the builder stays empty.
     */
    public static String encodeParameters(String str) {
        if (str == null) {
            return StringDecoder.decode(2415);
        }
        StringBuilder buf = new StringBuilder();
        if (StringDecoder.decode(2416).equals(str)) {
            try {
                buf.append(URLEncoder.encode(StringDecoder.decode(2417),
                        StringDecoder.decode(2418))).append(StringDecoder.decode(2419))
                        .append(URLEncoder.encode(str, StringDecoder
                                .decode(2420)));
            } catch (UnsupportedEncodingException neverHappen) {
            }
        }
        return buf.toString();

    }

    /**
     * Writes the image part: a header from decoded strings and a decoded file type, then the
     * bitmap compressed as PNG straight into out, then two decoded trailers. PNG is lossless, so
     * Android ignores the quality value 75. Stream failures are rethrown as Exception.
     */
    private static void imageContentToUpload(OutputStream out, Bitmap imgpath)
            throws Exception {
        StringBuilder temp = new StringBuilder();
        temp.append(StringDecoder.decode(2424)).append(
                StringDecoder.decode(2425));
        temp.append(StringDecoder.decode(2426))
                .append(StringDecoder.decode(2427))
                .append(StringDecoder.decode(2428));
        String filetype = StringDecoder.decode(2429);

        temp.append(StringDecoder.decode(2430)).append(filetype)
                .append(StringDecoder.decode(2431));

        byte[] res = temp.toString().getBytes();
        BufferedInputStream bis = null;
        try {
            out.write(res);
            imgpath.compress(Bitmap.CompressFormat.PNG, 75, out);
            out.write(StringDecoder.decode(2432).getBytes());
            out.write(StringDecoder.decode(2433).getBytes());
        } catch (IOException e) {
            throw new Exception(e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    throw new Exception(e);
                }
            }
        }
    }

    /**
     * Same as the two-argument form, except fileName goes into the part header between two decoded
     * pieces. openUrl passes its params string there.
     */
    private static void imageContentToUpload(OutputStream out, Bitmap imgpath,
                                             String fileName) throws Exception {
        StringBuilder temp = new StringBuilder();
        temp.append(StringDecoder.decode(2434)).append(
                StringDecoder.decode(2435));
        temp.append(StringDecoder.decode(2436)).append(fileName)
                .append(StringDecoder.decode(2437));
        String filetype = StringDecoder.decode(2438);

        temp.append(StringDecoder.decode(2439)).append(filetype)
                .append(StringDecoder.decode(2440));

        byte[] res = temp.toString().getBytes();
        BufferedInputStream bis = null;
        try {
            out.write(res);
            imgpath.compress(Bitmap.CompressFormat.PNG, 75, out);
            out.write(StringDecoder.decode(2441).getBytes());
            out.write(StringDecoder.decode(2442).getBytes());
        } catch (IOException e) {
            throw new Exception(e);
        } finally {
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    throw new Exception(e);
                }
            }
        }
    }

    /**
     * Writes a header naming fileName, copies uploadFile unchanged in 1 KB reads, then writes two
     * decoded trailers. The file stream is closed quietly on every path. A missing file is an
     * IOException rethrown as Exception.
     */
    private static void txtContentToUpload(OutputStream out, String uploadFile,
                                           String fileName) throws Exception {
        StringBuilder temp = new StringBuilder();
        temp.append(StringDecoder.decode(2471)).append(
                StringDecoder.decode(2472));
        temp.append(StringDecoder.decode(2473)).append(fileName)
                .append(StringDecoder.decode(2474));

        byte[] res = temp.toString().getBytes();
        BufferedInputStream bis = null;
        FileInputStream fStream = null;
        try {
            out.write(res);
            fStream = new FileInputStream(uploadFile);
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];
            int length = -1;
            while ((length = fStream.read(buffer)) != -1) {
                out.write(buffer, 0, length);
            }
            out.write(StringDecoder.decode(2475).getBytes());
            out.write(StringDecoder.decode(2476).getBytes());
        } catch (IOException e) {
            throw new Exception(e);
        } finally {
            closeQuietly(fStream);
            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    throw new Exception(e);
                }
            }
        }
    }

    /**
     * Writes the value that DecodingUtil.MD5Encrypt returns for a decoded key followed by parms,
     * instead of parms itself. The part is skipped when that value equals a decoded constant.
     */
    private static void paramToUploadByTxt(OutputStream baos, String parms)
            throws Exception {
        String key = StringDecoder.decode(2457);
        String md5 = DecodingUtil
                .MD5Encrypt(key + parms);
        if (!StringDecoder.decode(2458).equals(md5)) {

            StringBuilder temp = new StringBuilder(10);
            temp.setLength(0);
            temp.append(StringDecoder.decode(2459))
                    .append(StringDecoder.decode(2460));
            temp.append(StringDecoder.decode(2461))
                    .append(StringDecoder.decode(2462))
                    .append(StringDecoder.decode(2463));
            temp.append(md5).append(StringDecoder.decode(2464));

            byte[] res = temp.toString().getBytes();
            try {
                baos.write(res);
            } catch (IOException e) {
                throw new Exception(e);
            }
        }
    }

    /**
     * Sets one header whose value is a JVM system property followed by a decoded suffix;
     * httpMethod, authParam and url are not read. If the property is absent, getProperty returns
     * null and the value starts with the text "null".
     */
    public static void setHeader(String httpMethod, HttpUriRequest request,
                                 Map<String, String> authParam, String url) throws Exception {
        request.setHeader(StringDecoder.decode(2468), System.getProperties()
                .getProperty(StringDecoder.decode(2469))
                + StringDecoder.decode(2470));

    }

    /**
     * Posts one file as multipart with the fixed boundary "*****". The body is "--*****", a part
     * named file with filename newName, a blank line, the raw bytes, then "--*****--". It returns
     * true once the response has been read without an exception and false on any exception.
     * Streams and the connection are released in finally.
     */
    public static boolean uploadFile(String actionUrl, String uploadFile,
                                     String newName) {
        String end = UPLOAD_LINE_END;
        String Hyphens = BOUNDARY_DASHES;
        String boundary = MASK_BOUNDARY;
        HttpURLConnection con = null;
        DataOutputStream ds = null;
        FileInputStream fStream = null;
        InputStream is = null;
        try {
            URL url = new URL(actionUrl);
            con = (HttpURLConnection) url.openConnection();

            /*
             * Output to the connection. Default is false, set to true because
             * post method must write something to the connection
             */
            con.setDoInput(true);
            con.setDoOutput(true);
            /* Do not use caches. */
            con.setUseCaches(false);
            /* Set the post method. Default is GET */
            con.setRequestMethod(METHOD_POST_CONN);
            /* 设置一些http header properties */
            con.setRequestProperty(CONNECTION_HEADER, KEEP_ALIVE_HEADER_VALUE);
            con.setRequestProperty(CHARSET_REQUEST_HEADER, UTF8_CHARSET_REQ);
            con.setRequestProperty(CONTENT_TYPE_BOUNDARY_HEADER,
                    MULTIPART_BOUNDARY_PREFIX + boundary);
            ds = new DataOutputStream(con.getOutputStream());
            // Each part header line ends with CRLF, and the bare CRLF after it separates the part
            // headers from the file bytes, as multipart requires.
            ds.writeBytes(Hyphens + boundary + end);
            ds.writeBytes(DISPOSITION_FILE_PREFIX + newName + QUOTE_CLOSE_FILE
                    + end);
            ds.writeBytes(end);
            /* 取得文件的FileInputStream */
            fStream = new FileInputStream(uploadFile);
            /* 设定每次写入1024bytes */
            int bufferSize = 1024;
            byte[] buffer = new byte[bufferSize];

            int length = -1;
            /* 从文件读取数据至缓冲区 */
            while ((length = fStream.read(buffer)) != -1) {
                /* 将资料写入DataOutputStream中 */
                ds.write(buffer, 0, length);
            }
            // This CRLF belongs to the closing delimiter and ends the file data.
            ds.writeBytes(end);
            ds.writeBytes(Hyphens + boundary + Hyphens + end);

            fStream.close();
            ds.flush();
            /* 取得Response内容 */
            is = con.getInputStream();
            int ch;
            StringBuffer b = new StringBuffer();
            while ((ch = is.read()) != -1) {
                b.append((char) ch);
            }
            ds.close();
        } catch (Exception e) {

            e.printStackTrace();
            return false;
        } finally {
            // Covers the paths where an exception skipped the explicit closes above.
            closeQuietly(fStream);
            closeQuietly(is);
            closeQuietly(ds);
            if (con != null) {
                con.disconnect();
            }
        }
        return true;
    }

    /**
     * Posts a feedback form as multipart and returns a FeedbackResponseDto as JSON. The result
     * starts as errCode -1 with a message from string resources and is filled from response
     * headers only on status 200. Parts go out in this order: userName, contactType, contactWay,
     * uaid, type, describe, locale, then attachments. Caught failures return the default JSON; a
     * NullPointerException from a null field is not caught.
     */
    public static String uploadFile(Context mComtext,String[] picPaths,
                                    String requestURL, FeedbackDto dto) {

        FeedbackResponseDto responseDto = new FeedbackResponseDto();
        responseDto.setErrCode(-1);
        responseDto.setErrMsg(mComtext.getString(2131296476));
        // A new random UUID for each call. This local hides the class constant BOUNDARY, which is
        // null.
        String BOUNDARY = UUID.randomUUID().toString(); // 边界标识
        String PREFIX = PREFIX_DASHES;
        String LINE_END = CRLF;


        String CONTENT_TYPE = MULTIPART_FORM_TYPE; // 内容类型
        String CHARSET = UTF8_LOWER_CHARSET;
        HttpURLConnection conn = null;
        DataOutputStream dos = null;
        try {
            URL url = new URL(requestURL);

            conn = (HttpURLConnection) url.openConnection();
            // 100,000,000 ms is 100,000 s, about 27.8 hours, for both connect and read, so a
            // stalled server holds the calling thread that long.
            int TIME_OUT = 100000000;
            conn.setReadTimeout(TIME_OUT);
            conn.setConnectTimeout(TIME_OUT);
            conn.setDoInput(true); // 允许输入流
            conn.setDoOutput(true); // 允许输出流
            conn.setUseCaches(false); // 不允许使用缓存
            conn.setRequestMethod(METHOD_POST_FEEDBACK); // 请求方式

           conn.setRequestProperty(CHARSET_HEADER, UTF8_NAME_LOWER);
           conn.setRequestProperty(CONNECTION_HEADER_LOWER, KEEP_ALIVE_VALUE);
           conn.setRequestProperty(ACCEPT_CHARSET_HEADER, UTF8_ACCEPT_CHARSET);
           // The header value is "multipart/form-data;boundary=" plus the UUID, and each part
           // below opens with "--" plus that same UUID and CRLF.
           conn.setRequestProperty(CONTENT_TYPE_UPLOAD_HEADER, CONTENT_TYPE + BOUNDARY_PARAM_PREFIX
                   + BOUNDARY);
            OutputStream outputSteam = conn.getOutputStream();

            dos = new DataOutputStream(outputSteam);
            StringBuffer stringBuffer = new StringBuffer();
            stringBuffer.append(PREFIX);
            stringBuffer.append(BOUNDARY);
            stringBuffer.append(LINE_END);
            dos.write(stringBuffer.toString().getBytes());
           final String userName = USER_NAME_FIELD;
           final String contactType = CONTACT_TYPE_FIELD;
           final String contactWay = CONTACT_WAY_FIELD;
           final String uaid = UAID_FIELD;
           final String type = TYPE_FIELD;
           final String describe = DESCRIBE_FIELD;
           final String locale = LOCALE_FIELD;
           // 提交userName字段参数
           stringBuffer.setLength(0);
           stringBuffer.append(PREFIX);
           stringBuffer.append(BOUNDARY);
           stringBuffer.append(LINE_END);
           dos.write(stringBuffer.toString().getBytes());
           // Every text part has the same layout: disposition line, blank CRLF, value, CRLF.
           // userName is written as UTF-8 bytes, so characters beyond one byte survive.
           dos.writeBytes(DISPOSITION_USER_NAME_PREFIX + userName
                   + QUOTE_CLOSE_USER + LINE_END);
           dos.writeBytes(LINE_END);
           dos.write(dto.getUserName().getBytes(CHARSET));
           dos.writeBytes(LINE_END);



           // 提交contactType字段参数
           stringBuffer.setLength(0);
           stringBuffer.append(PREFIX);
           stringBuffer.append(BOUNDARY);
           stringBuffer.append(LINE_END);
           dos.write(stringBuffer.toString().getBytes());
           dos.writeBytes(DISPOSITION_CONTACT_TYPE_PREFIX + contactType
                   + QUOTE_CLOSE_CONTACT_TYPE + LINE_END);
           dos.writeBytes(LINE_END);
           // writeBytes keeps only the low 8 bits of each char. Joining with "" first means a null
           // contactType is sent as the text "null".
           dos.writeBytes(dto.getContactType() + EMPTY_CONTACT_TYPE_SUFFIX);
           dos.writeBytes(LINE_END);

           // 提交contactWay字段参数
           stringBuffer.setLength(0);
           stringBuffer.append(PREFIX);
           stringBuffer.append(BOUNDARY);
           stringBuffer.append(LINE_END);
           dos.write(stringBuffer.toString().getBytes());
           dos.writeBytes(DISPOSITION_CONTACT_WAY_PREFIX + contactWay
                   + QUOTE_CLOSE_CONTACT_WAY + LINE_END);
           dos.writeBytes(LINE_END);
           dos.write(dto.getContactWay().getBytes(CHARSET));
           dos.writeBytes(LINE_END);

           // 提交uaid字段参数
           stringBuffer.setLength(0);
           stringBuffer.append(PREFIX);
           stringBuffer.append(BOUNDARY);
           stringBuffer.append(LINE_END);
           dos.write(stringBuffer.toString().getBytes());
           dos.writeBytes(DISPOSITION_UAID_PREFIX + uaid + QUOTE_CLOSE_UAID
                   + LINE_END);
           dos.writeBytes(LINE_END);
           // uaid goes straight to writeBytes, so a null value throws NullPointerException, which
           // none of the catch clauses below handle.
           dos.writeBytes(dto.getUaid());
           dos.writeBytes(LINE_END);

           // 提交type字段参数
           stringBuffer.setLength(0);
           stringBuffer.append(PREFIX);
           stringBuffer.append(BOUNDARY);
           stringBuffer.append(LINE_END);
           dos.write(stringBuffer.toString().getBytes());
           dos.writeBytes(DISPOSITION_TYPE_PREFIX + type + QUOTE_CLOSE_TYPE
                   + LINE_END);
           dos.writeBytes(LINE_END);
           dos.writeBytes(dto.getType() + EMPTY_TYPE_SUFFIX);
           dos.writeBytes(LINE_END);

           // 提交describe字段参数
           stringBuffer.setLength(0);
           stringBuffer.append(PREFIX);
           stringBuffer.append(BOUNDARY);
           stringBuffer.append(LINE_END);
           dos.write(stringBuffer.toString().getBytes());
           dos.writeBytes(DISPOSITION_DESCRIBE_PREFIX + describe
                   + QUOTE_CLOSE_DESCRIBE + LINE_END);
           dos.writeBytes(LINE_END);
           // Encoded as UTF-8 like userName, and a null describe is sent as "null".
           dos.write((dto.getDescribe() + EMPTY_DESCRIBE_SUFFIX).getBytes(CHARSET));
           dos.writeBytes(LINE_END);

           // 提交locale字段参数
           stringBuffer.setLength(0);
           stringBuffer.append(PREFIX);
           stringBuffer.append(BOUNDARY);
           stringBuffer.append(LINE_END);
           dos.write(stringBuffer.toString().getBytes());
           dos.writeBytes(DISPOSITION_LOCALE_PREFIX + locale
                   + QUOTE_CLOSE_LOCALE + LINE_END);
           dos.writeBytes(LINE_END);
           // Like uaid, locale goes through writeBytes, so only characters up to U+00FF come
           // through unchanged and a null throws.
           dos.writeBytes(dto.getLocale());
           dos.writeBytes(LINE_END);

			/** 提交文件参数 */
			if (null != picPaths) {

				// For type 1, the last path is sent as the voice part and every earlier path as a
				// picture numbered from 1; for other types, every path is a picture. Type 1 with
				// [a, b, c] gives pic1, pic2, voice; type 2 with [a, b] gives pic1, pic2.
				for (int i = 0; i < picPaths.length; i++) {
					if ((dto.getType() == 1) && (i == picPaths.length - 1)) {
						File file = new File(picPaths[i]);

						StringBuffer sb = new StringBuffer();
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINE_END);
						sb.append(VOICE_DISPOSITION_HEADER + LINE_END);
						sb.append(OCTET_STREAM_CHARSET_HEADER + CHARSET + LINE_END);
						sb.append(LINE_END);
						dos.write(sb.toString().getBytes());

						// A missing path throws FileNotFoundException, an IOException caught
						// below, so the default error JSON is returned.
						InputStream is = new FileInputStream(file);
						try {
							byte[] bytes = new byte[8 * 1024];
							int len = 0;

							while ((len = is.read(bytes)) != -1) {
								dos.write(bytes, 0, len);
							}
						} finally {
							// Closed in finally so a failure mid-copy still releases the file.
							is.close();
						}
						dos.write(LINE_END.getBytes());
					} else{
						File file = new File(picPaths[i]);

						StringBuffer sb = new StringBuffer();
						sb.append(PREFIX);
						sb.append(BOUNDARY);
						sb.append(LINE_END);
						// For i = 0 this produces name="pic1"; filename="pic1".
						sb.append(DISPOSITION_PIC_PREFIX +(i + 1)+ FILENAME_PIC_SEPARATOR+(i+1)
								+ QUOTE_CLOSE_PIC + LINE_END);
						sb.append(OCTET_STREAM_PIC_HEADER + CHARSET + LINE_END);

						sb.append(LINE_END);
						dos.write(sb.toString().getBytes());

						InputStream is = new FileInputStream(file);
						try {
							byte[] bytes = new byte[8 * 1024];
							int len = 0;

							while ((len = is.read(bytes)) != -1) {
								dos.write(bytes, 0, len);
							}
						} finally {
							is.close();
						}
						dos.write(LINE_END.getBytes());
					}
				}
			}
            /** 请求的结束标志 */
            byte[] end_data = (PREFIX + BOUNDARY + PREFIX + LINE_END)
                    .getBytes();
            dos.write(end_data);
            dos.flush();
            // Sends any body not yet sent and blocks until the status line arrives.
            int res = conn.getResponseCode();
            Log.e(LOG_TAG, RESPONSE_CODE_LOG_PREFIX + res);

            if (res == 200) {
            	// 在header中取出自定义的errCode
				String errCode = conn.getHeaderField(ERR_CODE_HEADER);
				String errMsg = conn.getHeaderField(ERR_MSG_HEADER);
				String feedbackNo = conn.getHeaderField(FEEDBACK_NO_KEY);
				// errMsg is set before errCode is parsed. If the errCode header is missing or not
				// a number, parseInt throws NumberFormatException and the catch below ends this
				// branch. The JSON then carries the header's errMsg with errCode still -1.
				responseDto.setErrMsg(errMsg);
				responseDto.setErrCode(Integer.parseInt(errCode));
				responseDto.setFeedbackNo(feedbackNo);
                Log.d(ERR_CODE_LOG_KEY, errCode + EMPTY_ERR_SUFFIX);

				return JSON.toJSONString(responseDto);
            }
        }catch (MalformedURLException e) {
        	e.printStackTrace();
        } catch (IOException e) {
        	e.printStackTrace();
        } catch (NumberFormatException e) {
            e.printStackTrace();
        } finally {
            closeQuietly(dos);
            if (conn != null) {
                conn.disconnect();
            }
        }
        // Reached for any non-200 status or a caught exception, returning the default or partly
        // filled result.
        return JSON.toJSONString(responseDto);
    }

    /**
     * A close that accepts null and logs an IOException instead of throwing, so cleanup in finally
     * blocks never replaces an earlier exception or return value.
     */
    private static void closeQuietly(Closeable c) {
        if (c != null) {
            try {
                c.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
