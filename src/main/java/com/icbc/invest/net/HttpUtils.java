/*
 * Two static helpers for plain HTTP: sendPost opens a POST and returns the reply body as a stream,
 * and readStream drains a stream into a byte array.
 */
package com.icbc.invest.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.zip.GZIPInputStream;

public final class HttpUtils {

	/**
	 * Returns null if either argument is null or if a read throws. Otherwise it reads 2048-byte
	 * chunks until read returns 0 or -1 and returns everything read, which may be empty.
	 */
	public static byte[] readStream(final HttpURLConnection connection,
			final InputStream in) {
		if (connection == null || in == null) {
			return null;
		}

		byte[] result = null;
		try {
			ByteArrayOutputStream outBuffer = new ByteArrayOutputStream();
			byte buffer[] = new byte[2048];
			long recvLen = 0;
			while (true) {
				int bytesRead = in.read(buffer, 0, buffer.length);
				recvLen += bytesRead;
				if (bytesRead > 0) {
					outBuffer.write(buffer, 0, bytesRead);
				} else {
					break;
				}
			}
			outBuffer.close();
			result = outBuffer.toByteArray();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * Posts params (a "k=v&k=v" string, UTF-8) to url and returns the answer stream, unzipped when
	 * the server sends gzip. Returns null if the request fails.
	 */
	public static InputStream sendPost(String url, String params) {
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setRequestMethod("POST");
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);
			// gzip is requested here, which is why the Content-Encoding check below is needed.
			conn.setRequestProperty("Accept-Encoding", "gzip");
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			// With null params nothing is written, but the request is still sent as a POST.
			if (params != null) {
				OutputStream out = conn.getOutputStream();
				out.write(params.getBytes("UTF-8"));
				out.flush();
			}
			String encoding = conn.getContentEncoding();
			// Only "gzip", trimmed and in any letter case, is unwrapped; other encodings are
			// returned as raw bytes.
			if (encoding != null && encoding.trim().equalsIgnoreCase("gzip")) {
				return new GZIPInputStream(conn.getInputStream());
			}
			return conn.getInputStream();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}
}
