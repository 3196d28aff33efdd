/*
 * Routes outgoing requests to a socket or HTTP handler, tracks modal requests until their replies
 * arrive, and passes each reply to the bootstrap, login, screen, warning and widget code.
 * sendRequest enqueues a request and gives it a pipe index; when the request is modal, it also
 * shows the loading dialog and adds the request to blockingPipes. dispatchResponses, called from
 * outside, takes at most one reply per handler, passes it to handleResponse and then unblocks the
 * matching entry. checkTimeouts runs the other half of the loop: it times out the oldest blocked
 * request, polls the handlers for errors, and rebuilds the socket through reconnect after five
 * pipe timeouts in a row or a socket error. The blocking lists are static, so every instance
 * shares them.
 */
package com.icbc.invest.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.R;
import com.icbc.invest.WarnActivity;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.http.HttpHandler;
import com.icbc.invest.listener.Refreshable;
import com.icbc.invest.login.LoginManager;
import com.icbc.invest.marketwidget.MarketWidgetService;
import com.icbc.invest.socket.SocketHandler;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.BrowserScreen;
import com.icbc.service.WarningService;

import java.util.ArrayList;
import java.util.Hashtable;

public class RequestDispatcher implements NetCallback {

	/**
	 * Modal market requests waiting for a reply, kept in send order; only the first one is checked
	 * for timeout.
	 */
	private static ArrayList<HttpRequest2> blockingPipes = new ArrayList<HttpRequest2>();
	/**
	 * Trade requests waiting for a reply; only the head is matched by unblockTrade and timed out
	 * by checkHandlerErrors.
	 */
	private static ArrayList<HttpRequest2> blockingTrades = new ArrayList<HttpRequest2>();
	private static ArrayList<HttpRequest2> pendingPackets = new ArrayList<HttpRequest2>();

	public static int networkType = 0;

	public static int serverChoice = 0;
	public static String statusText = "";
	public static String proxyHost = null;

	public static int proxyPort = 0;
	public static String baseUrl = AppConfig.marketQuotationServerAddr;
	public static String serverHost = "";
	public static String tradeServerAddr = "";
	public static String tradeServerHost = "";

	public static int requestLength = 0;
	public static int responseLength = 0;

	private static String encoding = "UTF-8";

	private WindowsManager windowsManager;
	private WarningService warningService;
	private MarketWidgetService marketWidgetService;

	protected HttpRequest2 currentRequest = null;
	/**
	 * Holds one request per screen, keyed by the screen id as a string; adding another for the
	 * same screen replaces the first, and resendForScreen resends the current screen's entry.
	 */
	protected Hashtable<String, HttpRequest2> autoRequests = new Hashtable<String, HttpRequest2>();

	public HttpHandler httpHandler = null;
	public SocketHandler socketHandler = null;
	protected HttpRequest2 lastRequest = null;

	public SocketHandler tradeSocketHandler = null;
	public HttpHandler tradeHttpHandler = null;
	public SocketHandler marketSocketHandler = null;

	public HttpRequest2 fallbackRequest = null;

	/**
	 * Last pipe index handed out; see nextPipeIndex.
	 */
	private byte sequence = 0;

	public int timeoutCount = 0;
	public static int serverPort;
	public static int tradeServerPort;

	/**
	 * Removes the first blocked request whose pipe index matches the reply and dismisses the dialog
	 * once the list is empty. Nothing happens without a windowsManager.
	 */
	private void unblockPipe(int pipeIndex) {
		// Pipe indexes wrap and can repeat, so when two blocked requests share an index the
		// earlier one is removed first.
		InvestUtils.logError("Unblock PipeIndex:", pipeIndex + "");
		if (windowsManager != null) {
			synchronized (blockingPipes) {
				if (!blockingPipes.isEmpty()) {
					int index = -1;
					boolean found = false;

					// 确认返回的 pipe
					for (int i = 0; i < blockingPipes.size(); i++) {
						HttpRequest2 request = blockingPipes.get(i);
						if (request.getPipeIndex() == pipeIndex) {
							found = true;
							index = i;
							break;
						}
					}

					if (found) {
						InvestUtils.logError("done Unblock Market PipeIndex:", pipeIndex + "");

						// Remove if index is found.
						blockingPipes.remove(index);
						timeoutCount = 0;

						// Remove blocking if no more requests.
						if (blockingPipes.isEmpty()) {
							windowsManager.dismissNetLoadingDialog();
						}
					}
				}
			}
		}
	}

