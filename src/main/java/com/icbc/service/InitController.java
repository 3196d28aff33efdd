/*
 * Drives startup as three steps kept in initStep: a version check, then the trade menu, then the
 * market menu, with 3 meaning finished. A Timer calls runInitStep over and over, so a step that
 * got no usable reply is sent again. Each reply comes back on the requesting thread through
 * doHttpRequest into handleResponse, which stores version data in AppState or hands menu text to
 * the menu handlers; these move initStep on and post messages to InitHandler. Requests read
 * screen.getScreenId(), so setScreen has to run before any step is sent.
 */
package com.icbc.service;

import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.AppState;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.http.HttpClient2;
import com.icbc.invest.menu.MenuUpdateUtil;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.MarketMenu;
import com.icbc.invest.widget.MessageDialog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Timer;
import java.util.TimerTask;
import java.util.zip.GZIPInputStream;

import org.json.JSONException;
import org.json.JSONObject;

public class InitController {
	/**
	 * InitHandler built in the constructor; the update dialog listeners and InitHandler itself
	 * post 106 through it to start step two.
	 */
	Handler handler;
	/**
	 * Single shared instance, created by whichever of getInstance or setScreen runs first.
	 */
	private static InitController manager = null;

	private Timer initTimer = null;
	private TimerTask checkTask = null;
	/**
	 * 0 version check, 1 trade menu, 2 market menu, 3 finished; read by the timer task and written
	 * by the reply handlers and by InitHandler.
	 */
	int initStep = 0;

	public int getInitStep() {
		return this.initStep;
	}
	/**
	 * While true, the timer task skips its runs, and InitHandler both reports network failures and
	 * continues the login once the menus arrive; startInitTimer and a reported failure clear it.
	 */
	boolean loginPending = false;
	public void markLoginPending(){
		loginPending = true;
	}

	/**
	 * Resets to step 0 and clears the login flag before scheduling, so a restart always begins
	 * with the version check.
	 */
	public void startInitTimer() {
		InvestUtils.logError("ICBCInitService", "runCheckInitTask");
		initStep = 0;
		loginPending = false;
		if (initTimer == null)
			initTimer = new Timer();
		if (checkTask == null)
			checkTask = new InitCheckTask(this);
		// Runs the first check at once, then every 20000 ms (20 s); after stopInitTimer both
		// fields are null, so fresh objects are built here, since a cancelled Timer or TimerTask
		// cannot be scheduled again.
		initTimer.schedule(checkTask, 0, 20000);
	}

	/**
	 * Sends the request for the current step; it is called from the timer thread, so a step
	 * repeats every period until a reply moves initStep on.
	 */
	public void runInitStep() {
		if (initStep == 0) {
			// updateState 2 means a forced update was reported, so startup stops here.
			if ((AppState.updateState == 2)) {
				// 强制更新时不再继续初始化
				stopInitTimer();
			} else {
				requestVersionCheck();
			}
		} else if (initStep == 1) {
			requestTradeMenu();
		} else if (initStep == 2) {
			requestMarketMenu();
		} else if (initStep == 3) {
			stopInitTimer();
		}
	}

	/**
	 * Marks startup finished, then cancels and drops the timer and the task; a second call only
	 * sets the step again, as both fields are null-checked.
	 */
	public void stopInitTimer() {
		initStep = 3;
		if (initTimer != null) {
			initTimer.cancel();
			initTimer = null;
		}
		if (checkTask != null) {
			checkTask.cancel();
			checkTask = null;
		}

		InvestUtils.logError("ICBCInitService", "destoryTimerTask");
	}

	WindowsManager screen;

	/**
	 * Creates the shared instance if needed and sets the screen on it; that screen supplies the id
	 * for requests, the network check and the broadcast sender.
	 */
	public void setScreen(WindowsManager screen) {
		if(manager == null){
			manager = new InitController();
		}
		manager.screen = screen;
	}

	/**
	 * Private; callers obtain the object through getInstance.
	 */
	private InitController() {
		handler = new InitHandler(this);
	}

	public static InitController getInstance() {
		if (manager == null) {
			manager = new InitController();
		}
		return manager;
	}

