package com.galtenex.mobile.android.cds.smf.task;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The app's server for the tests: listens on 127.0.0.1 at a free port, keeps "METHOD path body" of
 * each request and answers each with the same text.
 */
class LocalServer implements HttpHandler {

	final List<String> requests = new CopyOnWriteArrayList<String>();
	private final HttpServer server;
	private final String reply;

	LocalServer(String reply) throws IOException {
		this.reply = reply;
		server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		server.createContext("/", this);
		server.start();
	}

	String port() {
		return String.valueOf(server.getAddress().getPort());
	}

	void stop() {
		server.stop(0);
	}

	@Override
	public void handle(HttpExchange exchange) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		InputStream in = exchange.getRequestBody();
		for (int c; (c = in.read()) != -1; ) {
			body.write(c);
		}
		requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI() + " " + body.toString("UTF-8"));
		byte[] answer = reply.getBytes("UTF-8");
		exchange.sendResponseHeaders(200, answer.length);
		exchange.getResponseBody().write(answer);
		exchange.close();
	}
}