	/**
	 * Unlike unblockPipe, this looks only at the head of the list and matches the request type
	 * against the reply code, so a reply for a later request leaves the list unchanged.
	 */
	private void unblockTrade(int commId) {
		InvestUtils.logError("Unblock CommId:", commId + "");
		if (windowsManager != null) {
			synchronized (blockingTrades) {
				if (!blockingTrades.isEmpty()
						&& blockingTrades.get(0).getRequestType() == commId) {
					InvestUtils.logError("done Unblock Trade CommId:", commId + "");
					blockingTrades.remove(0);

					// Remove blocking if no more requests.
					if (blockingTrades.isEmpty()) {
						windowsManager.dismissNetLoadingDialog();
					}
				}
			}
		}
	}

	/**
	 * Drops every blocked request, not just the timed-out one, then stops the socket and HTTP
	 * handlers. closeSocketHandler sets socketHandler to null, so the next socket request builds a
	 * new one.
	 */
	private void onPipeTimeout(HttpRequest2 request) {
		if (windowsManager != null
				&& windowsManager instanceof Refreshable) {
			((Refreshable) windowsManager).refresh();
		}
		blockingPipes.clear();

		// Debug log.
		InvestUtils.logError(RequestDispatcher.this.toString(),
				"timeout dissmiss dialog");
		InvestUtils.logError("Network Block TimeOut", request
				.getRequestType()
				+ "" + "PipeIndex:" + request.getPipeIndex() + " " + "First PackId:"
				+ request.getPacketType());
		closeSocketHandler();

		if (httpHandler != null)
			httpHandler.stop();

		onNetworkError(new Exception("Network Block TimeOut"));
	}

	/**
	 * Clears the queues, then gives up if BootstrapManager reports no network. A connect timeout
	 * or a reached fallback limit resets the net config, unless the retry limit is also reached,
	 * in which case nothing more is done. Any other error goes straight to incrementRetry and
	 * resendInitPacket on the same config. Example: a SendingFailedException from checkSendQueue,
	 * with the fallback limit not reached, only counts a retry and resends the device-info packet.
	 */
	private void reconnect(Exception e) {
		boolean isExceedLimit = false;
		boolean retryMarketServer = true;

		clearQueues();

		if (!BootstrapManager.getInstance().isNetworkConnected()) {
			InvestUtils.printDebug("network statue is N/A, reconnection abort...");
			return;
		}

		BootstrapManager bootstrapManager = BootstrapManager.getInstance();

		// 判断是否需要向Dispatch请求最新的连接信息
		if ((e instanceof ConnectTimeoutException) || bootstrapManager.isFallbackLimitReached()) {
			if (bootstrapManager.isRetryLimitReached()) {
				InvestUtils.printDebug(">>> exceed Max retry time, re-connecting server stoped...");
				isExceedLimit = true;
			} else {
				bootstrapManager.resetNetConfig();
				retryMarketServer = false;
			}
		}

		InvestUtils.printDebug(">>> Network Exception | current reconnecting type: "
				+ (retryMarketServer ? " Market Srv" : "Dispatch Srv"));

		if (!isExceedLimit) {
			//增加连接的次数
			bootstrapManager.incrementRetry();
			resendInitPacket();
		}
	}

	/**
	 * Trade counterpart of onPipeTimeout: it dismisses the dialog, drops all blocked trades and
	 * stops both trade handlers.
	 */
	private void onTradeTimeout(HttpRequest2 request) {
		if (windowsManager != null) {
			windowsManager.dismissNetLoadingDialog();
		}

		blockingTrades.clear();

		InvestUtils.logError(RequestDispatcher.this.toString(),
				"trade timeout dissmiss dialog");
		InvestUtils.logError("Network Trade Block TimeOut CommID:",
				request.getRequestType() + "");
		if (tradeSocketHandler != null) {
			tradeSocketHandler.stop();
		}

		if (tradeHttpHandler != null) {
			tradeHttpHandler.stop();
		}

		onNetworkError(new Exception("Network Block TimeOut"));
	}

