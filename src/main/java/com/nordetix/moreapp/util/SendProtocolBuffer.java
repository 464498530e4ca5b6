/*
 * Sends one blocking HTTP POST of raw bytes and collects the whole response body in memory. The
 * body is written and closed before the status is read, only a 2xx status leads to reading the
 * reply, and the connection is disconnected on every path.
 */
package com.nordetix.moreapp.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Posts a serialized protobuf message to the more-apps server and returns the serialized reply.
 * Plain java.net, so PBClientTest runs on a JVM.
 */
public class SendProtocolBuffer {

	/**
	 * Returns all reply bytes on a 2xx status; any other status throws IOException.
	 */
	public static byte[] send(String url, byte[] body) throws IOException {
		HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
		try {
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-protobuf");
			OutputStream os = connection.getOutputStream();
			os.write(body);
			// Closing the output ends the request body; getResponseCode then waits for the reply.
			os.close();
			int code = connection.getResponseCode();
			// Integer division keeps the hundreds digit: 204 gives 2 and passes, 304 gives 3 and
			// throws.
			if (code / 100 != 2) {
				throw new IOException("HTTP " + code + " from " + url);
			}
			InputStream is = connection.getInputStream();
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int bytes;
			while ((bytes = is.read(buffer)) != -1) {
				baos.write(buffer, 0, bytes);
			}
			is.close();
			return baos.toByteArray();
		} finally {
			connection.disconnect();
		}
	}
}
