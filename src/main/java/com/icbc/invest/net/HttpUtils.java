package com.icbc.invest.net;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;

public final class HttpUtils {

	/**
	 * Reads the stream until read returns 0 or -1. Returns null if either argument is null or any
	 * exception occurs; the stream is not closed here.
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
				int bytesRead = in.read(buffer, 0, (int) buffer.length);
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
}