	/**
	 * Trade errors stop the failing handler and are reported, but unlike market socket errors they
	 * do not lead to a reconnect.
	 */
	private void checkHandlerErrors() {
		if (tradeSocketHandler != null) {
			Exception ex = tradeSocketHandler.pollError();
			if (ex != null) {
				// Stop socket connection.
				tradeSocketHandler.stop();
				onNetworkError(ex);
			}
		}

		if (tradeHttpHandler != null) {
			Exception ex = tradeHttpHandler.pollError();
			if (ex != null) {
				// Stop http connection.
				tradeHttpHandler.stop();
				onNetworkError(ex);
			}
		}
		synchronized (blockingTrades) {
			if (!blockingTrades.isEmpty()) {
				// 超时检测
				HttpRequest2 request = blockingTrades.get(0);
				if (request.isTimedOut()) {
					onTradeTimeout(request);
				}
			}
		}
	}
	/**
	 * timeoutCount counts timeouts in a row and is reset by any answered blocking request. Reconnect
	 * starts on the fifth, after onPipeTimeout has already run.
	 */
	private void checkSendQueue() {
		boolean timedouted = false;
		synchronized (blockingPipes) {
			// Only the head is tested, and because onPipeTimeout clears the list, a single timeout
			// discards every blocked request.
			if (!blockingPipes.isEmpty() && blockingPipes.get(0).isTimedOut()) {
				timeoutCount++;
				// 连续超时超过 4 次后重连
				if (timeoutCount > 4) {
					timedouted = true;
					timeoutCount = 0;
				}
				onPipeTimeout(blockingPipes.get(0));
			}
		}

		// This is an else-if, so in a round that reconnects on timeout the socket error state is
		// not polled.
		if (timedouted) {// 网络异常
			Exception ex = new SendingFailedException("Send timeout");
			reconnect(ex);
		} else if (socketHandler != null) {
			// Check error state periodically.
			Exception ex = socketHandler.pollError();
			if (ex != null) {
				InvestUtils.printDebug(">>>Network Exception: " + ex + ex.getMessage());
				// Stop socket connection.
				closeSocketHandler();
				onNetworkError(ex);
				// The screen is told about the error before reconnect replaces the socket, which
				// closeSocketHandler has already stopped.
				reconnect(ex);
			}
		}

		if (httpHandler != null) {
			// Check error state periodically.
			Exception ex = httpHandler.pollError();
			if (ex != null) {
				// Stop http connection.
				httpHandler.stop();
				onNetworkError(ex);
			}
		}
		
	}

	/**
	 * Returns true if any network of any type reports CONNECTED; unlike isConnected, it asks the
	 * system rather than reading AppState.
	 */
	private boolean isNetworkConnected() {
		boolean mobile = false;

		// 获取网络连接管理的对象
		ConnectivityManager connectivityManager = (ConnectivityManager) ICBCApplication
				.getInstance().getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo netInfos[] = connectivityManager.getAllNetworkInfo();

		// 只要有一种网络处于连接状态即视为网络可用
		if (netInfos != null) {
			for (int i = 0; i < netInfos.length; i++) {
				NetworkInfo netInfo = netInfos[i];
				if (netInfo.getState() == NetworkInfo.State.CONNECTED) {
					mobile = true;
					break;
				}
			}
		}
		return mobile;
	}

	/**
	 * Wraps to 0 after 127, so pipe indexes stay in 0..127 and can repeat.
	 */
	private byte nextPipeIndex() {
		sequence++;
		if (sequence < 0) {
			sequence = 0;
		}
		return sequence;
	}

	/**
	 * Socket replies are always handled, and each handler gives up at most one reply per call. A
	 * reply is handled before its pipe is unblocked, so the loading dialog closes only after the
	 * screen has processed it.
	 */
	private void dispatchMarketResults() {
		if (socketHandler != null) {
			// Handle response
			ResponsePacket response = socketHandler.pollResponse();
			if (response != null) {
				handleResponse(response);
				unblockPipe(response.getPipeIndex());
			}
		}
		if (httpHandler != null) {
			// Handle response
			ResponsePacket response = httpHandler.pollResponse();
			if (response != null) {
				// Replies with screen id 111111 are dropped without unblocking their pipe.
				if (response.getScreenId() != 111111) {
					handleResponse(response);
					unblockPipe(response.getPipeIndex());
				}
			}
		}
	}

