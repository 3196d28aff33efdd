/*
 * Sends one HttpRequest2 at a time over HttpURLConnection and turns the reply into a
 * ResponsePacket. sendRequest stores the request, resets contentLength, turns on a proxy when
 * RequestDispatcher.proxyHost is non-empty, and dispatches on the request type to an open or
 * connect method. Those methods leave their results in the shared connection, inputStream and
 * outputStream fields. Types 3, 5, 7 and 8 read the body at once and return; types 0, 1, 2 and 4
 * go on to shared status and header handling. Every call with a non-null request ends in close, so
 * the fields describe only the request in progress and one instance cannot serve two requests at
 * once.
 */
package com.icbc.invest.http;

import android.os.Build;

import com.icbc.invest.AppState;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.HttpUtils;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.InvestUtils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.Socket;
import java.net.URL;
import java.net.URLEncoder;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

public class HttpClient2 {
    private HttpURLConnection connection = null;
    private Socket socket = null;
    private int retried = 0;
    private URL url = null;
    private InputStream inputStream = null;
    private OutputStream outputStream = null;
    private HttpRequest2 request = null;
    int contentLength = 0;
    private int retryCount = 0;
    private long lastTime = 0;
    /**
     * Set by each constructor call, so it holds the most recently built client.
     */
    private static HttpClient2 instance;

    public HttpClient2(){
        instance = this;
    }
    /**
     * Matches runs of CJK Unified Ideographs, U+4E00 through U+9FA5; ASCII and other characters
     * are not matched.
     */
    private static String chinesePattern = "[\u4e00-\u9fa5]+";

    public static String encodeChineseChars(String chars, String charset) throws UnsupportedEncodingException {
        Pattern pattern = Pattern.compile(chinesePattern);
        Matcher matcher = pattern.matcher(chars);
        StringBuffer buf = new StringBuffer();
        // appendReplacement copies the text before the match and then the encoded run; URLEncoder
        // output holds no $ or backslash, so it is inserted literally.
        while (matcher.find())
            matcher.appendReplacement(buf,
                    URLEncoder.encode(matcher.group(0), charset));
        // Copies whatever follows the last match; with no match at all the input comes back as it
        // was.
        matcher.appendTail(buf);
        return buf.toString();
    }

    private void openPostConnection(boolean haveProxy) {
        try {
            InvestUtils.printDebug("Network.sSerHangIP = "+ RequestDispatcher.baseUrl);
            url = new URL("http://" + RequestDispatcher.baseUrl);
            byte[] bytes = request.getData();
            // With haveProxy, the request goes through an HTTP proxy built from
            // RequestDispatcher.proxyHost as host and proxyPort as port.
            if (haveProxy) {
                // A non-positive port is replaced in the shared RequestDispatcher field, so later
                // requests also see the default 80.
                if (RequestDispatcher.proxyPort <= 0) {
                    // 默认80端口
                    RequestDispatcher.proxyPort = 80;
                }
                Proxy proxy = new Proxy(
                        Proxy.Type.HTTP,
                        new InetSocketAddress(RequestDispatcher.proxyHost,
                                RequestDispatcher.proxyPort));
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }
            if (connection == null)
                throw new IOException("URLConnection instance is null");

            connection.setConnectTimeout(10 * 1000);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("Content-Type",
                    "application/octet-stream");
            // Content-Length is set only when there is a body; with null data nothing is written
            // and the POST goes out empty.
            if (bytes != null)
                connection.setRequestProperty("Content-Length",
                        String.valueOf(bytes.length));
            connection.setRequestMethod("POST");

            InvestUtils.printDebug("conn over");

            connection.setUseCaches(false);
            connection.setDoInput(true);
            // setDoOutput(true) must come before getOutputStream, which is what writes the body.
            connection.setDoOutput(true);

            InvestUtils.printDebug("getContent over");
            if (bytes != null) {
                outputStream = connection.getOutputStream();
                outputStream.write(bytes);
                outputStream.flush();
            }

            // Calling getResponseCode inside this log line completes the exchange and waits for
            // the status line; sendRequest reads the status again later.
            InvestUtils.printDebug("send length = " + (bytes != null ? bytes.length : 0) + "responseCode:"
		    + connection.getResponseCode());

            // HttpURLConnection.getInputStream throws IOException for status 400 and above, which
            // sends control to the catch below.
            inputStream = connection.getInputStream();
        } catch (Exception e) {
            // 经代理失败时改为直连重试
            if (haveProxy) {
                // The recursive call passes false, so a proxied failure is followed by at most one
                // direct attempt.
                openPostConnection(false);
            } else {
              e.printStackTrace();
            }
        }
    }