	// 动态构建提示框，让它显示 确定？就是下载新版本。
	void showUpdateDialog(int needUpdate) {

		MessageDialog dialog;
		String tips = "发现新版本V" + AppState.newVersion;

		switch (needUpdate) {

		// Optional update, shown at most once per day: the last date shown is kept under
		// sUpdateDay. If it already equals today, no dialog appears and 106 moves straight to step
		// two; otherwise the dialog's buttons post 106.
		case 1:
			// 可选更新
			dialog = ICBCDialog.createTwoButtonDialogWithListeners(
					InvestUtils.getWindowsManager(), tips,
					AppState.updateTips, "立即更新", "暂不提醒",
					new UpdateConfirmListener(this), new UpdateLaterListener(this));

			DatabaseManager db = DatabaseManager.getInstance();
			AppState.updateDay = db.getString("sUpdateDay");
			if (!AppUtils.getCurrentDate().equals(AppState.updateDay)) {
				InvestUtils.getWindowsManager().dismissNetLoadingDialog();
				// 更新提示框
				if (dialog != null) {
					dialog.setCancelable(false);
					dialog.show();
				}
				// Saving today makes any later startup on the same date skip the dialog.
				db.putString("sUpdateDay", AppUtils.getCurrentDate());
			} else {
				handler.sendEmptyMessage(106);
			}
			db.releaseConnections();
			break;
		// Forced update: the only choices are download or exit. Step 3 makes the next timer run
		// stop the timer, and updateState is cleared to 0 once the dialog is up.
		case 2:
			// 强制客户端更新
			dialog = ICBCDialog.createTwoButtonDialogWithListeners(
					InvestUtils.getWindowsManager(), tips,
					AppState.updateTips, "立即更新", "退出",
					new UpdateDownloadListener(this), new UpdateExitListener(this));
			if (dialog != null) {
				dialog.setCancelable(false);
				dialog.show();
			}
			// 强制更新的话那就只有退出再更新了。
			initStep = 3;
			AppState.updateState = 0;
			break;
		}
	}

	/**
	 * Decodes the payload as UTF-8 and dispatches on the code copied from the request: 964 version
	 * check, 900 trade menu, 978 market menu. A null packet, a null screen, an empty or blank
	 * payload and any other code are ignored.
	 */
	void handleResponse(ResponsePacket pk) {
		if (pk == null)
			return;
		// Responses are dropped unless the screen id echoed in the reply matches the
		// current screen.
		if (pk != null && screen != null) {

			if (pk.getScreenId() != screen.getScreenId())
				return;

			if (pk.getPayload() != null) {
				// 根据具体的业务请求形式做不同处理
				String response = null;
				try {
					response = new String(pk.getPayload(), "UTF-8");

				} catch (UnsupportedEncodingException e) {
				}
				if (response == null
						|| (response != null && response.trim().length() == 0))
					return;
				if (pk.getCode() == 964) {
					// 第一个请求响应解析
					try {
						// A missing key throws JSONException, which is only logged here, so no 104
						// is posted and the timer repeats step 0; a non-numeric IsUpdate throws
						// NumberFormatException, which reaches doHttpRequest's catch and is
						// reported as 103.
						JSONObject object = new JSONObject(new String(response));
						AppState.updateState = Integer.parseInt(object.get(
								"IsUpdate").toString());
						// The tips, download path and new version are read only when an update is
						// offered.
						if (AppState.updateState == 1
								|| AppState.updateState == 2) {
							AppState.updateTips = object.get("UpdateTips").toString();
							AppState.updateUrl = object.get("UpdatePath").toString();
							AppState.newVersion = object.get("CurrVersion").toString();
						}
						InvestUtils.logError("ICBCInitService", "第一步响应");
						handler.sendEmptyMessage(104);
					} catch (JSONException e) {
						e.printStackTrace();
					}
				} else if (pk.getCode() == 978) {
					// 第二个行情的菜单
					handleQuotationMenu(response);
				} else if (pk.getCode() == 900) {
					// 第二个交易的菜单
					handleTradeMenu(response);
				}
			}
		}
	}

	/**
	 * Saves the trade menu, moves to step 2, notifies receivers by broadcast and asks for the
	 * market menu at once rather than waiting for the next timer run.
	 */
	private void handleTradeMenu(String response) {
		InvestUtils.logError("ICBCInitService", "第二步响应--交易菜单" + response);
		MenuUpdateUtil.updateMenu(response);
		initStep = 2;
		Intent menuIntent = new Intent("com.icbc.invest.TRADE_MENU_DOWNLOADED");
		screen.sendBroadcast(menuIntent);
		requestMarketMenu();
	}