	/**
	 * Trade replies are matched by their code rather than by pipe index.
	 */
	private void dispatchTradeResults() {
		if (tradeSocketHandler != null) {
			// Handle response
			ResponsePacket response = tradeSocketHandler.pollResponse();
			if (response != null) {
				handleResponse(response);
				unblockTrade(response.getCode());
			}
		}

		if (tradeHttpHandler != null) {
			// Handle response
			ResponsePacket response = tradeHttpHandler.pollResponse();
			if (response != null) {
				if (response.getScreenId() != 111111) {
					handleResponse(response);
					unblockTrade(response.getCode());
				}
			}
		}
	}

	/**
	 * Market checks run before trade checks.
	 */
	public void checkTimeouts() {
		checkSendQueue();
		checkHandlerErrors();
	}

	public void setWindowsManager(WindowsManager windowsManager) {
		this.windowsManager = windowsManager;
	}

	public void setMarketWidgetService(MarketWidgetService marketWidgetService) {
		this.marketWidgetService = marketWidgetService;
	}

	public void addAutoRequest(HttpRequest2 request) {
		if (request != null) {
			autoRequests.put("" + request.getScreenId(), request);
		}
	}

	/**
	 * While AppState reports the network as down, the request is neither queued nor blocked. A
	 * modal request with the screen on shows the network toast once per screen class. If the
	 * system does report a connected network, the flag is set back, BaseThread is restarted and
	 * BootstrapManager reconnects.
	 */
	public void sendRequest(HttpRequest2 request, boolean modal) {
		if (request != null) {
			if (!isConnected()) {
				//通知主页面消灭掉所有的显示弹出框
				if (windowsManager != null) {
					windowsManager.dismissNetLoadingDialog();
					//当有网络请求的时候,判读当前屏是否在暗屏的时候
					if (modal
							&& InvestUtils
									.isScreenOn(windowsManager.getApplicationContext())) {
						// 检查是否需要显示网络异常提示
						boolean error = false;
						DatabaseManager dbObj = DatabaseManager.getInstance();
						String name = windowsManager.getClass().getSimpleName();
						// The flag is stored under the screen's class simple name; a stored 0
						// means the toast has not yet been shown for that screen.
						error = dbObj.getInt(name) == 0;
						if (error) {
							windowsManager.showToast(R.string.network_exception);
							// show once.
							dbObj.putInt(name, 1);
						}
					}
				}

				if (isNetworkConnected()) {//如果当前网络可用
					AppState.netAvailable = true;
					BaseThread.getInstance().getNetManager().clearQueues();
					BaseThread.getInstance().requestRefresh();
					BaseThread.getInstance().stop();
					BaseThread.getInstance().dismissNetLoading();
					BaseThread.getInstance().restart();
					BaseThread.getInstance().getNetManager()
							.closeSocketHandler();
					try {
						// 重新检查代理
						BootstrapManager.getInstance().updateProxy();
						// 启动现有的连接
						BootstrapManager.getInstance().reconnect();
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
			} else {
				// Type 0 goes to the socket; every other type goes over HTTP.
				if (request.getType() == 0) {// socket连接,网络正常
					// A new socket first sends the device-info request; the caller's request is
					// enqueued after it, unless it is a device-info request itself.
					if (socketHandler == null) {// 初始化

						InvestUtils.logError("Base@@@", "socketHandler new");
						socketHandler = new SocketHandler(RequestDispatcher.this);//开启一个用于被轮训的Socket
						socketHandler.connect();

						//发送设备信息并等待回应
						HttpRequest2 deviceRequest = BootstrapManager.getInstance().createDeviceInfoRequest();
						socketHandler.enqueueRequest(deviceRequest);
						// Comparing packet types keeps a device-info request from being queued
						// twice on a fresh socket.
						if (request.getPacketType() != deviceRequest.getPacketType()) {
							socketHandler.enqueueRequest(request);
						}
						
					} else {
						// A handler that is neither reading nor active is reconnected before the
						// request is queued.
						if (!socketHandler.isReading() && !socketHandler.isActive()) {
							socketHandler.connect();
							socketHandler.enqueueRequest(request);
						} else {// 连接正常，进行请求
							InvestUtils.logError("Base@@@",
									"socketHandler.sendRequest");
							socketHandler.enqueueRequest(request);
						}
					}
				} else {
					if (httpHandler == null) {
						httpHandler = new HttpHandler(RequestDispatcher.this);
					}
					InvestUtils.logError("Base@@@", "httpHandler send");
					httpHandler.enqueue(request);
				}

				// A pipe index of -1 means unassigned. It is set after enqueueing, and must be set
				// before blocking so unblockPipe can match it.
				if (request.getPipeIndex() == -1) {
					request.setPipeIndex(nextPipeIndex());
				}
				InvestUtils.logError("Send PipeIndex:", request.getPipeIndex()
						+ "");

				// 显示加载框
				if (modal) {
					// The request is blocked even when there is no windowsManager, so its timeout
					// still counts.
					if (windowsManager != null) {
						windowsManager.showNetLoadingDialog();
					}
					InvestUtils.printDebug("显示正在加载1");

					synchronized (blockingPipes) {
						InvestUtils.logError("Blocking PipeIndex:",
								request.getPipeIndex() + "");
						blockingPipes.add(request);//显示加载框,循环轮询是否有超时情况
					}
				}
			}
		}
	}

	/**
	 * Trade request id 111111 skips the manager callbacks and httpCompleted, but httpCompleted_Base and
	 * _Later still run.
	 */
	public void handleResponse(ResponsePacket response) {

		if (null != response && response.getTradeRequestId() != 111111) {
			try {
				BootstrapManager.getInstance().dispatchResponse(response);
				LoginManager loginMgr = LoginManager.getInstance();
				loginMgr.onResponse(response);
			} catch (Exception e) {
				InvestUtils.printDebug("异常completed1");
				e.printStackTrace();
			}
		}

		// Replies for the current screen, or with screen id 0, go to the window; all others go to
		// warningService, whose exceptions are ignored.
		if (windowsManager != null
				&& (windowsManager.getScreenId() == response.getScreenId() || response
						.getScreenId() == 0)) {
			windowsManager.dismissFloatGressBar();
			if (response != null) {
				try {
					
					windowsManager.httpCompleted_Base(response);
					if (response.getTradeRequestId() != 111111) {
						windowsManager.httpCompleted(response);
					}
					windowsManager.httpCompleted_Later(response);
				} catch (Exception e) {
					e.printStackTrace();
					windowsManager.dismissNetLoadingDialog();
				}
			}
			windowsManager.resetFlashIndex();
		} else {
			if (warningService != null) {
				try {
					warningService.handlePacket(response);
				} catch (Exception e) {
				}
			}
		}
		// Replies for screen 3230 also go to marketWidgetService in either case, so
		// setMarketWidgetService must have been called before one arrives.
		if (response.getScreenId() == 3230) {
			marketWidgetService.handleResponse(response);
		}
	}

	public void setWarningService(WarningService warningService) {
		this.warningService = warningService;
	}

	// 浏览器页面出现无消息的网络异常时跳转到提示页面
	public void showWarnActivity(Exception e) {
		// Only an exception with no message, raised on a BrowserScreen, opens WarnActivity with
		// type 1 and closes the screen.
		if (e.getMessage() == null) {
			if (windowsManager != null
					&& windowsManager instanceof BrowserScreen) {
				Intent intent = new Intent();
				intent.setClass(windowsManager,
						WarnActivity.class);
				Bundle extras = new Bundle();
				extras.putInt("type", 1);
				intent.putExtras(extras);
				windowsManager.startActivity(intent);
				windowsManager.finish();
			}
		}
	}

	/**
	 * blockingTrades and autoRequests are left as they are, and the loading dialog is not
	 * dismissed.
	 */
	public void clearQueues() {
		blockingPipes.clear();
		pendingPackets.clear();
	}

	public void removeAutoRequest(HttpRequest2 request) {
		if (request != null) {
			autoRequests.remove("" + request.getScreenId());
		}
	}

	/**
	 * Does nothing without a windowsManager; exceptions from the callbacks are caught, so
	 * resetFlashIndex still runs.
	 */
	public void onNetworkError(Exception error) {
		InvestUtils.logError("netexception", error.toString());
		// Dismiss float progress bar
		if (windowsManager != null) {
			try {
				if (windowsManager instanceof Refreshable) {
					((Refreshable) windowsManager).refresh();
				}
				windowsManager.dismissFloatGressBar();

				InvestUtils.logError(RequestDispatcher.this.toString(),
						"netError");
				showWarnActivity(error);
				windowsManager.httpException(error);
				BootstrapManager.getInstance().onNetworkException(error);
			} catch (Exception e) {
				e.printStackTrace();
			}
			windowsManager.resetFlashIndex();// 恢复成默认闪烁提示文

		}
	}

	/**
	 * Resets the HTTP key and starts a new socket with only the device-info request queued; this
	 * bypasses sendRequest, so the request is not blocked and no dialog appears.
	 */
	public void resendInitPacket() {
		AppState.resetHttpKey();
		// 开启套接字连接并发送初始报
		socketHandler = new SocketHandler(RequestDispatcher.this);
		socketHandler.connect();
		// 构造一个初始报文
		HttpRequest2 packet = BootstrapManager.getInstance().createDeviceInfoRequest();
		// 放入队列中
		socketHandler.enqueueRequest(packet);

		InvestUtils.printDebug(">>> re-send initialization packet 1000 now...");
	}

	/**
	 * 关闭宿主引擎内部的套接字连接
	 */
	public void closeSocketHandler() {
		// 如果当前通信处于连接状态
		if (socketHandler != null) {
			socketHandler.stop();

			// 取消掉连接对象
			socketHandler = null;
		}
	}

	/**
	 * Reads the flag that sendRequest sets back to true once the system reports a network.
	 */
	public boolean isConnected() {

		return AppState.netAvailable;
	}

	public void dispatchResponses() {
		// Handle response data in the main message loop.
		dispatchMarketResults();
		dispatchTradeResults();
	}

	/**
	 * A failing lookup, such as when there is no windowsManager, is swallowed and leaves request
	 * null; the resend is never modal.
	 */
	public void resendForScreen() {
		// Resend request for current screen
		HttpRequest2 request = null;

		try {
			request = autoRequests.get("" + windowsManager.getScreenId());
		} catch (Exception e) {
		}

		if (request != null) {
			sendRequest(request, false);
		}
		if (request == null && windowsManager != null) {
			windowsManager.dismissFloatGressBar();
		}
	}

	/**
	 * 关闭所有套接字和http连接并清空行情队列
	 */
	public void cleanupAll() {
		InvestUtils.logError("Base@@@", "base socket(all) cleanup");
		// 如果当前通信处于连接状态
		if (socketHandler != null) {
			socketHandler.stop();

			// 取消掉连接对象
			socketHandler = null;
		}
		if (httpHandler != null) {
			httpHandler.stop();
			httpHandler = null;
		}

		// 关闭交易引擎宿主的http和套接字连接
		closeTradeHandlers();
		// 清空行情处理队列
		clearQueues();
	}

	/**
	 * 关闭交易引擎宿主的http和套接字连接
	 */
	public void closeTradeHandlers() {
		// 如果当前套接字通信处于连接的状态
		if (tradeSocketHandler != null) {
			// 关闭连接
			tradeSocketHandler.stop();
			tradeSocketHandler = null;
		}
		if (tradeHttpHandler != null) {
			tradeHttpHandler.stop();
			tradeHttpHandler = null;
		}
	}

	/**
	 * Clears only the socket handler's pending requests; HTTP requests stay queued.
	 */
	public void clearRequests() {
		if(socketHandler != null) {
			socketHandler.clearPending();
		}
	}

	// The callers name the same jobs as above under the names below.
	public void send(HttpRequest2 request, boolean modal) {
		sendRequest(request, modal);
	}

	public void stopAll() {
		clearRequests();
	}

	public void close() {
		cleanupAll();
	}
}
