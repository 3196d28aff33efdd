/*
 * Sends files to a URL as one multipart/form-data POST over HttpURLConnection. The constructor
 * opens the request body, each addFile appends one file part, and readResponse writes the closing
 * boundary, reads a 200 reply and disconnects. Calls must come in that order, with readResponse
 * only once. The PrintWriter and the raw outputStream write into the same body, so the writer is
 * flushed before raw bytes go out.
 */
package com.taldenor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.net.HttpURLConnection;
import java.net.URL;

public class MultipartUploader {
	private final String boundary;
	private final HttpURLConnection connection;
	private String charset = "UTF-8";
	private boolean uploading = false;
	private OutputStream outputStream;
	private PrintWriter writer;
	/**
	 * Set to false when the body stream could not be opened. writer is then null, so callers check
	 * ok before addFile.
	 */
	public boolean ok = true;

	public MultipartUploader(String url) throws IOException {
		boundary = "0xkhTmLbOuNdAry";
		connection = (HttpURLConnection) new URL(url).openConnection();
		connection.setUseCaches(false);
		connection.setDoOutput(true);
		connection.setDoInput(true);
		connection.setRequestProperty("Content-Type",
				"multipart/form-data; boundary=" + boundary);
		connection.setRequestMethod("POST");
		connection.setRequestProperty("Charset", "UTF-8");
		connection.setRequestProperty("Connection", "keep-alive");
		connection.setConnectTimeout(10000);
		try {
			outputStream = connection.getOutputStream();
			writer = new PrintWriter(new OutputStreamWriter(outputStream,
					charset), true);
		} catch (Exception ex) {
			ok = false;
			try {
				connection.disconnect();
			} catch (Exception ex2) {
			}
		}
	}

	public String readResponse() throws IOException {
		String response = "";
		try {
			writer.append("\r\n").flush();
			// The closing delimiter is the boundary wrapped in double dashes. Errors while writing
			// it are ignored and the status is still read.
			writer.append("--" + boundary + "--").append("\r\n").flush();
			writer.close();
		} catch (Exception ex2) {
		}
		int status = connection.getResponseCode();
		// Any status other than 200 throws IOException carrying the code. A 200 body is joined
		// line by line with no breaks, so a two-line reply a and b returns ab.
		if (status == HttpURLConnection.HTTP_OK) {
			BufferedReader reader = new BufferedReader(new InputStreamReader(connection.getInputStream()));
			String line = null;
			while ((line = reader.readLine()) != null) {
				response += line;
			}
			reader.close();
			connection.disconnect();
		} else {
			throw new IOException("Server returned non-OK status: " + status);
		}
		this.uploading = false;
		try {
			connection.disconnect();
		} catch (Exception ex3) {
		}
		return response;
	}

	public void addFile(String fieldName, String fileName,
			InputStream inputStream) throws IOException {
		this.uploading = true;
		writer.append("--" + boundary).append("\r\n");
		writer.append(
				"Content-Disposition: form-data; name=\"" + fieldName + "\"; "+"filename=\""
						+ fileName + "\" ").append("\r\n");
		writer.append("\r\n");
		// Flushed so the part headers reach the stream before the file bytes written directly to
		// outputStream.
		writer.flush();
		byte[] buffer = new byte[4096];
		int bytesRead = -1;
		while ((bytesRead = inputStream.read(buffer)) != -1) {
			this.outputStream.write(buffer, 0, bytesRead);
		}
		// CRLF ends the part body before the next boundary or the closing delimiter.
		this.outputStream.write("\r\n".getBytes());
		this.outputStream.flush();
		inputStream.close();
		writer.flush();
	}
}
