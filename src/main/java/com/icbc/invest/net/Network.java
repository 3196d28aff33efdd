/*
 * Routes the app's requests and responses between the current screen, the warning service and
 * socket or HTTP handlers for a market channel and a trade channel. Requests leave through
 * sendMarketRequest or sendWarningRequest, which create or reconnect handlers lazily and, when a
 * dialog is wanted, record the request in a static blocking list. A polling caller is expected to
 * call dispatchResponse and checkNetEvent repeatedly: the first takes one response per handler,
 * hands it to completed and unblocks the matching request, while the second surfaces handler
 * exceptions and blocking timeouts and turns repeated market timeouts into a reconnect to the
 * dispatch server. Server addresses and handlers sit in static and public fields shared with other
 * classes.
 */
package com.icbc.invest.net;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;

import com.icbc.invest.BaseThread;
import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WarnActivity;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.http.HttpHandler;
import com.icbc.invest.listener.IDataLoadingEventListener;
import com.icbc.invest.login.TradeRequestManager;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.service.WarningService;
import com.icbc.invest.socket.SocketHandler;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.Util;
import com.icbc.invest.view.BrowserScreen;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class Network implements NetListener {
	/**
	 * Requests waiting for an answer while a loading dialog is shown; static, so every Network
	 * instance shares them, and locked on the list itself when requests are added, checked for
	 * timeout or unblocked. Market entries are matched by pipe index.
	 */
	private static ArrayList<Request> mBlockingRequestMarket = new ArrayList<Request>();
	/**
	 * Trade entries are matched by comm id, and only the head entry is ever compared or timed out.
	 */
	private static ArrayList<Request> mBlockingRequestTrade = new ArrayList<Request>();
	/**
	 * Filled by sendWarningRequest when showDialog is set and a window exists.
	 */
	private static ArrayList<Request> mBlockingRequestWarning = new ArrayList<Request>();
	// ---------------------------------------------------
	// 网络设置，网络选择
	public static int sGprsChoice = 0;
	public static int sServerChoice = 0;
	public static String sApn = "";
	public static String sProxy = null;
	public static int sPort = 0;
	public static String sSerHangIP = ICBCConfiguration.severHQLogout;

	public static String sSerHangIP2 = "";
	public static int sSerHangPort;
	/**
	 * Full trade address; the setters below split it into sSerTradeIP2 (element 0 of the split)
	 * and sSerTradePort (element 1 parsed as an int).
	 */
	public static String sSerTradeIP = "";
	public static String sSerTradeIP2 = "";
	public static int sSerTradePort;

	public static int sRequestLength = 0, sResponseLength = 0;
	private static String sCharsetName = "UTF-8";
	protected Request socketFirstRequest = null;
	/**
	 * Automatic requests keyed by the decimal string of their screen id, so each screen holds at
	 * most one and a second put replaces the first.
	 */
	protected Hashtable<String, Request> autoHash = new Hashtable<String, Request>();
	public HttpHandler httpHandler = null;
	public SocketHandler socketHandler = null;

	protected Request socketFirstTradeRequest = null;
	public SocketHandler socketTradeHandler = null; // 交易处理器
	public HttpHandler httpTradeHandler = null;
	private WindowsManager mWindowActivity;

	private WarningService mWarningService;
	public SocketHandler socketGThandler = null;
	public Request socketFirstGTRequest = null;
	/**
	 * Consecutive market blocking timeouts, reset by any unblocked market request or once it
	 * passes 4.
	 */
	public int mTimeoutCount = 0;

	/**
	 * Byte counter behind getPipeIndex; see there for the wrap-around.
	 */
	private byte mPipeIndex = 0;

	// ------------------------------------------
	/**
	 * 设置交易服务器的地址，并解析出IP和端口
	 */
	public static void setSerTradeIP(String tradeIP) {
		// Closing the trade handlers first means no open trade connection keeps using the previous
		// address after it changes.
		BaseThread.getInstance().getNetWork().tradeCleanUp(); // 先把之前的交易close.
		sSerTradeIP = tradeIP;
		String[] adsPort = Functions.getAdsPort(sSerTradeIP);
		sSerTradeIP2 = adsPort[0];
		// parseInt throws NumberFormatException on a non-numeric port, after the two address
		// fields above are already updated.
		sSerTradePort = Integer.parseInt(adsPort[1]);
	}

	/**
	 * 设置连接云草盘的IP地址
	 */
	public static void setSerTradeIPYunCaoPan(final String addr) {
		BaseThread.getInstance().getNetWork().tradeCleanUp(); // 先把之前的交易close.
		// An existing cloud address wins; addr is used only when Globe.CloudAddr is empty, and is
		// then stored there for later calls.
		if (TextUtils.isEmpty(Globe.CloudAddr)) {
			Globe.CloudAddr = addr;
		}
		sSerTradeIP = Globe.CloudAddr;
		// With both addresses empty, sSerTradeIP2 and sSerTradePort keep whatever values they had
		// before.
		if (TextUtils.isEmpty(sSerTradeIP)) {
			return;
		}
		String[] adsPort = Functions.getAdsPort(sSerTradeIP);
		sSerTradeIP2 = adsPort[0];
		sSerTradePort = Integer.parseInt(adsPort[1]);
	}

	public Network() {
	}

	/**
	 * Reads a global flag rather than querying the system; testNetwork is the live check.
	 */
	public boolean checkNet() {
		return Globe.sNetAvailable;
	}

	public void sendRequest(Request req, int current, boolean sessionBegin) {
	}

	public void setCurrentWindow(WindowsManager ca) {
		mWindowActivity = ca;
	}

	public WindowsManager getCurWindow () {
		return mWindowActivity;
	}


	public void setCurrentService(WarningService service) {
		mWarningService = service;
	}

	/**
	 * Asks every stored automatic request to change its live key; an exception from any entry ends
	 * the loop and is ignored.
	 */
	public void autoRequestChangeLiveKey() {
		try {
			Enumeration<String> em=autoHash.keys();
			while(em.hasMoreElements()){
				String id=em.nextElement();
				Request r= autoHash.get(id);
					r.changeLiveKey();
			}
		} catch (Exception ee) {
		}
	}

	/**
	 * Resends the automatic request registered for the current screen's id, then refreshes the
	 * session check while the app is in the foreground.
	 */
	public void autoSend() {
		Functions.Log("Base@@@", "auto send");
		Request req = null;
		try {
			// With no window, getScreenId throws, the catch swallows it and req stays null.
			String key = "" + mWindowActivity.getScreenId();
			key = "" + mWindowActivity.getScreenId();
			req = autoHash.get(key);
		} catch (Exception e) {
		}
		if (req != null) {
			sendMarketRequest(req, false);
		}

		// Nothing to resend, so the progress bar shown for the screen is hidden instead of waiting
		// for a response.
		if (req == null && mWindowActivity != null) {
			mWindowActivity.dismissFloatGressBar();
		}

		if (Util.isRunningForeground()) {
			Util.checkKeepSession();
		}
	}
    /**
     * True when any network the ConnectivityManager reports is CONNECTED; false without a window,
     * because the window supplies the Context.
     */
    private boolean testNetwork() {
    	if (mWindowActivity == null) {
    		return false;
    	}
		ConnectivityManager cm = (ConnectivityManager) mWindowActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo[] infos = cm.getAllNetworkInfo();
        if (infos != null) {
            for (int i = 0; i < infos.length; i++) {
                if (infos[i].getState() == NetworkInfo.State.CONNECTED) {
                	return true;
                }
            }
        }
        return false;
    }
	/**
	 * Nulling the handler makes the next sendMarketRequest build a new one and send the
	 * initialization request first.
	 */
	public void cleanUpMarketSocket() {
		if (socketHandler != null) {
			socketHandler.cleanup();
			socketHandler = null;
		}
	}
	
	/**
	 * Clears the market and warning lists only; the trade list is left as it is.
	 */
	public void cleanupBlockingCheckList() {
		mBlockingRequestMarket.clear();
		mBlockingRequestWarning.clear();
	}

	/**
	 * Market before trade, at most one response from each of up to four handlers per call.
	 */
	public void dispatchResponse() {
		dispatchMarketResponse();
		dispatchTradeResponse();
	}
	
	private void dispatchTradeResponse() {
		if (socketTradeHandler != null) {
			Response r = socketTradeHandler.getResponse();
			if (r != null) {
				completed(r);
				unblockTradeProtocol(r.getCommId());
			}
		}
		if (httpTradeHandler != null) {
			Response r = httpTradeHandler.getResponse();
			// HTTP responses with screen id 111111 are skipped entirely: neither completed nor
			// unblocked.
			if (r != null && r.getScreenId() != 111111) {
				completed(r);
				unblockTradeProtocol(r.getCommId());
			}
		}
	}

	private void dispatchMarketResponse() {
		if (socketHandler != null) {
			Response r = socketHandler.getResponse();
			if (r != null) {
				completed(r);
				unblockMarketProtocol(r.getPipeIndex());
			}	
		}
		if (httpHandler != null) {
			Response r = httpHandler.getResponse();
			if (r != null && r.getScreenId() != 111111) {
				completed(r);
				unblockMarketProtocol(r.getPipeIndex());
			}
		}
	}

	/**
	 * Delivers a response: unless its trade request id is 111111 it first goes to BootstrapManager
	 * and TradeRequestManager, then to the current window when the screen ids match or the
	 * response's id is 0, otherwise to the warning service.
	 */
	public void completed(Response r) {
		if (r != null && r.getTradeRequestId() != 111111) {
			try {
				BootstrapManager.getInstance().httpCompleted(r);
				TradeRequestManager.getInstance().httpCompleted(r);
			} catch (Exception e) {
				Functions.Log("异常completed1");
				e.printStackTrace();
			}

		}
		if (mWindowActivity != null
				&& (mWindowActivity.getScreenId() == r.getScreenId() || r.getScreenId() == 0)) {
			mWindowActivity.dismissFloatGressBar();
			if (r != null) {
				try {
					// Order is Base, then httpCompleted (skipped for trade request id 111111),
					// then Later; an exception from any of them dismisses the loading dialog, and
					// resetFlashIndex runs either way.
					mWindowActivity.httpCompleted_Base(r);
					if (r.getTradeRequestId() != 111111) {
						mWindowActivity.httpCompleted(r);
					}
					mWindowActivity.httpCompleted_Later(r);
					
				} catch (Exception e) {
					e.printStackTrace();
					mWindowActivity.dismissNetLoadingDialog();
				}
			}
			mWindowActivity.resetFlashIndex();
		} else if (mWarningService != null) {
			try {
				mWarningService.httpCompleted(r);
			} catch (Exception e) {
			}
		}
	}

	// ---------------------------------------------------
	private void scheduleNetworkReconnection(Exception exception) {
		boolean connect2devSrv = false;
		boolean reconnectStopped = false;
		// clean blocking check list and dialog
		cleanupBlockingCheckList();

		// check network status
		if (!BootstrapManager.getInstance().isNetworkAvailable()) {
			Functions.Log("network statue is N/A, reconnection abort...");
		} else {
			BootstrapManager bootStrap = BootstrapManager.getInstance();
			// check overtime reconnect count
			if (exception instanceof ConnectTimeoutException || bootStrap.isMaxReconnectTime()) {
				if (bootStrap.isMaxDispatchSrvReconnectTime()) {
					Functions.Log(">>> exceed Max retry time, re-connecting server stoped...");

					reconnectStopped = true;
				} else {
					bootStrap.resetNetConfig();
					connect2devSrv = true;
				}
			}
			Functions.Log(">>> Network Exception | current reconnecting type: " + (connect2devSrv ? "Dispatch Srv" : " Market Srv"));
			if(exception instanceof ConnectTimeoutException && connect2devSrv) {
				bootStrap.addDispatchSrvReconnectCount();
				reconnectDispatchServer();
			}else if (!reconnectStopped) {
				bootStrap.addDispatchSrvReconnectCount();
				reconnectDispatchServer();
			}
		}
	}

	/**
	 * Tells the current window in order: data loading finished, progress bar hidden, browser
	 * redirect check, the window's own handler, then BootstrapManager; with no window the
	 * exception is only logged.
	 */
	@Override
	public void netException(Exception e) {
		Functions.Log("netexception",e.toString());
		if (mWindowActivity != null) {
			try {
				if(mWindowActivity instanceof IDataLoadingEventListener) {
					((IDataLoadingEventListener)mWindowActivity).loadDataComplete();
				}
				mWindowActivity.dismissFloatGressBar();
				Functions.Log(toString(),"netError");
				httpException_Base(e);
				mWindowActivity.httpException(e);


				BootstrapManager.getInstance().httpException(e);
			} catch (Exception ee) {
				ee.printStackTrace();
			}
			mWindowActivity.resetFlashIndex();
		}
	}

	/**
	 * Resets the HTTP key, puts a newly connected handler in socketHandler and sends
	 * BootstrapManager's initialization request on it.
	 */
	public void reconnectDispatchServer() {
		Globe.resetHttpKey();
		socketHandler = new SocketHandler(this);
		socketHandler.connect();
		Request request = BootstrapManager.getInstance().getInitRequest();
		socketHandler.sendRequest(request);
		Functions.Log(">>> re-send initialization packet 1000 now...");
	}

	/**
	 * Shares socketHandler with market requests and rebuilds it when missing or neither reading
	 * nor connecting.
	 */
	public void sendWarningRequest(Request req, boolean showDialog) {
		if (socketHandler == null
				|| (!socketHandler.isActiveReading() && !socketHandler
						.isConnecting())) {
			Functions.Log("Base@@@", "socketWarningHandler new");
			socketHandler = new SocketHandler(this);
			socketHandler.connect();
		}
		Functions.Log("Base@@@", "socketWarningHandler sendData");
		socketHandler.sendRequest(req);
		// A pipe index is assigned only when none is set (-1), so a resent request keeps its index
		// and its blocking match.
		if (req.getPipeIndex() == -1) {
			req.setPipeIndex(getPipeIndex());
		}
		Functions.Log("Send PipeIndex:", "" + req.getPipeIndex());
		if (showDialog  && mWindowActivity != null) {
			
			mWindowActivity.showNetLoadingDialog();
			Functions.Log("显示正在加载2");
			synchronized (mBlockingRequestWarning) {
				Functions.Log("Blocking PipeIndex:", "" + req.getPipeIndex());
				mBlockingRequestWarning.add(req);
			}
		}

	}

	/**
	 * Offline, the request is not sent: the dialog is dismissed, a toast appears only when
	 * showDialog is set and the screen is on, and if the system actually reports a connection the
	 * flag is restored and client state is reset before bootstrap re-initialization.
	 */
	public void sendMarketRequest(Request req, boolean showDialog) {
		// 网络不可用时不直接连接服务器
		if (!checkNet()) {
			if ( mWindowActivity != null) {
				mWindowActivity.dismissNetLoadingDialog();
				// 仅在屏幕点亮时弹出提示
				if( showDialog && Functions.isScreenOn(mWindowActivity.getApplicationContext()))
					mWindowActivity.showToast(R.string.initfail);
			}
			if (testNetwork()) {
				Globe.sNetAvailable = true;
				BaseThread.getInstance().getNetWork().cleanupBlockingCheckList();
				BaseThread.getInstance().notifyLoadingComplete();
				BaseThread.getInstance().removeHandler();
				BaseThread.getInstance().resetClientStates();
				BaseThread.getInstance().makePostingMsgServiceReady();
				BaseThread.getInstance().getNetWork().cleanUpMarketSocket();

				//网络可用之后,手动调用app重新初始化请求
				try {
					BootstrapManager.getInstance().initNet();
					BootstrapManager.getInstance().checkConnectionToDispatchSrv();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}else {
			// Server kind 0 goes over the socket, any other kind over HTTP.
			if (req.getServerKind() == 0) {
				if (socketHandler == null) {
					Functions.Log("Base@@@", "socketHandler new");
					socketHandler = new SocketHandler(this);
					socketHandler.connect();
					// A new socket handler sends only the initialization request; req is not sent
					// by this call, yet still gets a pipe index and may be blocked below.
					Request request = BootstrapManager.getInstance().getInitRequest();
					socketHandler.sendRequest(request);
				} else if (!socketHandler.isActiveReading() && !socketHandler.isConnecting()) {

					// An idle existing handler is reconnected and sent req directly, without the
					// initialization request.
					socketHandler.connect();
					socketHandler.sendRequest(req);

				} else {

					socketHandler.sendRequest(req);
				}
			} else {
				if (httpHandler == null) {
					httpHandler = new HttpHandler(this);
				}
				Functions.Log("Base@@@", "httpHandler send");
				httpHandler.sendRequest(req);
			}
			if (req.getPipeIndex() == -1) {
				req.setPipeIndex(getPipeIndex());
			}
			Functions.Log("Send PipeIndex:", "" + req.getPipeIndex());
			if (showDialog) {
				if(mWindowActivity != null){
					mWindowActivity.showNetLoadingDialog();
				}
				Functions.Log("显示正在加载1");
				synchronized (mBlockingRequestMarket) {
					Functions.Log("Blocking PipeIndex:", "" + req.getPipeIndex());
					mBlockingRequestMarket.add(req);
				}
			}

		}

	}

	/**
	 * Byte arithmetic: 127 plus 1 wraps to -128, which is reset to 0, so indices run 1 to 127,
	 * then 0, 1 and on; -1 never comes out, so an index once set is kept.
	 */
	private byte getPipeIndex() {
		mPipeIndex++;
		
		if (mPipeIndex < 0) {
			mPipeIndex = 0;
		}
		
		return mPipeIndex;
	}
	
	/**
	 * Trade handler exceptions clean the handler but keep its reference before the UI is told;
	 * then the head blocking request is checked for timeout.
	 */
	private void checkTradeEvents() {
		if (socketTradeHandler != null) { // 检查软件内部异常
			Exception e = socketTradeHandler.getException();
			
			if (e != null) {
				socketTradeHandler.cleanup();
				this.netException(e);
			}
		}

		if (httpTradeHandler != null) {
			Exception e = httpTradeHandler.getException();
			if (e != null) {
				httpTradeHandler.cleanup();
				this.netException(e);
			}
		}
		
		synchronized (mBlockingRequestTrade) {
			if (!mBlockingRequestTrade.isEmpty() && mBlockingRequestTrade.get(0).checkTimeOut()) {

				timeoutTrade(mBlockingRequestTrade.get(0));
			}
		}
	}
	
	private void checkMarketEvents() {
		boolean isNetworkTimeout = false;
		
		synchronized(mBlockingRequestMarket){
			// Only the oldest blocking request is checked for timeout. A timeout clears the whole
			// list, so each timeout is counted once; five in a row (count above 4) escalate to a
			// full reconnection, and any answered blocking request resets the count.
			if (!mBlockingRequestMarket.isEmpty() && mBlockingRequestMarket.get(0).checkTimeOut()) {
				mTimeoutCount++;
				if (mTimeoutCount > 4) {
					isNetworkTimeout = true;
					mTimeoutCount = 0;
				}
				timeoutMarket(mBlockingRequestMarket.get(0));
			}
		}
		
		// A timeout escalation takes precedence; in that round the socket handler's exception is
		// not read.
		if (isNetworkTimeout) {
			scheduleNetworkReconnection(new SendingFailedException("Send timeout"));
		} else if (socketHandler != null) { // 检查软件内部异常
			Exception e = socketHandler.getException();
			if (e != null) {
				Functions.Log(">>>Network Exception: " + e + e.getMessage());
				// 行情套接字异常：关闭套接字
				cleanUpMarketSocket();
				
				// 通知UI
				this.netException(e);

				// Passing the original exception lets a ConnectTimeoutException steer
				// scheduleNetworkReconnection.
				scheduleNetworkReconnection(e);
			}
		}

		if (httpHandler != null) {
			Exception e = null;
			// 检查软件内部异常
			e = httpHandler.getException();
			if (e != null) {
				// HTTP failures clean the handler but keep its reference and trigger no
				// reconnection.
				httpHandler.cleanup();
				this.netException(e);
			}
		}
	}
	
	public void checkNetEvent() {	
		checkMarketEvents();
		checkTradeEvents();
	}

	/**
	 * Called while the trade list's lock is held; drops every blocked trade request, cleans both
	 * trade handlers without nulling them and reports a generic timeout exception.
	 */
	private void timeoutTrade(Request trade_request) {
		if (null != mWindowActivity) {
			mWindowActivity.dismissNetLoadingDialog();
		}
		mBlockingRequestTrade.clear();
		Functions.Log(toString(),"trade timeout dissmiss dialog");
		Functions.Log("Network Trade Block TimeOut CommID:", "" + trade_request.getCommId());
		
		if (socketTradeHandler != null) {
			socketTradeHandler.cleanup();
		}
		if (httpTradeHandler != null) {
			httpTradeHandler.cleanup();
		}
		
		this.netException(new Exception("Network Block TimeOut"));
	}

	/**
	 * Drops every blocked market request, nulls the socket handler, cleans the HTTP handler in
	 * place and reports a generic timeout exception.
	 */
	private void timeoutMarket(Request request) {
		if (null != mWindowActivity ){
			if(mWindowActivity instanceof IDataLoadingEventListener) {
				((IDataLoadingEventListener)mWindowActivity).loadDataComplete();
			}
		}
		mBlockingRequestMarket.clear();
		Functions.Log(toString(),"timeout dissmiss dialog");
		Functions.Log("Network Block TimeOut", request.getCommId() + "PipeIndex:" + request.getPipeIndex() + " First PackId:"
				+ request.getDebugPackType());
		cleanUpMarketSocket();
		if (httpHandler != null) {
			httpHandler.cleanup();
		}

		this.netException(new Exception("Network Block TimeOut"));
	}
	
	/**
	 * Without a window the list is left untouched. Otherwise the first entry with the pipe index
	 * is removed; for example, with blocked indices [3, 5] a response on pipe 5 leaves [3] and the
	 * dialog stays up until 3 is answered.
	 */
	private void unblockMarketProtocol(int pipeIndex) {
		Functions.Log("Unblock PipeIndex:", pipeIndex + "");
		
		if (mWindowActivity == null) {
			return;
		}
		
		synchronized (mBlockingRequestMarket) {
			if (!mBlockingRequestMarket.isEmpty()) {
				boolean find = false;
				int location = -1;
				
				for (int i = 0; i < mBlockingRequestMarket.size(); i++) {
					if (mBlockingRequestMarket.get(i).getPipeIndex() == pipeIndex) {
						find = true;
						location = i;
						break;
					}
				}
				
				if (find) {
					Functions.Log("done Unblock Market PipeIndex:", pipeIndex + "");
					mBlockingRequestMarket.remove(location);
					mTimeoutCount = 0;
					
					if (mBlockingRequestMarket.isEmpty()) {
						mWindowActivity.dismissNetLoadingDialog();
					}
				}
				
				return;
			}
		}
	}
	
	private void unblockTradeProtocol(int commId) {
		Functions.Log("Unblock CommId:", commId + "");
		
		if (mWindowActivity == null) {
			return;
		}
		
		synchronized (mBlockingRequestTrade) {
			// Only the head is compared: with blocked comm ids [10, 20], a response for 20 removes
			// nothing.
			if (!mBlockingRequestTrade.isEmpty() && mBlockingRequestTrade.get(0).getCommId() == commId) {
				Functions.Log("done Unblock Trade CommId:", commId + "");

				mBlockingRequestTrade.remove(0);

				if (mBlockingRequestTrade.isEmpty()) {
					mWindowActivity.dismissNetLoadingDialog();
				}
			}
		}
	}

	/**
	 * Affects the market socket only.
	 */
	public void clearAllrequest() {
		if (socketHandler != null) {
			socketHandler.clearAllRequest();
		}
	}

	/**
	 * http异常
	 */
	public void httpException_Base(Exception e) {
		// 浏览器界面网络异常时，跳转到提示界面
		if (e.getMessage() == null) {
			if (mWindowActivity != null && mWindowActivity instanceof BrowserScreen) {
				Intent intent = new Intent();
				intent.setClass(mWindowActivity, WarnActivity.class);
				Bundle b = new Bundle();
				b.putInt("type", 1);
				intent.putExtras(b);
				mWindowActivity.startActivity(intent);
				mWindowActivity.finish();
			}
		}
	}

	public void setAutoRequest(Request req) {
		if (req != null) {
			autoHash.put("" + req.getScreenId(), req);
		}
	}
	
	public void delAutoRequest(Request req) {
		if (req != null) {
			autoHash.remove("" + req.getScreenId());
		}
	}

	/**
	 * Returns the live table, so changes made by callers affect autoSend directly.
	 */
	public Hashtable<String, Request> getAutoHash() {
		return autoHash;
	}

	public void delAutoRequest(int screenId) {
		autoHash.remove("" + screenId);
	}
	
	/**
	 * Unlike cleanUpMarketSocket this also drops the HTTP handler; the blocking lists are not
	 * touched.
	 */
	public void marketCleanUp() {
		if (socketHandler != null) {
			socketHandler.cleanup();
			socketHandler = null;
		}
		if (httpHandler != null) {
			httpHandler.cleanup();
			httpHandler = null;
		}
	}

	public void tradeCleanUp() {
		if (socketTradeHandler != null) {
			socketTradeHandler.cleanup();
			socketTradeHandler = null;
		}
		if (httpTradeHandler != null) {
			httpTradeHandler.cleanup();
			httpTradeHandler = null;
		}
	}
	
	/**
	 * The trade blocking list survives, since cleanupBlockingCheckList clears only the market and
	 * warning lists.
	 */
	public void allCleanUp() {
		Functions.Log("Base@@@", "base socket(all) cleanup");
		if (socketHandler != null) {
			socketHandler.cleanup();
			socketHandler = null;
		}
		if (httpHandler != null) {
			httpHandler.cleanup();
			httpHandler = null;
		}
		tradeCleanUp();

		cleanupBlockingCheckList();
	}

	/**
	 * Reuses the market HTTP handler, with no network check, pipe index or blocking entry.
	 */
	public void sendHttpWarnRequest(Request req) {
		if (httpHandler == null) {
			httpHandler = new HttpHandler(this);
		}
		Functions.Log("Base@@@", "httpHandler send");
		httpHandler.sendRequest(req);
	}

}