	/**
	 * On a successful parse startup ends and 105 is posted whether or not the menu changed; only a
	 * changed menu (isUpdateMenu not 0) is saved under MarketFragmentMenu, flagged in AppConfig
	 * and broadcast with its raw text. A parse failure leaves the timer running and sets step 2,
	 * so the next run asks for the market menu again.
	 */
	private void handleQuotationMenu(String response) {
		DebugLog.logError("MenuDownloadedReceiver", "decodeQuotationMenu----------------");
		InvestUtils.logError("ICBCInitService", "第二步响应--行情菜单" + response);
		try {
			MarketMenu menu = MenuUtil.parseMarketMenu(response, true);
			initStep = 3;
			stopInitTimer();
			if (menu.getIsUpdateMenu() == 0) {
				handler.sendEmptyMessage(105);
				return;
			}

			DatabaseManager db = DatabaseManager.getInstance();
			db.putString("MarketFragmentMenu", response);
			
			AppConfig.marketMenuUpdated = true;

			handler.sendEmptyMessage(105);
			
			Intent menuIntent = new Intent("com.icbc.invest.MENU_DOWNLOADED");
			menuIntent.putExtra("menu_data", response);
			screen.sendBroadcast(menuIntent);
			InvestUtils.logError("sendBroadcast", "sendBroadcast");

		} catch (Exception e) {
			e.printStackTrace();
			initStep = 2;
		}
	}

	/**
	 * With no network connection, a message carrying the error text is posted with what 0.
	 * Otherwise only a request with a null or empty body goes to doHttpRequest, which runs on the
	 * calling thread.
	 */
	public void sendRequest(HttpRequest2 request, boolean isAsynRequiered) {
		if (screen != null) {
			if (!AppUtils.isNetworkConnected(screen)) {
				Message msg = new Message();
				msg.obj = screen.getResources().getString(R.string.network_unavaiable_msg);
				handler.sendMessage(msg);
			} else {
				byte[] body = request.getData();
				if (body == null
						|| (body != null && body.length == 0)) {
					doHttpRequest(true, request);
				}
			}
		}
	}

	/**
	 * Blocking request whose reply is handed straight to handleResponse; a status other than 200,
	 * or any exception, including one thrown inside handleResponse, posts 103 with a message text.
	 */
	void doHttpRequest(boolean iSnyn, HttpRequest2 pcg) {
		HttpURLConnection conn = null;
		try {
			// Below API level 8, keep-alive is switched off for the whole process through the
			// system property.
			if (Integer.parseInt(Build.VERSION.SDK) < 8) {
				System.setProperty("http.keepAlive", "false");
			}
			String url = pcg.getUrl();
			InvestUtils.printDebug("初始化请求：" + url);
			String encodeURl = HttpClient2.encodeChineseChars(url, "UTF-8");
			conn = (HttpURLConnection) new URL(encodeURl).openConnection();
			conn.setRequestProperty("Accept-Encoding", "gzip");

			// A configured timeout under 1000 ms, 0 included, falls back to 60000 ms for both
			// connect and read; for example, 500 becomes 60000.
			int timeout = AppConfig.timeoutMillis;
			if (timeout < 1000) {
				timeout = 60000;
			}
			conn.setConnectTimeout(timeout);
			conn.setReadTimeout(timeout);
			conn.setRequestProperty("accept", "*/*");
			conn.setRequestProperty("connection", "Keep-Alive");
			conn.setRequestProperty("User-agent", "SampleAndroidCS 1.0.1.6 fullversion:170000");
			conn.connect();
			int rsponseCode = conn.getResponseCode();
			if (rsponseCode == 200) {
				String contentEncoding = conn.getContentEncoding();
				InputStream is = null;
				if (contentEncoding != null && contentEncoding.trim().equalsIgnoreCase("gzip")) {
					is = new GZIPInputStream(conn.getInputStream());
				} else {
					is = conn.getInputStream();
				}
				// When the body is gzip, the content length is the compressed size while the
				// stream yields decompressed bytes, so readStream reads to end of stream instead.
				int length = (is instanceof GZIPInputStream) ? -1 : conn.getContentLength();
				ResponsePacket responsePk = new ResponsePacket();
				responsePk.setTradeRequestId(pcg.getTradeRequestId());
				// The request fields are copied onto the packet, with the screen id stored in the
				// screenId field, so handleResponse can match it to the screen.
				responsePk.setScreenId(pcg.getScreenId());
				responsePk.setRequestCode(pcg.getRequestCode());
				// The request type becomes the packet code that handleResponse dispatches on.
				responsePk.setCode(pcg.getRequestType());
				responsePk.setPipeIndex(pcg.getPipeIndex());
				responsePk.setMarketSign(pcg.getMarketSign());

				byte[] body = readStream(length, is);
				responsePk.setPayload(body);
				// 不经过消息队列，直接解析
				handleResponse(responsePk);
			} else {
				Message msg = new Message();
				msg.obj = ICBCApplication.getInstance().getTopWindow().getString(R.string.failed_to_connect_srv2);
				msg.what = 103;
				handler.sendMessage(msg);
			}

		} catch (Exception e) {
			e.printStackTrace();
			Message msg = new Message();
			msg.obj = ICBCApplication.getInstance().getTopWindow().getString(R.string.network_exception);
			msg.what = 103;
			handler.sendMessage(msg);
		}
	}