    /**
     * Type 4: encodes ideographs in the request URL, posts the request bytes with gzip accepted,
     * and leaves the body stream, decompressed if needed, in inputStream. It never uses a proxy
     * and lets IOException reach sendRequest.
     */
    private void openUpdateConnection() throws IOException {

        String chinese = encodeChineseChars(request.getUrl(), "UTF-8");
        url = new URL(chinese);
        connection = (HttpURLConnection) url.openConnection();
        if (connection == null)
            throw new IOException("URLConnection instance is null");

        connection.setRequestMethod("POST");
        connection.setUseCaches(false);
        connection.setRequestProperty("Accept-Encoding", "gzip");
        connection.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.6 fullversion:170000F-EBANKPTT");

        connection.setDoInput(true);
        connection.setDoOutput(true);
        // AppConfig.timeoutMillis below one second counts as unset: 0 or 500 becomes 60000, while
        // 1500 is kept. The same value is used for both the connect and read timeouts.
        int timeOut = AppConfig.timeoutMillis;
        if (timeOut < 1000) {
            timeOut = 60 * 1000;
        }
        InvestUtils.printDebug("makeConnectionUpdate连接超时、读超时" + timeOut);
        connection.setConnectTimeout(timeOut);
        connection.setReadTimeout(timeOut);

        byte[] bytes = request.getData();
        if (bytes != null)
            connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));

        if (bytes != null) {
            outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();

        }

        // getContentEncoding makes the request go out and the headers be read; only a gzip
        // Content-Encoding, compared trimmed and case-insensitively, wraps the stream in
        // GZIPInputStream.
        String encoding = connection.getContentEncoding();
        if (encoding != null && encoding.trim().equalsIgnoreCase("gzip")) {
            InvestUtils.printDebug("GZIP响应" + chinese);
            inputStream = new GZIPInputStream(connection.getInputStream());
        } else {
            inputStream = connection.getInputStream();
        }

    }

    /**
     * Type 7: readResponseBytes later reads only inputStream, so this path works without the
     * connection field.
     */
    private void openUrlStream(boolean haveProxy) throws UnsupportedEncodingException {
        String chinese = encodeChineseChars(request.getUrl(), "UTF-8");
        // Posts the sync parameters as the body through HttpUtils, so connection stays null for this type.
        inputStream = HttpUtils.sendPost(chinese, request.getSyncParam());
    }

    /**
     * Type 8: the same setup as openUpdateConnection (POST, gzip accepted, AppConfig timeout with
     * the 60 second fallback), but every exception is caught inside this method.
     */
    private void openMessageConnection() {
        try {
            String chinese = encodeChineseChars(request.getUrl(), "UTF-8");
            url = new URL(chinese);
            connection = (HttpURLConnection) url.openConnection();
            if (connection == null)
                throw new IOException("URLConnection instance is null");
            connection.setRequestMethod("POST");
            connection.setUseCaches(false);
            connection.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.6 fullversion:170000F-EBANKPTT");
            connection.setRequestProperty("Accept-Encoding", "gzip");

            connection.setDoInput(true);
            connection.setDoOutput(true);
            int timeOut = AppConfig.timeoutMillis;
            if (timeOut < 1000) {
                timeOut = 60 * 1000;
            }
            InvestUtils.printDebug("makeConnectionMessagePost连接超时、读超时" + timeOut);
            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);

            byte[] bytes = request.getData();

            if (bytes != null)
                connection.setRequestProperty("Content-Length", String.valueOf(bytes.length));

            if (bytes != null) {
                outputStream = connection.getOutputStream();
                outputStream.write(bytes);
                outputStream.flush();
            }

            String encoding = connection.getContentEncoding();
            if (encoding != null && encoding.trim().equalsIgnoreCase("gzip")) {
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }


        } catch (Exception ex) {
        }
	}

    /**
     * Type 3: no body is written and no method is set, so HttpURLConnection sends its default GET,
     * through the proxy when haveProxy is true.
     */
    private void connectMessage(boolean haveProxy) {
        try {
            // On API levels below 8, keep-alive is turned off for the whole process through the
            // http.keepAlive system property, not just for this connection.
            if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                System.setProperty("http.keepAlive", "false");
            }

            String chinese = encodeChineseChars(request.getUrl(), "UTF-8");
            url = new URL(chinese);

            if (haveProxy) {
                if (RequestDispatcher.proxyPort <= 0) {
                    // 默认80端口
                    RequestDispatcher.proxyPort = 80;
                }
                Proxy proxy = new Proxy(
                        Proxy.Type.HTTP,
                        new InetSocketAddress(RequestDispatcher.proxyHost,
                                RequestDispatcher.proxyPort));

                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            connection.setRequestProperty("Accept-Encoding", "gzip");
            if (connection == null) {
                if (ICBCApplication.getInstance().getTopWindow() != null) {
                    ICBCApplication.getInstance().getTopWindow().showToastLong("连接失败");
                }
                return;
            }
            int timeOut = AppConfig.timeoutMillis;
            if (timeOut < 1000) {
                timeOut = 60 * 1000;
            }
            InvestUtils.printDebug("makeConnectionMessage 连接超时、读超时" + timeOut);

            connection.setConnectTimeout(timeOut);
            connection.setReadTimeout(timeOut);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.6 fullversion:170000");
            // connect opens the link, and the request goes out when getContentEncoding asks for
            // the headers.
            connection.connect();

            String encoding = connection.getContentEncoding();
            if (encoding != null && encoding.trim().equalsIgnoreCase("gzip")) {
                InvestUtils.printDebug("GZIP响应" + chinese);
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }

        } catch (Exception e) {

        }
    }

    /**
     * Type 1: the same octet-stream POST to baseUrl as type 0, but IOException reaches sendRequest
     * and the reply length is recorded.
     */
    private void openTradeHangConnection() throws IOException {
        InvestUtils.printDebug("Globe.serTradeHangIP = "+RequestDispatcher.baseUrl);
        url = new URL("http://" + RequestDispatcher.baseUrl);

        // Unlike the other paths, the proxy choice here depends on proxyHost being non-empty, not
        // on a haveProxy flag.
        if (RequestDispatcher.proxyHost != null
                && RequestDispatcher.proxyHost.length() > 0) {
            if (RequestDispatcher.proxyPort <= 0) {
                // 默认80端口
                RequestDispatcher.proxyPort = 80;
            }
            Proxy proxy = new Proxy(
                    Proxy.Type.HTTP,
                    new InetSocketAddress(RequestDispatcher.proxyHost,
                            RequestDispatcher.proxyPort));
            connection = (HttpURLConnection) url.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        if (connection == null)
            throw new IOException("URLConnection instance is null");

        connection.setConnectTimeout(10 * 1000);
        connection.setRequestProperty("accept", "*/*");
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestMethod("POST");

        InvestUtils.printDebug("conn over");
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);

        byte[] bytes = request.getData();
        InvestUtils.printDebug("getContent over");

        if (bytes != null)
            connection.setRequestProperty("Content-Length",
                    String.valueOf(bytes.length));

        if (bytes != null) {
            outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
        }

        // getContentLength returns -1 when the reply has no usable Content-Length header; the
        // value is kept in the package-visible contentLength field.
        contentLength = connection.getContentLength();
        inputStream = connection.getInputStream();

	}

    // 首次失败时直连重试一次，之后不再重试
    private void connectWithRetry(boolean haveProxy) {
        // Type 5: sends a GET (no method is set) with gzip accepted, a 6 second connect timeout
        // and no read timeout.
        try {
            if (Integer.parseInt(Build.VERSION.SDK) < 8) {
                System.setProperty("http.keepAlive", "false");
            }

            String chinese = encodeChineseChars(request.getUrl(), "UTF-8");
            url = new URL(chinese);
            InvestUtils.logError("发送Http请求：",chinese);
            if (haveProxy) {
                if (RequestDispatcher.proxyPort <= 0) {
                    // 默认80端口
                    RequestDispatcher.proxyPort = 80;
                }
                Proxy proxy = new Proxy(
                        Proxy.Type.HTTP,
                        new InetSocketAddress(RequestDispatcher.proxyHost,
                                RequestDispatcher.proxyPort));
                connection = (HttpURLConnection) url.openConnection(proxy);
            } else {
                connection = (HttpURLConnection) url.openConnection();
            }

            if (connection == null)
                throw new IOException("URLConnection instance is null");

            connection.setRequestProperty("Accept-Encoding", "gzip");
            connection.setConnectTimeout(6 * 1000);
            connection.setRequestProperty("accept", "*/*");
            connection.setRequestProperty("connection", "Keep-Alive");
            connection.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.6 fullversion:170000");
            connection.connect();

            String encoding = connection.getContentEncoding();
            if (encoding != null && encoding.trim().equalsIgnoreCase("gzip")) {
                InvestUtils.printDebug("GZIP响应" + chinese);
                inputStream = new GZIPInputStream(connection.getInputStream());
            } else {
                inputStream = connection.getInputStream();
            }

            // retried is an instance field that this class never resets to 0, so after the first
            // success or first retry on this client, later failures are only printed. The retry
            // always goes direct, even when the failed try was already direct.
            retried = 1;
        } catch (Exception e) {
            if (retried == 0) {
                retried = 1;
                connectWithRetry(false);
            } else {
                e.printStackTrace();
            }
        }
    }

    /**
     * Type 2: builds the same octet-stream POST as openTradeHangConnection and leaves the reply to
     * sendRequest, which takes the length from the content-length header.
     */
    private void openTradeConnection() throws IOException {
        InvestUtils.printDebug("Globe.serTradeIP = " + RequestDispatcher.tradeServerAddr);
        // Uses RequestDispatcher.tradeServerAddr as host and port, not baseUrl.
        url = new URL("http://" + RequestDispatcher.tradeServerAddr);

        if (RequestDispatcher.proxyHost != null
                && RequestDispatcher.proxyHost.length() > 0) {
            if (RequestDispatcher.proxyPort <= 0) {
                // 默认80端口
                RequestDispatcher.proxyPort = 80;
            }
            Proxy proxy = new Proxy(
                    Proxy.Type.HTTP,
                    new InetSocketAddress(RequestDispatcher.proxyHost,
                            RequestDispatcher.proxyPort));
            connection = (HttpURLConnection) url.openConnection(proxy);
        } else {
            connection = (HttpURLConnection) url.openConnection();
        }

        if (connection == null)
            throw new IOException("URLConnection instance is null");

        connection.setConnectTimeout(10 * 1000);
        connection.setRequestProperty("accept", "*/*");
        connection.setRequestProperty("connection", "Keep-Alive");
        connection.setRequestProperty("Content-Type", "application/octet-stream");
        connection.setRequestMethod("POST");

        InvestUtils.printDebug("conn over");
        connection.setUseCaches(false);
        connection.setDoInput(true);
        connection.setDoOutput(true);

        byte[] bytes = request.getData();
        InvestUtils.printDebug("getContent over");

        if (bytes != null)
            connection.setRequestProperty("Content-Length",
                    String.valueOf(bytes.length));

        if (bytes != null) {
            outputStream = connection.getOutputStream();
            outputStream.write(bytes);
            outputStream.flush();
        }

        inputStream = connection.getInputStream();

    }

    /**
     * Reads the whole body from inputStream. With a positive contentLength it fills an array of
     * exactly that size and fails on a short stream; otherwise it reads single bytes until the end
     * of the stream. Example: with contentLength 5, reads returning 3 and then 2 give a full
     * array; if the stream ends after 3, pos is 3 and the IOException message ends in 3/5.
     */
    private byte[] readResponseBytes() throws IOException {
        byte[] payload;

        // contentLength is reset at the start of each request, so only a length from the current
        // reply selects the exact-length read.
        if (contentLength > 0) {
            payload = new byte[contentLength];
            int pos = 0, count;

            for (pos = 0; pos < contentLength; pos += count) {
                // read may return fewer bytes than asked, so the offset advances by each count
                // until the total is reached or read reports -1.
                count = inputStream.read(payload, pos, contentLength - pos);
                if (count == -1)
                    break;
            }
            if (pos != contentLength)
                throw new IOException("数据未收全: " + pos + "/" + contentLength);
        } else {
            // With no known length the body grows in a buffer that starts at 1024 bytes; an empty
            // stream gives a zero-length array, not null.
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream(1024);
            int b = 0;
            while (true) {
                b = inputStream.read();
                if (b == -1)
                    break;
                outputStream.write(b);
            }
            payload = outputStream.toByteArray();
        }

        if (payload != null && payload.length > 0) {
        }

        return payload;
    }

    /**
     * Returns null for a null request and whenever anything in the try block throws; the declared
     * IOException can only come from the type 0 setup in the finally block.
     */
    public ResponsePacket sendRequest(HttpRequest2 req) throws IOException {
        if (req == null)
            return null;
        boolean haveProxy = false;
        ResponsePacket res = null;
        try {
            // Resets the shared dataTime and dataLength before every request.
            AppState.dataTime = 0;
            AppState.dataLength = 0;
            request = req;
            contentLength = 0;

            // Adds the outgoing body size to the shared RequestDispatcher.requestLength.
            if (req.getData() != null)
                RequestDispatcher.requestLength += req.getData().length;

            res = new ResponsePacket();
            request.getContext();
            // A non-empty proxyHost turns on the proxy for the paths that take haveProxy; types 1
            // and 2 check proxyHost themselves.
            if (RequestDispatcher.proxyHost != null
                    && RequestDispatcher.proxyHost.length() > 0)
                haveProxy = true;
            // Types 3, 5, 7 and 8 read the body and return here; types 0, 1, 2 and 4 fall through
            // to the status and header handling below.
            switch (req.getType()) {
                case 0:
                    openPostConnection(haveProxy);
                    break;
                case 1:
                    openTradeHangConnection();
                    break;
                case 2:
                    openTradeConnection();
                    break;
                case 3:
                    connectMessage(haveProxy);
                    // contentLength is still 0 from the reset above, so the body is read until the
                    // end of the stream.
                    byte[] body = readResponseBytes();
                    res.setTradeRequestId(req.getTradeRequestId());
                    res.setScreenId(req.getScreenId());
                    res.setRequestCode(req.getRequestCode());
                    res.setCode(req.getRequestType());
                    res.setPipeIndex(req.getPipeIndex());
                    res.setMarketSign(req.getMarketSign());
                    res.setPayload(body);
                    // Returning here still runs the finally block, which closes the streams and
                    // connection after the payload has been copied.
                    return res;
                case 4:
                    openUpdateConnection();
                    break;
                case 5:
                    connectWithRetry(haveProxy);
                    byte[] body2 = readResponseBytes();
                    // Types 5 and 7 also attach the original request to the packet; types 3 and 8
                    // do not.
                    res.setRequest(request);
                    res.setTradeRequestId(req.getTradeRequestId());
                    res.setScreenId(req.getScreenId());
                    res.setRequestCode(req.getRequestCode());
                    res.setCode(req.getRequestType());
                    res.setPipeIndex(req.getPipeIndex());
                    res.setMarketSign(req.getMarketSign());
                    res.setPayload(body2);
                    return res;
                case 8:
                    openMessageConnection();
                    byte[] body3 = readResponseBytes();
                    res.setTradeRequestId(req.getTradeRequestId());
                    res.setScreenId(req.getScreenId());
                    res.setRequestCode(req.getRequestCode());
                    res.setCode(req.getRequestType());
                    res.setPipeIndex(req.getPipeIndex());
                    res.setMarketSign(req.getMarketSign());
                    res.setPayload(body3);
                    return res;
                case 7:
                    openUrlStream(haveProxy);
                    byte[] body4 = readResponseBytes();
                    res.setRequest(request);
                    res.setTradeRequestId(req.getTradeRequestId());
                    res.setScreenId(req.getScreenId());
                    res.setRequestCode(req.getRequestCode());
                    res.setCode(req.getRequestType());
                    res.setPipeIndex(req.getPipeIndex());
                    res.setMarketSign(req.getMarketSign());
                    res.setPayload(body4);
                    return res;
            }

            // Type 2 skips the status and redirect handling and does an exact-length read instead.
            if (req.getType() != 2) {
                int responseCode = connection.getResponseCode();
                res.setResponseCode(responseCode);

                // A 301 or 302 is not followed: the Location goes into nextUrl and the packet
                // returns without a payload.
                if (res.getResponseCode() == HttpURLConnection.HTTP_MOVED_TEMP
                        || res.getResponseCode() == HttpURLConnection.HTTP_MOVED_PERM) {
                    String url = connection.getHeaderField("Location");
                    if (url != null && url.startsWith("/*"))
                        url = "http://" + connection.getURL().getHost() + ":" + connection.getURL().getPort() + url;

                    InvestUtils.printDebug("自动跳转 地址 = " + url);

                    res.setNextUrl(url);
                    res.setTradeRequestId(req.getTradeRequestId());
                    res.setScreenId(req.getScreenId());
                    res.setRequestCode(req.getRequestCode());
                    res.setCode(req.getRequestType());
                    res.setPipeIndex(req.getPipeIndex());
                    res.setMarketSign(req.getMarketSign());

                    return res;
                }

                // Integer.parseInt throws on a non-numeric header value, which leads to the catch
                // and a null result.
                String strContentLength = connection.getHeaderField("content-length");
                if (strContentLength != null) {
                    res.setContentLength(Integer.parseInt(strContentLength));
                    InvestUtils.printDebug("strContentLength="+strContentLength);
                }

                res.setUrl(req.getUrl());
                res.setTradeRequestId(req.getTradeRequestId());
                res.setScreenId(req.getScreenId());
                res.setRequestCode(req.getRequestCode());
                res.setCode(req.getRequestType());
                res.setPipeIndex(req.getPipeIndex());
                res.setMarketSign(req.getMarketSign());
                res.setSyncId(req.getSyncId());
                // For types 0, 1 and 4 the body is read through HttpUtils.readStream from the
                // stream that is already open.
                res.setPayload(HttpUtils.readStream(connection, inputStream));

            } else {
                // The header value sets contentLength, so readResponseBytes does an exact-length
                // read and throws if the stream ends early; with no header it reads to the end of
                // the stream.
                String strContentLength = connection.getHeaderField("content-length");
                if (strContentLength != null) {
                    contentLength = Integer.parseInt(strContentLength);
                }

                res.setTradeRequestId(req.getTradeRequestId());
                res.setScreenId(req.getScreenId());
                res.setRequestCode(req.getRequestCode());
                res.setCode(req.getRequestType());
                res.setPipeIndex(req.getPipeIndex());
                res.setMarketSign(req.getMarketSign());
                res.setSyncId(req.getSyncId());
                res.setPayload(readResponseBytes());
                InvestUtils.printDebug("id:  "  +req.getRequestType());
            }
        } catch (Exception e) {
            e.printStackTrace();
            InvestUtils.printDebug("=======httpClient 297 "+e);
            res = null;
        } finally {
            // close runs for every outcome, including the early returns.
            close();

            // For type 0, after closing, a new connection to baseUrl is opened with the same proxy
            // and header setup as openPostConnection and left in the connection field; nothing is
            // sent on it here.
            if (req.getType() == 0) {
                url = new URL("http://" + RequestDispatcher.baseUrl);
                if (RequestDispatcher.proxyHost != null && RequestDispatcher.proxyHost.length() > 0) {
                    if (RequestDispatcher.proxyPort <= 0) {
                        // 默认80端口
                        RequestDispatcher.proxyPort = 80;
                    }
                    Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(RequestDispatcher.proxyHost, RequestDispatcher.proxyPort));
                    connection = (HttpURLConnection) url.openConnection(proxy);
                } else {
                    connection = (HttpURLConnection) url.openConnection();
                }

                if (connection == null) {
                    throw new IOException("URLConnection instance is null");
                }

                connection.setConnectTimeout(10 * 1000);
                connection.setRequestProperty("accept", "*/*");
                connection.setRequestProperty("connection", "Keep-Alive");
                connection.setRequestProperty("Content-Type", "application/octet-stream");
                connection.setRequestMethod("POST");
            }
            request = null;
        }
        return res;
    }

    /**
     * Closes both streams quietly, then disconnects the connection and closes the socket, nulling
     * both fields; any exception is only printed.
     */
    public void close() {
        try {
            AppUtils.closeQuietly(outputStream);
            AppUtils.closeQuietly(inputStream);
            if (connection != null) {
                System.out.println("clean up!" + connection);
                connection.disconnect();
                connection = null;
            }
            if (socket != null) {
                socket.close();
                socket = null;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }
}
