/*
 * Sends one request at a time over HttpURLConnection and turns the reply into a Response.
 * receiveResponse picks a connect method by the request's server kind. That method leaves the open
 * connection and its streams in instance fields, and receiveResponse then reads the body through
 * readByteStream or NetUtil. A build helper copies the request's routing ids onto the Response.
 * Because conn, the streams, request and len are shared fields, calls on one instance must not
 * overlap, and cleanup in the finally block closes them after each non-null request. getHttpClient
 * separately builds one shared Apache client for HTTP and HTTPS.
 */
package com.icbc.invest.http;

import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.application.DzhApplication;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.net.NetUtil;
import com.icbc.invest.net.Network;
import com.icbc.invest.net.Request;
import com.icbc.invest.net.Response;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Util;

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
import java.security.KeyStore;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.http.HttpVersion;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpProtocolParams;

public class HttpClient {
	/**
	 * Connection opened by the current connect step; receiveResponse reads status and headers from
	 * it, and cleanup disconnects and nulls it.
	 */
	private HttpURLConnection conn = null;
	private Socket sconn = null;
	/**
	 * Retry marker for makeConnectionSpreads: at 0 a failure may retry once, and it is set to 1 on
	 * success or on that retry; the shown code never sets it back to 0.
	 */
	private int rqcount = 0;
	private URL mURL = null;
	private InputStream inputStream = null;
	private OutputStream outputStream = null;
	private Request request = null;
	/**
	 * Set by the constructor, so getInstance returns the most recently built HttpClient, or null
	 * before any is built.
	 */
	private static HttpClient instance;

	
	/**
	 * Shared Apache client built lazily by getHttpClient; it stays null if setup throws, so a
	 * later call tries again.
	 */
	private static  org.apache.http.client.HttpClient httpClient;
	/**
	 * Matches runs of characters in the CJK unified ideograph range U+4E00 to U+9FA5.
	 */
	private static String zhPattern = "[\u4e00-\u9fa5]+";

