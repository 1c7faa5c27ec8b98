package com.galtenex.mobile.android.cds.smf.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.hardware.Camera;
import android.widget.Toast;

import com.galtenex.mobile.android.cds.smf.R;
import com.galtenex.mobile.android.cds.smf.activity.WelcomeActivity;
import com.galtenex.mobile.android.cds.smf.app.CustomersApplication;
import com.galtenex.scan.utils.PreferenceHelper;
import com.galtenex.vccard.algorithm.Base64;

import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.security.SecureRandom;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.util.HashMap;
import java.util.Locale;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

/**
 * App-wide helpers: the server address of the new API, the request envelope's keys, the language
 * sent with each request, toasts and the camera and storage alerts.
 */
public class AndroidUtil {

	/** Schemes stored under the protocol setting, and the labels the settings screens show. */
	public static final String HTTP = "http://";
	public static final String HTTPS = "https://";
	public static final String STRHTTP = "HTTP";
	public static final String STRHTTPS = "HTTPS";
	/** Context path of the old web service on the server. */
	public static final String CDSSERVER = "/cds";

	/** Settings that hold the server address; the IP settings screen and the first run write them. */
	public static final String BIND_IP_KEY = "bind_ip";
	public static final String BIND_PORT_KEY = "bind_port";
	public static final String HTTP_PROTOCOL_KEY = "http_https";
	public static final String DEFAULT_HOST = "api.scanservice.example";
	public static final String DEFAULT_PORT = "80";

	public static String APPID = WelcomeActivity.APPID;
	public static String APPKEY = WelcomeActivity.APPKEY;

	/** Chosen skin and logo of the settings screen. */
	public static int SKIN = 0;
	public static int LOGO = 0;

	private static final String AES_TRANSFORMATION = "AES/ECB/PKCS5Padding";
	private static final String RSA_TRANSFORMATION = "RSA/ECB/PKCS1Padding";
	private static final String RANDOM_CHARS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ0123456789";
	private static final SecureRandom random = new SecureRandom();

	/** The URL of an API path on the server held in the settings. */
	public static String apiBuild(Context context, String path) {
		PreferenceHelper preferenceHelper = PreferenceHelper.getInstance(context);
		String http = preferenceHelper.getSavedData(HTTP_PROTOCOL_KEY, HTTP);
		String ip = preferenceHelper.getSavedData(BIND_IP_KEY, DEFAULT_HOST);
		String port = preferenceHelper.getSavedData(BIND_PORT_KEY, DEFAULT_PORT);
		return http + ip + ":" + port + (path.startsWith("/") ? "" : "/") + path;
	}

	/** The app id and key sent for a token are the ones of the bound host. */
	public static void setAPPID(String host) {
		APPID = WelcomeActivity.APPID;
		APPKEY = WelcomeActivity.APPKEY;
	}

	/** A new random key for one request's AES envelope. */
	public static String getN() {
		StringBuilder key = new StringBuilder();
		for (int i = 0; i < 16; i++) {
			key.append(RANDOM_CHARS.charAt(random.nextInt(RANDOM_CHARS.length())));
		}
		return key.toString();
	}

	/** Encrypts a request body with the request's key: Base64 of the UTF-8 text, then AES as hex. */
	public static String enCodeJson(String json, String key) {
		try {
			Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
			return HexStringUtil.BytesHexString(cipher.doFinal(Base64.encode(json.getBytes("utf-8"))));
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Decrypts a response body with the key of the request it answers; null when it can't. */
	public static String deCodeJson(String data, String key) {
		try {
			Cipher cipher = Cipher.getInstance(AES_TRANSFORMATION);
			cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key.getBytes("utf-8"), "AES"));
			return new String(Base64.decode(cipher.doFinal(HexStringUtil.hexStringToBytes(data))), "utf-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/** Encrypts the request's key with the server's public key (the certificate shipped with the app), as hex. */
	public static String RSAEncrypt(Context context, String data) throws Exception {
		InputStream in = context.getResources().openRawResource(R.raw.publiccert);
		try {
			Certificate certificate = CertificateFactory.getInstance("X.509").generateCertificate(in);
			Cipher cipher = Cipher.getInstance(RSA_TRANSFORMATION);
			cipher.init(Cipher.ENCRYPT_MODE, certificate.getPublicKey());
			return HexStringUtil.BytesHexString(cipher.doFinal(data.getBytes("utf-8")));
		} finally {
			in.close();
		}
	}

	/** Writes Base64 text, decoded, to a file. */
	public static void decoderBase64File(String base64, String path) throws Exception {
		java.io.FileOutputStream out = new java.io.FileOutputStream(path);
		try {
			out.write(Base64.decode(base64));
		} finally {
			out.close();
		}
	}

	/** The bean's non-static fields that have a value, as text by field name. */
	@SuppressWarnings("unchecked")
	public static <V> HashMap<String, V> objectToMap(Object bean) throws Exception {
		HashMap<String, V> map = new HashMap<String, V>();
		for (Class<?> c = bean.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
					continue;
				}
				field.setAccessible(true);
				Object value = field.get(bean);
				if (value != null) {
					map.put(field.getName(), (V) String.valueOf(value));
				}
			}
		}
		return map;
	}

	/** The language that the server's texts are keyed by: "zh" for Chinese, else "en". */
	public static String getLanguage(Context context) {
		Locale locale = context.getResources().getConfiguration().locale;
		return Locale.CHINESE.getLanguage().equals(locale.getLanguage()) ? "zh" : "en";
	}

	/** The device's own locale, e.g. zh_CN. */
	public static String getRealLanguage(Context context) {
		return context.getResources().getConfiguration().locale.toString();
	}

	/** The product code of a scanned link: the value of its u parameter, or the text itself. */
	public static String getUaid(String result) {
		if (result == null) {
			return null;
		}
		int start = result.indexOf("?u=");
		if (start < 0) {
			start = result.indexOf("&u=");
		}
		if (start < 0) {
			return result;
		}
		int end = result.indexOf('&', start + 3);
		return end < 0 ? result.substring(start + 3) : result.substring(start + 3, end);
	}

	public static BitmapFactory.Options setOptions(BitmapFactory.Options options) {
		options.inPreferredConfig = Bitmap.Config.RGB_565;
		options.inPurgeable = true;
		options.inInputShareable = true;
		return options;
	}

	public static void showToastMessage(Context context, int resId) {
		Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
	}

	public static void showToastMessage(Context context, String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public static void showToastMessage(String message) {
		showToastMessage(CustomersApplication.mContext, message);
	}

	/** Whether the camera can be opened (it may be refused or in use). */
	public static boolean isCameraUseable(Context context) {
		Camera camera = null;
		try {
			camera = Camera.open();
			camera.setParameters(camera.getParameters());
			return true;
		} catch (Exception e) {
			return false;
		} finally {
			if (camera != null) {
				camera.release();
			}
		}
	}

	public static void cameraAlert(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.permission_required_camera)
				.setPositiveButton(R.string.ok, null).show();
	}

	public static void writeAlert(Context context) {
		new AlertDialog.Builder(context).setMessage(R.string.permission_required_storage)
				.setPositiveButton(R.string.ok, null).show();
	}
}