	/**
	 * With a positive length it fills a buffer of exactly that size in a loop, because read may
	 * return fewer bytes than asked, and throws IOException if the stream ends early, for example
	 * at 300 of 1000 bytes. A length of 0 or less, such as the -1 used for gzip, reads byte by
	 * byte to the end of the stream.
	 */
	byte[] readStream(int contentLength, InputStream is) throws IOException {
		byte[] buffer = null;
		if (contentLength > 0) {
			buffer = new byte[contentLength];
			int bytesRead = 0;
			int totalBytesRead = 0;
			while (totalBytesRead < contentLength) {
				bytesRead = is.read(buffer, totalBytesRead, contentLength
						- totalBytesRead);
				if (bytesRead == -1)
					break;
				totalBytesRead += bytesRead;
			}

			if (totalBytesRead != contentLength) {
				throw new IOException("数据未收全: " + totalBytesRead + "/"
						+ contentLength);
			}

			return buffer;
		}

		ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
		int b;
		while ((b = is.read()) != -1) {
			bout.write(b);
		}

		buffer = bout.toByteArray();
		return buffer;
	}

	/**
	 * Appends the query (MobileType 0, Flag 1, client version) directly to pttMobileInfoUrl and
	 * uses code 964, so the reply takes the version-check branch.
	 */
	public void requestVersionCheck() {

		DatabaseManager db = DatabaseManager.getInstance();
		// 请求输入参数
		StringBuffer buffer = new StringBuffer();
		buffer.append("MobileType=0&Flag=1&ClientVersion="
				+ AppConfig.appVersionName);

		String requestUrl = AppConfig.pttMobileInfoUrl
				+ buffer.toString();

		HttpRequest2 pcg = new HttpRequest2(requestUrl, 964,
				screen.getScreenId(), 3, screen);
		// 写入日志
		InvestUtils.logError("ICBCInitService", "第一步请求，判断客户端版本是否需要更新");
		sendRequest(pcg, false);

		db.releaseConnections();
	}

	/**
	 * Uses the saved menuVersion, or AppConfig.menuVersion when that is null or blank, and sends
	 * Flag 2 as a parameter map with code 900. The timer can call it, and so can the worker thread
	 * that InitHandler starts for 106.
	 */
	public void requestTradeMenu() {

		String menuVersion = (String) AppUtils.loadObject("menuVersion");// 直接加载
		InvestUtils.printDebug("本地菜单版本号：" + menuVersion);
		if (menuVersion == null
				|| (menuVersion != null && menuVersion.trim().length() == 0)) {
			menuVersion = AppConfig.menuVersion;
		}

		HashMap<String, String> params = new HashMap<String, String>();
		params.put("MobileType", AppConfig.mobileType);
		params.put("Flag", "2");
		// 客户端版本号
		params.put("ClientVersion", AppConfig.appVersionName);
		// 客户端内容版本号
		params.put("MenuVersion", menuVersion);

		HttpRequest2 request = new HttpRequest2(AppConfig.pttMobileInfoUrl, params, 900, screen);

		InvestUtils.logError("ICBCInitService", "第二步请求，交易端菜单文件");
		sendRequest(request, false);
	}

	/**
	 * Uses the same fallback for the market menu version; the query carries Flag 3, and code 978
	 * routes the reply to handleQuotationMenu.
	 */
	public void requestMarketMenu() {
		String marketVersion = (String) AppUtils.loadObject("marketMenuVersion");// 加载对象

		if (marketVersion == null
				|| (marketVersion != null && marketVersion.trim().length() == 0)) {
			marketVersion = AppConfig.marketMenuVersion;
		}

		String url = AppConfig.pttMobileInfoUrl + "MobileType=0&Flag=3&ClientVersion="
				+ AppConfig.appVersionName + "&MenuVersion=" + marketVersion;

		HttpRequest2 request = new HttpRequest2(url, 978,
				screen.getScreenId(), 3, null);

		InvestUtils.logError("ICBCInitService", "第二步请求，行情端菜单文件");
		sendRequest(request, false);

	}
}