	 /**
	  * Percent-encodes only the CJK runs in contents with the given charset and leaves every other
	  * character as it is, so the URL can be passed to new URL. With UTF-8, for example, a
	  * two-ideograph run becomes six %XX triples, because each ideograph is three bytes. It throws
	  * UnsupportedEncodingException for an unknown charset.
	  */
	 public static String encode(String contents,String encode)
		      throws UnsupportedEncodingException {
		    
		        Pattern p = Pattern.compile(zhPattern);
		      
		        Matcher m = p.matcher(contents);
		      
		        StringBuffer b = new StringBuffer();
		        
		        while(m.find()){
		          // Input to the encoder is only CJK text, so its output is plain %XX escapes and
		          // needs no quoting for appendReplacement.
		          m.appendReplacement(b, URLEncoder.encode(m.group(0),encode));
		        }
		          
		        // Copies the text after the last match; when nothing matched, this copies the
		        // whole input.
		        m.appendTail(b);
		      
		        return b.toString();
		 
	 }
	public HttpClient(){
		instance = this;
	}
	public static HttpClient getInstance(){
		return instance;
	}
	/**清理连接**/
	public void cleanup() {
		try {
			Util.closeStream(outputStream);
			Util.closeStream(inputStream);
			if (conn != null) {
				System.out.println("clean up!" + conn);
				conn.disconnect();
				conn = null;
			}
			if(sconn != null){
				sconn.close();
				sconn = null;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	
	/**
	 * Builds the shared client once, with ISO-8859-1 content charset, Expect: 100-continue and
	 * 10-second limits for pool wait, connect and socket read. HTTPS sockets come from
	 * SSLSocketFactoryEx with browser-compatible hostname checks. If any step throws, the
	 * exception is printed and the current field value, null on first failure, is returned.
	 */
	public synchronized org.apache.http.client.HttpClient getHttpClient() {
		if (null == httpClient) {
			try {
				KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
				// Loading from a null stream creates an empty key store instead of reading one.
				trustStore.load(null, null);
				SSLSocketFactory sf = new SSLSocketFactoryEx(this, trustStore);
				sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);
				
				BasicHttpParams params = new BasicHttpParams();
				HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
				HttpProtocolParams.setContentCharset(params, "ISO-8859-1");
				HttpProtocolParams.setUseExpectContinue(params, true);
				
				ConnManagerParams.setTimeout(params, 10000);
				HttpConnectionParams.setConnectionTimeout(params, 10000);
				HttpConnectionParams.setSoTimeout(params, 10000);
				
				SchemeRegistry schemeRegistry = new SchemeRegistry();
				// The ports 80 and 443 are the ones used when a URL names no port.
				schemeRegistry.register(new Scheme("http",PlainSocketFactory.getSocketFactory(),80));
				schemeRegistry.register(new Scheme("https",sf,443));

				// The thread-safe manager lets the single static client serve several threads at
				// once.
				ThreadSafeClientConnManager conManager = new ThreadSafeClientConnManager(params,schemeRegistry);
				httpClient = new DefaultHttpClient(conManager,params);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return httpClient;
	}
	
	 /**
	  * Expected body length read by readByteStream; set by the trade paths and reset to 0 at the
	  * start of each receiveResponse call.
	  */
	 int len = 0;
	 private int count = 0;
	 private long time = 0;

	/**
	 * Returns null for a null request or when any step throws. Kinds 3, 5, 7 and 8 read the whole
	 * body, parse it in a kind-specific builder and return early. Kinds 0, 1, 2 and 4 fall through
	 * to the status and header handling below. The finally block still runs on the early returns.
	 */
	public Response receiveResponse(Request request) throws IOException {
		if (request == null) {
			return null;
		}
				
		// Resets the global timing and length counters and len, so a length left by an earlier
		// call cannot size this read.
		Globe.dataTime = 0;
		Globe.dataLength = 0;
		len = 0;
		this.request =  request;

		
		if( this.request.getContent() !=null){
			// Adds this request's body size to the running total of bytes sent.
			Network.sRequestLength += this.request.getContent().length;
		}
		Response response = new Response();
		
		this.request.getmContext();
		boolean haveProxy = false;
		
		// A proxy is used only when Network.sProxy is non-empty; kinds 1 and 2 make this check
		// themselves.
		if( Network.sProxy != null && Network.sProxy.length() > 0 ){
			haveProxy = true;
		}
		try {
			switch (request.getServerKind()) {
			case 0:
				makeConnectionHang(haveProxy);
				break;
			case 1:
				makeConnectionTradeHang();
				break;
			case 2:
				makeConnectionTrade();
				break;
			case 3:
				makeConnectionMessage(haveProxy);
				
				// len is still 0 on the early-return kinds, so readByteStream reads until the end
				// of the stream.
				buildMarketResponse(response, readByteStream());
				
				return response;
			case 4:
				makeConnectionUpdate();
				break;
			case 5:
				makeConnectionSpreads(haveProxy);
				
				buildSpreadsResponse(response, readByteStream());
				
				return response;
			case 7:
				makeConnectionSync(haveProxy);
				
				buildSync(response, readByteStream());
				
				return response;
			case 8:
				makeConnectionMessagePost();
				
				buildMarketResponse(response, readByteStream());

				return response;
			default:
				break;
			}

			byte[] data = null;
			// Trade replies (kind 2) are read by exact length. With a content-length of 512, len
			// becomes 512 and readByteStream throws unless all 512 bytes arrive. Without the
			// header, len stays 0 and the stream is read to its end. A non-numeric header makes
			// parseInt throw, which leads to a null result.
			if(request.getServerKind() == 2)
			{
				String res = conn.getHeaderField("content-length");
				if(res != null)
				{
					len = Integer.parseInt(res);
				}
				build(response, request);
				data = readByteStream();
				Functions.Log("id:  "+request.getCommId());
			}
			else
			{
				//根据状态码处理重定向
				int resCode = conn.getResponseCode();
				response.setResponseCode(resCode);
				// A 301 or 302 is not followed here. The target goes into nextUrl along with the
				// request's ids, so the caller can send the next request itself.
				if(resCode == 302|| resCode == 301){
					String location = conn.getHeaderField("Location");
					if(location != null && location.startsWith("/*")){
						StringBuffer sb = new StringBuffer();
						sb.append("http://");
						sb.append(conn.getURL().getHost());
						sb.append(':');
						sb.append(conn.getURL().getPort());
						sb.append(location);
						location = sb.toString();
					}
					Functions.Log("自动跳转 地址 = " + location);
					response.setNextUrl(location);
					response.setTradeRequestId(request.getTradeRequestId());
					response.setScreenId(request.getScreenId());
					response.setFragmentId(request.getFragmentId());
					response.setCommId(request.getCommId());
					response.setPipeIndex(request.getPipeIndex());
					response.setMarketRequestId(request.getMarketRequestId());
					
					return response;
				}

				// For non-trade kinds the length is only recorded on the response; NetUtil reads
				// the body itself.
				String strContentLength = conn.getHeaderField("content-length");
				if (strContentLength != null) {
					int CLength = Integer.parseInt(strContentLength);
					response.setContentLength(CLength);
					Functions.Log("strContentLength="+strContentLength);
				}

				
				response.setWmlUrl(request.getWmlUrl());
				build(response,request);
				data = NetUtil.readResponseHttp(conn, inputStream);
			}
			// Parses the body for kinds 0, 1, 2 and 4; the early-return kinds parse inside their
			// builders.
			response.analysisData(data);

		} catch (Exception ex) {
			ex.printStackTrace();
			Functions.Log("=======httpClient 297 " + ex);
			return null;
		} finally {
			// Runs on every path after the null check, including the early returns and the null
			// return after an exception.
			cleanup();
			// For the hang server (kind 0), a new POST connection with the same headers is opened
			// and left in conn after cleanup. openConnection does not connect, so nothing is sent
			// here. An exception thrown here replaces the method's result.
			if(request.getServerKind() == 0)
			{
			mURL = new URL("http://"+Network.sSerHangIP);	
				if( Network.sProxy != null && Network.sProxy.length() > 0 ){
					if( Network.sPort<= 0 ) {
			           	Network.sPort=80;//尝试默认端口80
			        }
		           	Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.sProxy, Network.sPort));
				
		           	conn = (HttpURLConnection) mURL.openConnection(proxy);
				}
				else
				{
					conn = (HttpURLConnection) mURL.openConnection();
				}
				
				if (conn == null) {
					throw new IOException("URLConnection instance is null");
				}
				
				conn.setConnectTimeout(10000);
				conn.setRequestProperty("accept", "*/*");
				conn.setRequestProperty("connection", "Keep-Alive");

				conn.setRequestProperty("Content-Type", "application/octet-stream");
				
				conn.setRequestMethod("POST");
			}
			// Clears the stored request so it does not outlive this call.
			this.request = null;
			
		}
		return response;
	}

	/**
	 * Copies the routing ids from the request field onto the response, attaches the request
	 * itself, then parses data. It relies on the field set by receiveResponse, so it must run
	 * before the finally block clears it.
	 */
	private void buildSpreadsResponse(Response user, byte[] data) {
		user.setRequest(request);
		// 页面编号
		user.setTradeRequestId(request.getTradeRequestId());
		user.setScreenId(request.getScreenId());
		user.setFragmentId(request.getFragmentId());
		user.setCommId(request.getCommId());
		user.setPipeIndex(request.getPipeIndex());
		user.setMarketRequestId(request.getMarketRequestId());
		user.analysisData(data);
	}
	
	/**
	 * Same as buildSpreadsResponse but without attaching the request; used for kinds 3 and 8.
	 */
	private void buildMarketResponse(Response user, byte[] data) {
		// 页面编号
		user.setTradeRequestId(request.getTradeRequestId());
		user.setScreenId(request.getScreenId());
		user.setFragmentId(request.getFragmentId());
		user.setCommId(request.getCommId());
		user.setPipeIndex(request.getPipeIndex());
		user.setMarketRequestId(request.getMarketRequestId());
		user.analysisData(data);
	}
	
	/**
	 * Same copy-and-parse as buildMarketResponse, used for sync replies (kind 7).
	 */
	private void buildSync(Response user, byte[] data) {
		// 页面编号
		user.setTradeRequestId(request.getTradeRequestId());
		user.setScreenId(request.getScreenId());
		user.setFragmentId(request.getFragmentId());
		user.setCommId(request.getCommId());
		user.setPipeIndex(request.getPipeIndex());
		user.setMarketRequestId(request.getMarketRequestId());
		user.analysisData(data);
	}

	/**
	 * Copies the ids, including the sync id, but does not parse; receiveResponse calls
	 * analysisData once the body has been read.
	 */
	private void build(Response user,Request request) {
		// 页面编号
		user.setTradeRequestId(request.getTradeRequestId());
		user.setScreenId(request.getScreenId());
		user.setFragmentId(request.getFragmentId());
	    user.setCommId(request.getCommId());
	    user.setPipeIndex(request.getPipeIndex());
	    user.setMarketRequestId(request.getMarketRequestId());	
	    user.setSyncId(request.getSyncId());
	}
	
	//首次失败时不经代理重试一次
	private void makeConnectionSpreads(boolean haveProxy) {
		// The loop runs at most twice. A failure while rqcount is 0 retries once without the
		// proxy; any later failure prints the exception and returns without throwing.
		while(true){
		try {
			int andriod = Integer.parseInt(android.os.Build.VERSION.SDK);//2.2以下关闭keepAlive
			if(andriod < 8){
				// This setting is process-wide and stays in force for every later connection.
				System.setProperty("http.keepAlive", "false");
			}


			String urlt = request.getWmlUrl();
			// Only CJK runs are escaped, so the rest of the URL must already be valid for new URL.
			urlt = encode(urlt, "UTF-8");//处理中文字符
			mURL = new URL(urlt);	
			Functions.Log("发送Http请求：",  urlt);

			if(haveProxy){
			
				// A non-positive port is replaced by 80 in the shared Network field, so later
				// requests also use 80.
				if( Network.sPort<= 0 ) {
		           	Network.sPort=80;//尝试默认端口80
		        }
	           	Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.sProxy, Network.sPort));
			
	           	conn = (HttpURLConnection) mURL.openConnection(proxy);
			}
			else
			{

			//获取服务器连接
			conn = (HttpURLConnection) mURL.openConnection();
			}

			if (conn == null) {
				throw new IOException("URLConnection instance is null");
			}
			
			//连接超时6S 
			conn.setConnectTimeout(6000);
				
			conn.setRequestProperty("accept", "*/*");

			conn.setRequestProperty("connection", "Keep-Alive");

			conn.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.5 fullversion:16000");

			// No method or output is set, so this connection sends a GET.
			conn.connect();

			inputStream = conn.getInputStream();
							
			// Marks the retry as used even on success.
			rqcount = 1;			
			return;
		} catch (Exception ex) {
				if (rqcount == 0) {					
					rqcount = 1;
					haveProxy = false;
					continue;
				}
				ex.printStackTrace();
		} 
		return;
		}
	}
	
