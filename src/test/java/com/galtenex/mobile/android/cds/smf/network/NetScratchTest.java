package com.galtenex.mobile.android.cds.smf.network;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;
import java.io.*;
import java.net.InetSocketAddress;
import java.util.HashMap;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class) @org.robolectric.annotation.Config(application = android.app.Application.class)
public class NetScratchTest {
	@Test
	public void post() throws Exception {
		final StringBuilder got = new StringBuilder();
		HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", ex -> {
			ByteArrayOutputStream b = new ByteArrayOutputStream();
			InputStream in = ex.getRequestBody(); int c; while ((c = in.read()) != -1) b.write(c);
			got.append(ex.getRequestMethod() + " " + ex.getRequestURI() + " " + b);
			byte[] r = "{\"code\":\"0\"}".getBytes();
			ex.sendResponseHeaders(200, r.length); ex.getResponseBody().write(r); ex.close();
		});
		server.start();
		try {
			String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/x";
			org.apache.http.config.RegistryBuilder<org.apache.http.conn.socket.ConnectionSocketFactory> registry = org.apache.http.config.RegistryBuilder.<org.apache.http.conn.socket.ConnectionSocketFactory>create()
				.register("http", org.apache.http.conn.socket.PlainConnectionSocketFactory.getSocketFactory());
			try {
				javax.net.ssl.SSLContext sslContext = org.apache.http.ssl.SSLContexts.custom().build();
				registry.register("https", new org.apache.http.conn.ssl.SSLConnectionSocketFactory(sslContext));
			} catch (Throwable e) { System.out.println("SSL " + e); }
			org.apache.http.impl.client.CloseableHttpClient client = org.apache.http.impl.client.HttpClients.custom().setConnectionManager(new org.apache.http.impl.conn.BasicHttpClientConnectionManager(registry.build()))
				.setDefaultRequestConfig(org.apache.http.client.config.RequestConfig.custom().setConnectTimeout(1000).build()).build();
			java.util.List<org.apache.http.NameValuePair> f = new java.util.ArrayList<>(); f.add(new org.apache.http.message.BasicNameValuePair("a", "b c"));
			org.apache.http.client.methods.HttpPost post = new org.apache.http.client.methods.HttpPost(url);
			post.setEntity(new org.apache.http.client.entity.UrlEncodedFormEntity(f, "UTF-8"));
			org.apache.http.HttpResponse r = client.execute(post);
			System.out.println("R1 " + org.apache.http.util.EntityUtils.toString(r.getEntity()) + " | " + got);
			try { client.execute(new org.apache.http.client.methods.HttpGet("http://127.0.0.1:1/none")); } catch (Throwable e) { System.out.println("R2 " + e); }
			client.close();
		} finally { server.stop(0); }
	}
}
