package com.galtenex.mobile.android.cds.smf.task;

import android.content.Context;

import com.alibaba.fastjson.JSONObject;
import com.galtenex.mobile.android.cds.smf.utils.AndroidUtil;
import com.galtenex.mobile.android.cds.smf.utils.HexStringUtil;
import com.galtenex.scan.utils.PreferenceHelper;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.security.KeyFactory;
import java.security.spec.PKCS8EncodedKeySpec;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.TimeUnit;

import javax.crypto.Cipher;

import org.robolectric.shadows.ShadowLooper;

import decoder.StringDecoder;

/**
 * The app's server for the tests: listens on 127.0.0.1 at a free port, keeps "METHOD path body" of
 * each request and answers each with what its reply gives. It holds the private key of
 * res/raw/publiccert.cer (publiccert.key beside this class), so it can open a request's envelope and
 * seal the data of an answer with the request's key, as the maker's server does.
 */
public class LocalServer implements HttpHandler {

	/** The answer to one request, given as it is kept in requests. */
	public interface Reply {
		String to(String request) throws Exception;
	}

	public final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;
	private final Reply reply;

	LocalServer(final String reply) throws IOException {
		this(request -> reply);
	}

	public LocalServer(Reply reply) throws IOException {
		this.reply = reply;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	public String port() {
		return String.valueOf(server.getAddress().getPort());
	}

	/** Points the app's server setting at this server. */
	public LocalServer bind(Context context) {
		PreferenceHelper preferences = PreferenceHelper.getInstance(context);
		preferences.setDataSave(AndroidUtil.BIND_IP_KEY, "127.0.0.1");
		preferences.setDataSave(AndroidUtil.BIND_PORT_KEY, port());
		return this;
	}

	public void stop() {
		server.stop(0);
	}

	/** The request's key (opened with the private key) and its body decrypted with that key. */
	public static String[] open(String request) throws Exception {
		Map<String, String> fields = new LinkedHashMap<String, String>();
		String[] parts = request.split(" ", 3);
		for (String pair : (parts[1].substring(parts[1].indexOf('?') + 1) + "&" + parts[2]).split("&")) {
			if (pair.indexOf('=') > 0) {
				fields.put(URLDecoder.decode(pair.substring(0, pair.indexOf('=')), "UTF-8"), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
			}
		}
		String pem = new String(readAll(LocalServer.class.getResourceAsStream("publiccert.key")), "US-ASCII");
		Cipher rsa = Cipher.getInstance("RSA/ECB/PKCS1Padding");
		rsa.init(Cipher.DECRYPT_MODE, KeyFactory.getInstance("RSA").generatePrivate(new PKCS8EncodedKeySpec(
				Base64.getMimeDecoder().decode(pem.replaceAll("-----[A-Z ]+-----", "")))));
		String key = new String(rsa.doFinal(HexStringUtil.hexStringToBytes(fields.remove("aes"))), "UTF-8");
		return new String[] { key, AndroidUtil.deCodeJson(fields.values().iterator().next(), key) };
	}

	/** An answer of the new API: code under the keys that the tasks and screens read, a message, and data sealed with the request's key. */
	public static String answer(String request, String code, String data) throws Exception {
		JSONObject answer = new JSONObject();
		answer.put(StringDecoder.decode(2232), code);
		answer.put(StringDecoder.decode(2233), code);
		answer.put("code", code);
		answer.put("message", "ok");
		answer.put("data", AndroidUtil.enCodeJson(data, open(request)[0]));
		return answer.toJSONString();
	}

	/** Runs the main looper, its clock going on, until done holds (the background tasks run on their own threads). */
	public static void await(Callable<Boolean> done) throws Exception {
		for (long end = System.currentTimeMillis() + 20000; !done.call(); Thread.sleep(20)) {
			if (System.currentTimeMillis() > end) {
				throw new AssertionError("timed out");
			}
			ShadowLooper.idleMainLooper(20, TimeUnit.MILLISECONDS);
		}
	}

	private static byte[] readAll(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		for (int c; (c = in.read()) != -1; ) {
			out.write(c);
		}
		in.close();
		return out.toByteArray();
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		String request = exchange.getRequestMethod() + " " + exchange.getRequestURI() + " "
				+ new String(readAll(exchange.getRequestBody()), "UTF-8");
		requests.add(request);
		try {
			byte[] answer = reply.to(request).getBytes("UTF-8");
			exchange.sendResponseHeaders(200, answer.length);
			exchange.getResponseBody().write(answer);
		} catch (Exception e) {
			// a request that the reply can't answer (a picture, a request without an envelope)
			exchange.sendResponseHeaders(404, -1);
		}
		exchange.close();
	}
}