	/**
	 * POSTs the request body as octet-stream to the hang server and keeps the reply stream. A
	 * failure through the proxy retries once directly; a direct failure prints the exception and
	 * returns without throwing.
	 */
	private void makeConnectionHang(boolean haveProxy)
	{			
		while(true)
		{
			
			try{
				Functions.Log("Network.sSerHangIP = "+Network.sSerHangIP);
				mURL = new URL("http://"+Network.sSerHangIP);
	
				byte[]  content  = request.getContent();
				
				if(haveProxy){
		
						if( Network.sPort<= 0 ) {
				           	Network.sPort=80;//尝试默认端口80
				        }
			           	Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.sProxy, Network.sPort));
					
			           	conn = (HttpURLConnection) mURL.openConnection(proxy);
					}
				else
				{
					conn = (HttpURLConnection) mURL.openConnection();
				}
				
				if (conn == null) {
					throw new IOException("URLConnection instance is null");
				}
				
				//连接超时10S
				conn.setConnectTimeout(10000);
				
				conn.setRequestProperty("accept", "*/*");
	
				conn.setRequestProperty("connection", "Keep-Alive");
	
				conn.setRequestProperty("Content-Type","application/octet-stream");
				
				// The explicit length is set only when there is a body to write below.
				if(content!=null)
				conn.setRequestProperty("Content-Length",String.valueOf(content.length));
				
				conn.setRequestMethod("POST");
				
				Functions.Log("conn over");
				
				conn.setUseCaches(false);
				conn.setDoInput(true);
				conn.setDoOutput(true);				
				
				Functions.Log("getContent over");
				
				if (content != null) {
					outputStream = conn.getOutputStream();
					
					outputStream.write(content);
					outputStream.flush();// 发送到服务器
				}
				
				//发送长度并获取响应码
				Functions.Log("send length = "  + (content != null ? content.length : 0) + "responseCode:" + conn.getResponseCode());
				inputStream = conn.getInputStream();//获取服务器状态
				
				return;
			} catch(Exception ex){
	
				//代理失败时改为直连重试
				if (haveProxy) {					
					haveProxy = false;
					continue;
				}
				else
				{
					ex.printStackTrace();				
					return;
				}
			}
		
		}
	}
	
	/**
	 * GETs the request URL, through the proxy when haveProxy is true, and keeps the reply stream.
	 * Failures are logged and never thrown. For commands 901, 905 or 909 from the login screen,
	 * the server-not-responding toast is shown only once, tracked by HasShowSeverNotResponse.
	 */
	private void makeConnectionMessage(boolean haveProxy) {
		try {
			int andriod = Integer.parseInt(android.os.Build.VERSION.SDK);//2.2以下关闭keepAlive
			if(andriod < 8){
				System.setProperty("http.keepAlive", "false");
			}


			String urlt = request.getWmlUrl();
			urlt = encode(urlt, "UTF-8");//处理中文字符
			mURL = new URL(urlt);	
			
			if(haveProxy){
	           if( Network.sPort<= 0 ) {
		           	Network.sPort=80;//尝试默认端口80
		        }
	           	Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.sProxy, Network.sPort));
			
	           	conn = (HttpURLConnection) mURL.openConnection(proxy);
			}
			else
			{
				conn = (HttpURLConnection) mURL.openConnection();
			}
	        
		    // When no connection object is returned, a toast is shown on the current activity, if
		    // there is one, and no stream is opened.
		    if (conn == null) {
				if(DzhApplication.getAppInstance().getCurActivity() != null)
	    		DzhApplication.getAppInstance().getCurActivity().showToastLong("连接失败");
				return;
			}
			
			// Any timeout below 1000 ms falls back to 60000 for both connect and read; for
			// example, 500 becomes 60000, while 15000 stays 15000.
			int flag = ICBCConfiguration.timeOut;
			if(flag < 1000){
				flag = 60000;
			}else{
			flag= ICBCConfiguration.timeOut;
			}
			Functions.Log("makeConnectionMessage 连接超时、读超时" + flag);
			conn.setConnectTimeout(flag);
			conn.setReadTimeout(flag);
			
			conn.setRequestProperty("accept", "*/*");//类型
			
	
			conn.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.5 fullversion:16000");
			
			conn.connect();
			
			inputStream = conn.getInputStream();//获取服务器状态
	        
		} catch (Exception ex) {
			Functions.Log("发送Http请求异常"+request.getCommId());
			Functions.Log(ex);
			// The toast is limited to these login commands sent from the login screen while that
			// screen is the current activity.
			if((request.getCommId() == 901 || request.getCommId() == 909 || request.getCommId() == 905 )&& request.getScreenId() == LoginActivity.getInstance().getScreenId() && DzhApplication.getAppInstance().getCurActivity() instanceof LoginActivity){
	            	if(!((LoginActivity)DzhApplication.getAppInstance().getCurActivity()).HasShowSeverNotResponse){
	            		if(DzhApplication.getAppInstance().getCurActivity() != null)
	    	    		DzhApplication.getAppInstance().getCurActivity().dismissNetLoadingDialog();
	            		DzhApplication.getAppInstance().getCurActivity().showToastLong(DzhApplication.getAppInstance().getCurActivity().getString(R.string.server_not_response));
	            		((LoginActivity)DzhApplication.getAppInstance().getCurActivity()).HasShowSeverNotResponse = true;
	            	}
	            	
	            	return;
	            
	            }
		}	
	}
	
	/**
	 * POSTs the request body directly, never through a proxy, with the same timeout rule and
	 * failure handling as makeConnectionMessage.
	 */
	private void makeConnectionMessagePost(){
		try {
			String urlt = request.getWmlUrl();
			urlt = encode(urlt, "UTF-8");//处理中文字符
			mURL = new URL(urlt);	
			conn = (HttpURLConnection) mURL.openConnection();
			
			if (conn == null) {
				throw new IOException("URLConnection instance is null");
			}

			conn.setRequestMethod("POST");
			
			conn.setUseCaches(false);
			conn.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.5 fullversion:16000F-EBANKPTT");
			
			conn.setDoInput(true);
			conn.setDoOutput(true);
			
			int flag = ICBCConfiguration.timeOut;
			if(flag < 1000){
				flag = 60000;
			}else{
			flag= ICBCConfiguration.timeOut;
			}
			Functions.Log("makeConnectionMessagePost连接超时、读超时" + flag);
			conn.setConnectTimeout(flag);
			conn.setReadTimeout(flag);

			byte[] content = request.getContent();

			if (content != null) {
				conn.setRequestProperty("Content-Length",
						String.valueOf(content.length));
			}
					
			if (content != null) {
				outputStream = conn.getOutputStream();
								
				outputStream.write(content);
				outputStream.flush();
			}

			inputStream = conn.getInputStream();
			
		} catch (Exception ex) {
			Functions.Log("发送Http请求异常"+request.getCommId());
			Functions.Log(ex);
			if((request.getCommId() == 901 || request.getCommId() == 909 || request.getCommId() == 905 )&& request.getScreenId() == LoginActivity.getInstance().getScreenId() && DzhApplication.getAppInstance().getCurActivity() instanceof LoginActivity){
	            	if(!((LoginActivity)DzhApplication.getAppInstance().getCurActivity()).HasShowSeverNotResponse){
	            		if(DzhApplication.getAppInstance().getCurActivity() != null)
	    	    		DzhApplication.getAppInstance().getCurActivity().dismissNetLoadingDialog();
	            		DzhApplication.getAppInstance().getCurActivity().showToastLong(DzhApplication.getAppInstance().getCurActivity().getString(R.string.server_not_response));
	            		((LoginActivity)DzhApplication.getAppInstance().getCurActivity()).HasShowSeverNotResponse = true;
	            	}
	            	
	            	return;
	            
	            }
		}

	}
	
	/**
	 * Same POST as makeConnectionMessagePost, but exceptions propagate, so receiveResponse prints
	 * them and returns null.
	 */
	private void makeConnectionUpdate() throws IOException {
				
		String urlt = request.getWmlUrl();
		
		urlt = encode(urlt, "UTF-8");
		mURL = new URL(urlt);	

		conn = (HttpURLConnection) mURL.openConnection();
	
		if (conn == null) {
			throw new IOException("URLConnection instance is null");
		}
	
	    conn.setRequestMethod("POST");
		
		conn.setUseCaches(false);
		conn.setRequestProperty("User-agent", "ICBCAndroidCS 1.0.1.5 fullversion:16000F-EBANKPTT");
		
		conn.setDoInput(true);
		conn.setDoOutput(true);
		
		int flag = ICBCConfiguration.timeOut;
		if(flag < 1000){
			flag = 60000;
		}else{
		flag= ICBCConfiguration.timeOut;
		}
		Functions.Log("makeConnectionUpdate连接超时、读超时" + flag);
		conn.setConnectTimeout(flag);
		conn.setReadTimeout(flag);
	
		
		
		byte[] content = request.getContent();
	
		
		if (content != null) {
			conn.setRequestProperty("Content-Length",String.valueOf(content.length));
		}
		
		if (content != null) {
			outputStream = conn.getOutputStream();
						
			outputStream.write(content);
			outputStream.flush();
		}
	
		inputStream = conn.getInputStream();

		} 
	
	/**
	 * Delegates the POST to HttpUtils.sendPost with the request's sync parameters and keeps the
	 * returned stream; this path does not open conn.
	 */
	private void makeConnectionSync(boolean haveProxy) throws UnsupportedEncodingException{
		String urlt = request.getWmlUrl();
		urlt = encode(urlt, "UTF-8");//处理中文字符
		inputStream =HttpUtils.sendPost(urlt,request.getmSyncParam());
	}
	
	/**
	 * POSTs the body to the trade server, through the proxy when one is set, with no retry, and
	 * lets exceptions propagate. receiveResponse then sizes the read from the reply's
	 * content-length.
	 */
	private void makeConnectionTrade() throws IOException {
		Functions.Log("Globe.serTradeIP = "+Network.sSerTradeIP);
		
		mURL = new URL("http://"+Network.sSerTradeIP);
			
		if( Network.sProxy != null && Network.sProxy.length() > 0 ){
				
			if( Network.sPort<= 0 ) {
	           	Network.sPort=80;//尝试默认端口80
		    }
	       	Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.sProxy, Network.sPort));
			
	       	conn = (HttpURLConnection) mURL.openConnection(proxy);
		}
		else
		{
			conn = (HttpURLConnection) mURL.openConnection();
		}
			
		if (conn == null) {
			throw new IOException("URLConnection instance is null");
		}

		//连接超时10S
		conn.setConnectTimeout(10000);
			
		conn.setRequestProperty("accept", "*/*");

		conn.setRequestProperty("connection", "Keep-Alive");

		conn.setRequestProperty("Content-Type","application/octet-stream");
		
		conn.setRequestMethod("POST");
		
		Functions.Log("conn over");
		
		conn.setUseCaches(false);
		conn.setDoInput(true);
		conn.setDoOutput(true);				
		
		byte[] content = request.getContent();
		
		Functions.Log("getContent over");
		
		if (content != null) {
			conn.setRequestProperty("Content-Length",String.valueOf(content.length));
		}
		
		if (content != null) {
			outputStream = conn.getOutputStream();
			
			outputStream.write(content);
			outputStream.flush();// 发送到服务器
		}
		
		inputStream = conn.getInputStream();//获取服务器状态
	
	}
	
		/**
		 * Same as makeConnectionTrade but sent to the hang server. It also stores the reply's
		 * content length in len, which is -1 when the header is absent.
		 */
		private void makeConnectionTradeHang() throws IOException {
			Functions.Log("Globe.serTradeHangIP = "+Network.sSerHangIP);
			
			mURL = new URL("http://"+Network.sSerHangIP);
				
			if( Network.sProxy != null && Network.sProxy.length() > 0 ){
					
				if( Network.sPort<= 0 ) {
		           	Network.sPort=80;//尝试默认端口80
			    }
		       	Proxy proxy = new Proxy(Proxy.Type.HTTP, new InetSocketAddress(Network.sProxy, Network.sPort));
				
		       	conn = (HttpURLConnection) mURL.openConnection(proxy);
			}
			else
			{
				conn = (HttpURLConnection) mURL.openConnection();
			}
				
			if (conn == null) {
				throw new IOException("URLConnection instance is null");
			}

			//连接超时10S
			conn.setConnectTimeout(10000);
				
			conn.setRequestProperty("accept", "*/*");

			conn.setRequestProperty("connection", "Keep-Alive");

			conn.setRequestProperty("Content-Type","application/octet-stream");
			
			conn.setRequestMethod("POST");
			
			Functions.Log("conn over");
			
			conn.setUseCaches(false);
			conn.setDoInput(true);
			conn.setDoOutput(true);				
			
			byte[] content = request.getContent();
			
			Functions.Log("getContent over");
			
			if (content != null) {
				conn.setRequestProperty("Content-Length",String.valueOf(content.length));
			}
			
			if (content != null) {
				outputStream = conn.getOutputStream();
				
				outputStream.write(content);
				outputStream.flush();// 发送到服务器
			}
			
			// getContentLength sends the request and reads the headers before the body stream is
			// taken.
			len = conn.getContentLength();
			inputStream = conn.getInputStream();//获取服务器状态
		
		}

	/**
	 * With len above 0, reads exactly len bytes into one array, looping because read may return
	 * fewer bytes than asked, and throws if the stream ends early (for example, 300 of 512).
	 * Otherwise it copies bytes one at a time until the stream ends, so an empty body gives an
	 * empty array.
	 */
	private byte[] readByteStream() throws IOException 
	{
		byte[] result = null;
		if (len > 0)
		{
			byte[] b = new byte[len];
			int hasRead = 0;

			while (hasRead < len) {
				int read = inputStream.read(b,hasRead, len - hasRead);
				if (read == -1)
					break;
				hasRead += read;
			}
			if (hasRead != len)
				throw new IOException("数据未收全: " + hasRead + "/" + len);

			return b;
		} 
		else 
		{
			ByteArrayOutputStream stream = new ByteArrayOutputStream(1024);
			
			while (true) {
				int i = inputStream.read();
				if (i == -1)
					break;
				stream.write(i);
			}
			
			result = stream.toByteArray();
		}
		return result;
	}
	
}
