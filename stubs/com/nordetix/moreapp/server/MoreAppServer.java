/*
 * Stand-in for the more-apps server that PBClientTest talks to: a loopback HTTP server answering
 * POST /pbtest/getList.do and /pbtest/sendLog.do with the MoreAppInfo messages. The app list comes
 * from apps.textproto next to this file.
 */
package com.nordetix.moreapp.server;

import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.google.protobuf.TextFormat;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.AppLogRequest;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.AppRequest;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.AppRespone;
import com.nordetix.moreapp.protocol.buffer.MoreAppInfo.BaseResponse;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.List;

public class MoreAppServer {

	/** Usage: MoreAppServer PORT. Serves until the process is stopped. */
	public static void main(String[] args) throws IOException {
		HttpServer server = start(Integer.parseInt(args[0]));
		System.out.println("more-apps server on http://127.0.0.1:" + server.getAddress().getPort());
	}

	/** Starts on 127.0.0.1:port (0 picks a free port); stop it with server.stop(0). */
	public static HttpServer start(int port) throws IOException {
		AppRespone.Builder data = AppRespone.newBuilder();
		InputStream in = MoreAppServer.class.getResourceAsStream("apps.textproto");
		TextFormat.merge(new InputStreamReader(in, StandardCharsets.UTF_8), data);
		in.close();
		final List<AppRespone.AdInfo> apps = data.getAdInfoesList();
		HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
		server.createContext("/pbtest/getList.do", handler(body -> {
			AppRequest request = AppRequest.parseFrom(body);
			return AppRespone.newBuilder()
					.addAllAdInfoes(apps.subList(0, Math.min(request.getNum(), apps.size()))).build();
		}));
		server.createContext("/pbtest/sendLog.do", handler(body -> {
			AppLogRequest request = AppLogRequest.parseFrom(body);
			return BaseResponse.newBuilder().setCode(200).setMsg("click of " + request.getCid() + " logged").build();
		}));
		server.start();
		return server;
	}

	private interface Answer {
		Message answer(byte[] body) throws InvalidProtocolBufferException;
	}

	/** A body that does not parse gets 400 with the parser's message. */
	private static HttpHandler handler(final Answer answer) {
		return exchange -> {
			InputStream in = exchange.getRequestBody();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int bytes;
			while ((bytes = in.read(buffer)) != -1) {
				body.write(buffer, 0, bytes);
			}
			int status = 200;
			byte[] reply;
			try {
				reply = answer.answer(body.toByteArray()).toByteArray();
				exchange.getResponseHeaders().set("Content-Type", "application/x-protobuf");
			} catch (InvalidProtocolBufferException e) {
				status = 400;
				reply = String.valueOf(e.getMessage()).getBytes(StandardCharsets.UTF_8);
			}
			exchange.sendResponseHeaders(status, reply.length == 0 ? -1 : reply.length);
			exchange.getResponseBody().write(reply);
			exchange.close();
		};
	}
}
