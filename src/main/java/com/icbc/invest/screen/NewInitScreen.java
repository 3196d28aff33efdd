/*
 * Drives the launch splash screen and prepares shared app state before the next screen opens. init
 * resets session keys, inflates a ViewFlipper, checks connectivity (which schedules
 * changeScreenTask after splashDelay ms) and reads launch extras. It also clears external files
 * when the stored client version differs, resets first-use flags after an upgrade, and copies
 * stored settings from DatabaseManager into the static AppState and Globe fields. Along the way,
 * watch-list and recent-view entries whose first item has no '&' are rebuilt as
 * code&prokind&name&sign strings. decideNextScreen picks the following activity from the cached
 * menu, the launch source and the first-warning flag, or starts a MenuLoader thread. windowInit
 * derives screen size, scale and font metrics from a 320x480 base, which RectangleInit, run
 * through initAppInfo, then uses.
 */
package com.icbc.invest.screen;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ViewFlipper;

import com.icbc.invest.AppState;
import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.model.StockUtils;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.ConnectTimeoutException;
import com.icbc.invest.net.RequestDispatcher;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AppUtils;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.DrawUtil;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.util.Rect2;
import com.icbc.invest.view.BulletScreen;
import com.icbc.invest.view.MinuteScreen;

import java.io.File;
import java.util.Vector;

/**
 * Extends WindowsManager and fills its hooks; clean, httpCompleted, httpException, update,
 * showNetLoadingDialog and the option-menu hooks are left empty, so responses reaching this screen
 * are ignored.
 */
public class NewInitScreen extends WindowsManager {

	/**
	 * Holds the splash view and the ad view; its fade animations run on each showNext, and it is
	 * also the View whose message queue carries changeScreenTask.
	 */
	ViewFlipper flipper;

	private ImageView adsImage;

	/**
	 * Decoded in loadSettings from the OPEN_ADS_PICTURE blob; it stays null when none is stored or
	 * decoding fails, and destroy recycles it.
	 */
	Bitmap adsBitmap;

	private final int CHANGE_SCREEN = 1;

	/**
	 * Milliseconds between scheduling and running changeScreenTask; init sets it to 0 for
	 * notification and public-message launches before rescheduling.
	 */
	public int splashDelay = 3000;

	/**
	 * Set by processNetworkException so its layout reset runs at most once for this instance.
	 */
	private boolean netErrorHandled = false;

	/**
	 * Launch-source flags read from the intent in init; decideNextScreen branches on them and
	 * clears them on the public-message and notification paths.
	 */
	private boolean fromNotification = false;

	private boolean fromMineNotification = false;

	private boolean fromPublicMessage = false;

	private String testServerUrl = "";

	TelephonyManager telephonyManager;

	/**
	 * Obtained lazily from DatabaseManager.getInstance in checkVersionUpgrade or loadSettings;
	 * loadFreeStocks and loadLaterStocks use it without a null check, so they rely on loadSettings
	 * having set it first.
	 */
	DatabaseManager sp;

	/**
	 * Runnable posted on flipper by switchScreen; onBackPressed removes it again.
	 */
	DelayedInit changeScreenTask = new DelayedInit(this);

	/**
	 * Removes any pending screen change before it posts a new one, so repeated calls leave a single pending
	 * run of changeScreenTask instead of several.
	 */
	public void switchScreen() {
		flipper.removeCallbacks(changeScreenTask);
		flipper.postDelayed(changeScreenTask, splashDelay);
	}

	Handler handler = new InitHandler(this);

	@Override
	public void clean() {

	}

	@Override
	public void destroy() {
		// Setting the field to null after recycle keeps a second destroy call from recycling the
		// same bitmap again.
		if (adsBitmap != null) {
			adsBitmap.recycle();
			adsBitmap = null;
		}
	}

	@Override
	public void httpCompleted(ResponsePacket response) {

	}

	@Override
	public void httpException(Exception e) {

	}

	@Override
	public void init() {
		this.screenId = 100;
		// Each launch starts with the area-switch flag off and the HTTP key and its validity time
		// at 0.
		AppState.areaSwitched = false;
		AppState.httpKey = 0;
		AppState.httpKeyValidateTime = 0;
		telephonyManager = (TelephonyManager) getSystemService(Context.TELEPHONY_SERVICE);

		setContentView(R.layout.new_init_layout);
		flipper = (ViewFlipper) findViewById(R.id.flipper);
		// The fade animations apply whenever flipper changes child, including the move to the ad
		// view later in init.
		flipper.setInAnimation(this, R.anim.fade_in);
		flipper.setOutAnimation(this, R.anim.fade_out);

		adsImage = (ImageView) findViewById(R.id.ads);

		// 判断是否有可用网络
		startNetworkCheck();

		// isPublicMessage is read from the intent here and again from the bundle below; when
		// extras exist, the bundle value is the one kept.
		Intent intent = getIntent();

		fromPublicMessage = intent.getBooleanExtra("isPublicMessage", false);

		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			fromNotification = bundle.getBoolean("isNotification");
			// stockCode and stockName are inherited fields; decideNextScreen passes them to
			// MinuteScreen on the notification path.
			stockCode = bundle.getString("code");
			stockName = bundle.getString("name");
			fromMineNotification = bundle.getBoolean("isMineNotification",
					false);
			fromPublicMessage = bundle.getBoolean("isPublicMessage", false);
			// Launches from a notification or a public message skip the splash wait, so changeScreenTask
			// is posted again with a delay of 0.
			if (fromNotification || fromPublicMessage) {
				splashDelay = 0;
				switchScreen();
			}
		}
		// When a stored client version exists and differs from AppConfig.appVersionName, every
		// plain file directly in the external files directory is deleted (subdirectories and their
		// contents stay), then the running version is stored; a missing or blank value is simply
		// replaced with the running version.
		if (AppUtils.getMobileBankData("nativeClientVersion") != null
				&& AppUtils.getMobileBankData("nativeClientVersion").trim()
						.length() > 0) {
			if (!AppConfig.appVersionName.equals(AppUtils
					.getMobileBankData("nativeClientVersion"))) {
				File mFile = getExternalFilesDir(null);
				if (mFile.isDirectory()) {
					File[] files = mFile.listFiles();
					if (files != null && files.length > 0) {
						for (int i = 0; i < files.length; i++) {
							File f = files[i];
							if (f.isFile())
								f.delete();
						}
					}
				}
				AppUtils.saveMobileBankData("nativeClientVersion",
						AppConfig.appVersionName);
			}
		} else {
			AppUtils.saveMobileBankData("nativeClientVersion",
					AppConfig.appVersionName);
		}
		// These calls run after startNetworkCheck has already posted changeScreenTask, so changeScreenTask may
		// rely on state set here only because it is posted, not run inline. With a splash delay of
		// 0 it still runs on a later message.
		checkVersionUpgrade();
		loadSettings();
		// With a stored ad, the flipper moves on to the ad view at once, and the next scheduled
		// screen change leaves it.
		if (adsBitmap != null) {
			adsImage.setImageBitmap(adsBitmap);
			flipper.showNext();
		}

		flipper.getViewTreeObserver().addOnPreDrawListener(
				new InitPreDrawListener(this));
	}

	/**
	 * Resets first-use flags when the stored oldVersion is null or InvestUtils.isVersionOlder
	 * reports it older than the running version, then always stores the running version. Because
	 * init calls this before loadSettings, an upgrade makes FIRST_WARN read back as 0, so
	 * AppState.firstWarnFlag is 0 and decideNextScreen opens the risk bulletin; IS_FIRST_IN_MINUTE
	 * at 0 likewise makes showMinuteHelp true. Any exception is printed and swallowed.
	 */
	private void checkVersionUpgrade() {
		if (sp == null) {
			sp = DatabaseManager.getInstance();
		}
		try {
			String current = AppUtils.getVersionName(this);
			String old = sp.getString("oldVersion");
			DebugLog.logError("versioncheck", "*****current:" + current
					+ "--oldVersion:" + old);
			if (InvestUtils.isVersionOlder(old, current) || old == null) {
				sp.putInt("FIRST_WARN", 0);
				sp.putInt("isFirstOri", 0);
				sp.putInt("isFirstVec", 0);
				sp.putString("WEB_SPREADS", "");

				InvestUtils.logError("isFirstVec_init",
						(sp.getInt("isFirstVec") + ""));
				sp.putInt("IS_FIRST_IN_MINUTE", 0);
			}
			sp.putString("oldVersion", current);
			sp.releaseConnections();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * AppState.netAvailable is set here to whether any network is CONNECTED.
	 * With no connection the user only sees a toast; the screen change is scheduled either way.
	 */
	private void checkNetworkConnection() {
		ConnectivityManager cm = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);

		NetworkInfo info = null;
		// Cleared first so a value left by an earlier launch cannot stay true; the loop stops at
		// the first CONNECTED entry, and a null list leaves it false.
		AppState.netAvailable = false;
		NetworkInfo[] infoList = cm.getAllNetworkInfo();
		if (infoList != null) {
			for (int i = 0; i < infoList.length; i++) {
				info = infoList[i];
				if (info.getState() == NetworkInfo.State.CONNECTED) {
					AppState.netAvailable = true;
					break;
				}
			}
		}

		if (AppState.netAvailable == false) {
			showToast(R.string.network_unavaiable_msg);
		}

		// 直接进入下一界面
		switchScreen();

	}

	/**
	 * init calls this before reading intent extras, so the first post uses the 3000 ms default; a
	 * notification or public-message launch then reposts with 0.
	 */
	private void startNetworkCheck() {
		checkNetworkConnection();
	}

	/**
	 * Chooses the next screen. The cached menu is used only when a menu list exists, the local
	 * menu version is empty or not below AppConfig.menuVersion (case-insensitive string compare), and
	 * the stored client version is non-null and either empty or equal to the running version.
	 * Otherwise the menu is rebuilt on a background MenuLoader thread.
	 */
	final void decideNextScreen() {
		String localMenuVersion = (String) AppUtils.loadObject("menuVersion");
		String clientVersion = AppUtils
				.getMobileBankData("nativeClientVersion");
		InvestUtils.printDebug("本地菜单版本号：" + localMenuVersion);
		if (MenuUtil.getMenuList() != null
				&& (localMenuVersion == null || localMenuVersion.length() <= 0 || localMenuVersion
						.compareToIgnoreCase(AppConfig.menuVersion) >= 0)
				&& clientVersion != null
				&& (clientVersion == null || clientVersion.length() <= 0 || clientVersion
						.equals(AppConfig.appVersionName))) {
			// 本地存在menu,menu版本不低于config中记录的版本，且已保存客户端版本号并为空串或与当前相同,使用sp中的menu
			InvestUtils.printDebug("打开应用程序，使用SharePreference中的Menu");

			// An onlineStatus extra of 3 takes precedence over every launch flag: the original
			// extras go to MinuteScreen and this screen finishes.
			Bundle bundle = this.getIntent().getExtras();
			if (bundle != null) {
				int status = bundle.getInt("onlineStatus", 0);
				if (status == 3) {
					changeTo(MinuteScreen.class, bundle);
					finish();
					return;
				}
			}
			// A public-message launch only finishes this screen, with no new screen opened here.
			if (fromPublicMessage) {
				fromPublicMessage = false;
				finish();
			} else if (fromNotification) {
				// Opens the minute screen for the notified stock only while AppState.isGoToLottery is false.
				// This screen is not finished on this path.
				if (!AppState.isGoToLottery) {
					Bundle bundle1 = new Bundle();
					bundle1.putString("code", stockCode);
					bundle1.putString("name", stockName);
					// isFromNotification carries fromMineNotification, not fromNotification.
					bundle1.putBoolean("isFromNotification", fromMineNotification);
					changeTo(MinuteScreen.class, bundle1);
					
				}

				fromMineNotification = false;
				fromNotification = false;
			} else if (fromMineNotification) {
				// A mine-notification launch without fromNotification returns with nothing opened,
				// nothing finished and the flag left set.
				return;
			} else {
				// firstWarnFlag comes from FIRST_WARN in loadSettings; 0 sends the user to the
				// market-risk bulletin (screenId 10) and marks K-line and money-cabinet entry as
				// first visits, while any other value goes straight to NewMainScreen.
				if (AppState.firstWarnFlag == 0) {
					AppState.isFirstEntryKline = true;
					AppState.isFirstEntryMoneyCabinet = true;
					Bundle bundle1 = new Bundle();
					bundle1.putInt("screenId", 10);
					bundle1.putString("title",
							getString(R.string.market_risk_title));
					changeTo(BulletScreen.class, bundle1);
					finish();
				} else {
					startActivity(new Intent(NewInitScreen.this,
							NewMainScreen.class));
					finish();
				}
			}
		} else {
			// 本地不存在menu/本地MenuVersion版本低/客户端版本比原来的版本高/本地未保存客户端版本号，使用apk包中的菜单文件
			InvestUtils
					.printDebug("打开应用程序，Menu不存在/本地MenuVersion版本低/客户端版本比原来的版本高/本地未保存客户端版本号，使用apk包中的菜单文件");
			// The menu loads on a separate thread, so this method returns without opening any
			// screen itself.
			new Thread(new MenuLoader(NewInitScreen.this)).start();
		}
	}

	/**
	 * Copies stored preferences into AppState and Globe, substitutes defaults for stored zeros or
	 * missing blobs, writes some values back, and runs the watch-list and recent-view conversions.
	 * Within this method each DatabaseManager access is followed by sp.releaseConnections().
	 */
	private void loadSettings() {

		// Force-close flags are cleared and both chart tips enabled on every launch, whatever the
		// previous session left.
		Globe.MainAdvForceClose = false;
		Globe.NewsListForceClose = false;
		Globe.NewsDetailForceClose = false;
		Globe.NewsLotteryDetailForceClose = false;
		AppState.isShownKlineTip = true;
		AppState.isShownMinTip = true;

		int theLastMsgId = 0;

		if (sp == null) {
			sp = DatabaseManager.getInstance();
		}
		Globe.sIsNeedTipUpdate = sp.getInt("NEEDTIPUPDATE");
		sp.releaseConnections();
		// theLastMsgId is only a scratch variable for the three warning ids copied into AppState.
		theLastMsgId = sp.getInt("LastWarnId");
		AppState.lastWarnId = theLastMsgId;

		sp.releaseConnections();
		theLastMsgId = sp.getInt("LastMineStockWarnId");
		AppState.lastMineStockWarnId = theLastMsgId;
		sp.releaseConnections();
		theLastMsgId = sp.getInt("LastPublicWarnId");
		AppState.lastPublicWarnId = theLastMsgId;
		sp.releaseConnections();
		AppState.newVersion = sp.getString("NEWVERSION");
		sp.releaseConnections();
		AppState.tableStretch = sp.getInt("TABLE_STRETCH");
		sp.releaseConnections();
		Globe.warningId = sp.getInt("WARNING_ID");
		sp.releaseConnections();
		Globe.stockpond_wId = sp.getInt("STOCKPOND_ID");
		sp.releaseConnections();
		AppState.stockVersion = sp.getLong("STOCK_VERSION");
		sp.releaseConnections();
		AppState.tableF10 = sp.getInt("TABLE_F10");
		sp.releaseConnections();

		Globe.firstView = sp.getInt("FIRST_VIEW");
		sp.releaseConnections();
		// infoAutoShow is forced to 1 and written back, so any stored INFO_AUTO_SHOW is
		// overwritten each launch.
		AppState.infoAutoShow = 1;
		sp.putInt("INFO_AUTO_SHOW", AppState.infoAutoShow);
		sp.releaseConnections();

		// A stored 0 means unset: rank and K-line refresh default to 15 and minute refresh to 5,
		// and all three are written back below so the next launch reads non-zero values.
		AppState.rankRefreshTime = sp.getInt("TIME_RANK");
		if (AppState.rankRefreshTime == 0) {
			AppState.rankRefreshTime = 15;
		}
		sp.releaseConnections();

		AppState.klineRefreshTime = sp.getInt("TIME_KLINE");

		if (AppState.klineRefreshTime == 0) {
			AppState.klineRefreshTime = 15;
		}
		sp.releaseConnections();

		AppState.minuteRefreshTime = sp.getInt("TIME_MINUTE");

		if (AppState.minuteRefreshTime == 0)
			AppState.minuteRefreshTime = 5;
		sp.releaseConnections();

		sp.putInt("TIME_RANK", AppState.rankRefreshTime);
		sp.releaseConnections();

		sp.putInt("TIME_MINUTE", AppState.minuteRefreshTime);
		sp.releaseConnections();

		sp.putInt("TIME_KLINE", AppState.klineRefreshTime);
		sp.releaseConnections();

		// A stored 0 falls back to AppState.defaultRefreshTime, which, unlike the three refresh
		// times above, is not written back.
		AppState.mineStockRefreshTime = sp.getInt("TIME_STOCK_MINE");

		if (AppState.mineStockRefreshTime == 0)
			AppState.mineStockRefreshTime = AppState.defaultRefreshTime;

		sp.releaseConnections();
		// A server choice of 0 becomes 2 in memory only.
		RequestDispatcher.serverChoice = sp.getInt("SERVER_CHOICE");
		sp.releaseConnections();
		if (RequestDispatcher.serverChoice == 0) {
			RequestDispatcher.serverChoice = 2;
		}

		// Missing blobs get defaults: four shortcut choices 1, 3, 6, 8 and three zero message-box
		// bytes; an SMS choice of 0 becomes 1.
		Globe.ShortCutChoice = sp.getBlob("SHORTCUT_CHOICE");
		sp.releaseConnections();
		if (Globe.ShortCutChoice == null) {
			Globe.ShortCutChoice = new byte[] { 1, 3, 6, 8 };
		}

		Globe.MessageBoxChoice = sp.getBlob("MESSAGEBOX_CHOICE");
		if (Globe.MessageBoxChoice == null) {
			Globe.MessageBoxChoice = new byte[3];
		}
		sp.releaseConnections();
		Globe.SMSMessageBoxChoice = sp.getInt("SMSMESSAGEBOX_CHOICE");
		if (Globe.SMSMessageBoxChoice == 0) {
			Globe.SMSMessageBoxChoice = 1;
		}
		sp.releaseConnections();

		AppState.nickName = sp.getString("NICK_NAME");
		sp.releaseConnections();

		// Only one of the two watch-list keys is read, chosen by login state. loadFreeStocks reads
		// the first entry of visitorFreeStocks, or of loginFreeStocks when visitorFreeStocks is empty.
		if (!AppState.isLoggedIn()) {
			byte[] stocks = sp.getBlob("STOCK_FREE");
			sp.releaseConnections();
			if (stocks != null) {
				AppState.visitorFreeStocks = new ByteReader(stocks).readStringList();
			}
		} else {
			byte[] stocks_ = sp.getBlob("STOCK_FREE_");
			sp.releaseConnections();
			if (stocks_ != null) {
				AppState.loginFreeStocks = new ByteReader(stocks_).readStringList();
			}
		}
		// Runs after the matching list is loaded; visitorFreeStocks must be non-null, since its
		// size() is checked first.
		loadFreeStocks();

		Globe.isMarkName = sp.getInt("MARK_NAME");
		sp.releaseConnections();
		Globe.isLoginAuto = sp.getInt("AUTO_LOGIN");
		sp.releaseConnections();

		loadLaterStocks();

		// With no stored shortcut menu the first four indexes are chosen and saved through
		// InvestUtils.saveShortcutMenu; otherwise the stored int array is read back.
		byte[] shortcuts = sp.getBlob("SHORTCUT_MENU");
		sp.releaseConnections();
		if (shortcuts == null) {
			AppState.menuSelectIndexs = new int[] { 0, 1, 2, 3 };
			InvestUtils.saveShortcutMenu();
		} else {
			AppState.menuSelectIndexs = new ByteReader(shortcuts).readIntArray();
		}

		AppState.mineMsgFlag = sp.getInt("MINE_MSG_FLAG");
		sp.releaseConnections();
		// A stored 0 becomes 2.
		if (AppState.mineMsgFlag == 0) {
			AppState.mineMsgFlag = 2;
		}

		byte[] adsPicture = sp.getBlob("OPEN_ADS_PICTURE");
		sp.releaseConnections();
		// BitmapFactory.decodeByteArray returns null for undecodable bytes, so init then shows no
		// ad.
		if (adsPicture != null)
			adsBitmap = BitmapFactory.decodeByteArray(adsPicture, 0,
					adsPicture.length);

		AppState.firstWarnFlag = sp.getInt("FIRST_WARN");
		sp.releaseConnections();
		AppState.stockPondWarnFlag = sp.getInt("STOCKPOND_WARN");
		sp.releaseConnections();
		AppState.mineStockCount = sp.getInt("MINESTOCK_SUM");
		sp.releaseConnections();

		// Both help flags are true when the stored value is 0; the double negation on
		// IS_FIRST_IN_HOME reduces to the same == 0 test.
		AppState.showMinuteHelp = (sp.getInt("IS_FIRST_IN_MINUTE") == 0);
		sp.releaseConnections();

		AppState.showHomeHelp = !(sp.getInt("IS_FIRST_IN_HOME") != 0);
		sp.releaseConnections();
	}

	/**
	 * Converts an old-format watch list, detected by a first entry without '&', into combined
	 * entries. The parallel code, name, sign and prokind lists are read from the visitor or
	 * logged-in key set by login state, the in-memory list is cleared and the stored code blob
	 * emptied, then each index is joined and passed to StockUtils.addFreeStock. If the first entry
	 * already has '&', nothing changes.
	 */
	private void loadFreeStocks() {
		Vector<String> tempCode = new Vector<String>();
		Vector<String> tempName = new Vector<String>();
		Vector<String> tempProKind = new Vector<String>();
		Vector<String> tempSign = new Vector<String>();
		if (AppState.visitorFreeStocks.size() > 0 || AppState.loginFreeStocks.size() > 0) {
			// The first entry comes from the visitor list when it has any, else the logged-in
			// list; the key set read below still follows login state.
			String firstCode = AppState.visitorFreeStocks.size() > 0 ? AppState.visitorFreeStocks
					.elementAt(0) : AppState.loginFreeStocks.elementAt(0);
			if ((!firstCode.contains("&"))) {
				if (!AppState.isLoggedIn()) {
					byte[] stocks = sp.getBlob("STOCK_FREE");
					sp.releaseConnections();
					if (stocks != null) {
						ByteReader reader = new ByteReader(stocks);
						tempCode = reader.readStringList();
					}
					byte[] stocksName = sp.getBlob("STOCK_FREE_NAME");
					sp.releaseConnections();
					if (stocksName != null) {
						ByteReader reader = new ByteReader(stocksName);
						tempName = reader.readStringList();
					}
					byte[] stocksSign = sp.getBlob("STOCK_FREE_SIGN");
					sp.releaseConnections();
					if (stocksSign != null) {
						ByteReader reader = new ByteReader(stocksSign);
						tempSign = reader.readStringList();
					}
					byte[] stockProKind = sp
							.getBlob("STOCK_FREE_PROKIND");
					sp.releaseConnections();
					if (stockProKind != null) {
						ByteReader reader = new ByteReader(stockProKind);
						tempProKind = reader.readStringList();
					}
					// Only the code blob is emptied; the name, sign and prokind blobs are left as
					// stored.
					AppState.visitorFreeStocks.clear();
					sp.getBlob("STOCK_FREE");
					sp.putBlob("STOCK_FREE", new byte[0]);
				} else {
					byte[] stocks_ = sp.getBlob("STOCK_FREE_");
					sp.releaseConnections();
					if (stocks_ != null) {
						ByteReader reader = new ByteReader(stocks_);
						tempCode = reader.readStringList();
					}
					byte[] stocksName_ = sp.getBlob("STOCK_FREE_NAME_");
					sp.releaseConnections();
					if (stocksName_ != null) {
						ByteReader reader = new ByteReader(stocksName_);
						tempName = reader.readStringList();
					}
					byte[] stocksSign_ = sp.getBlob("STOCK_FREE_SIGN_");
					sp.releaseConnections();
					if (stocksSign_ != null) {
						ByteReader reader = new ByteReader(stocksSign_);
						tempSign = reader.readStringList();
					}
					byte[] stockProKind_ = sp
							.getBlob("STOCK_FREE_PROKIND_");
					sp.releaseConnections();
					if (stockProKind_ != null) {
						ByteReader reader = new ByteReader(stockProKind_);
						tempProKind = reader.readStringList();
					}
					AppState.loginFreeStocks.clear();
					AppState.loginFreeStocks.clear();
					sp.putBlob("STOCK_FREE_", new byte[0]);
				}

				// For example, code 600000, prokind 0, name N and sign 100 become 600000&0&N&100;
				// the name, sign and prokind lists must be at least as long as tempCode, so a
				// missing name blob with one code throws at elementAt(0).
				for (int i = 0; i < tempCode.size(); i++) {
					String prokind = tempProKind.elementAt(i);
					StringBuffer code = new StringBuffer();
					code.append(tempCode.elementAt(i));
					code.append("&").append(prokind).append("&");
					code.append(tempName.elementAt(i)).append("&");
					code.append(tempSign.elementAt(i));

					StockUtils.addFreeStock(code.toString());// 201&0&宝钢股份&100
					InvestUtils.logError("111111", "最新浏览---"
							+ AppState.recentCodes.size());
				}
			}
		}

	}

	/**
	 * Recent-view entries come from both keys, the guest list first and then the logged-in list,
	 * appended into recentCodes.
	 */
	private void loadLaterStocks() {
		// 游客最新浏览都存在STOCK_LATER，之前登陆过保存于STOCK_LATER_。所以需要分别从STOCK_LATER
		// STOCK_LATER_各自取
		Vector<String> temp = new Vector<String>();
		Vector<String> tempCode = new Vector<String>();
		Vector<String> tempName = new Vector<String>();
		Vector<String> tempType = new Vector<String>();
		Vector<String> tempSign = new Vector<String>();
		Vector<String> tempProKind = new Vector<String>();

		// recentCodes is replaced only when STOCK_LATER exists; otherwise it keeps its earlier
		// contents, which must be non-null for the size() calls below.
		byte[] stocksLater = sp.getBlob("STOCK_LATER");
		sp.releaseConnections();
		if (stocksLater != null) {
			ByteReader reader = new ByteReader(stocksLater);
			AppState.recentCodes = reader.readStringList();
		}
		InvestUtils.logError("111111", AppState.recentCodes.size() + "---最新浏览1");
		byte[] stocksLater_ = sp.getBlob("STOCK_LATER_");
		sp.releaseConnections();
		// Logged-in entries are appended after guest entries; for example, 2 from STOCK_LATER and
		// 3 from STOCK_LATER_ give 5.
		if (stocksLater_ != null) {
			ByteReader reader = new ByteReader(stocksLater_);
			temp = reader.readStringList();
			if (temp != null && temp.size() > 0) {
				for (int i = 0; i < temp.size(); i++) {
					AppState.recentCodes.addElement(temp.get(i));
				}
			}
		}
		InvestUtils.logError("111111", AppState.recentCodes.size() + "---最新浏览2");
		InvestUtils.logError("111111", (AppState.recentCodes.size() > 0)
				+ "---最新浏览3");
		
		// An old-format first entry (no '&') triggers conversion; codes, names and signs are
		// gathered from the logged-in keys first and then the guest keys.
		if ((AppState.recentCodes.size() > 0)
				&& (!AppState.recentCodes.elementAt(0).contains("&"))) {
			byte[] _tempCode = sp.getBlob("STOCK_LATER_");
			sp.releaseConnections();
			if (_tempCode != null) {
				temp = new ByteReader(_tempCode).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempCode.addElement(temp.get(i));
					}
				}
			}
			byte[] __tempCode = sp.getBlob("STOCK_LATER");
			sp.releaseConnections();
			if (__tempCode != null) {
				temp = new ByteReader(__tempCode).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempCode.addElement(temp.get(i));
					}
				}
			}
			byte[] _tempName = sp.getBlob("STOCK_LATER_NAME_");
			sp.releaseConnections();
			if (_tempName != null) {
				temp = new ByteReader(_tempName).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempName.addElement(temp.get(i));
					}
				}
			}
			byte[] _tempName_ = sp.getBlob("STOCK_LATER_NAME");
			sp.releaseConnections();
			if (_tempName_ != null) {
				temp = new ByteReader(_tempName_).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempName.addElement(temp.get(i));
					}
				}
			}

			byte[] _tempType = sp.getBlob("STOCK_LATER_SIGN_");
			sp.releaseConnections();
			if (_tempType != null) {
				temp = new ByteReader(_tempType).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempSign.addElement(temp.get(i));
					}
				}
			}
			byte[] _tempType_ = sp.getBlob("STOCK_LATER_SIGN");
			sp.releaseConnections();
			if (_tempType_ != null) {
				temp = new ByteReader(_tempType_).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempSign.addElement(temp.get(i));
					}
				}
			}
			byte[] _tempProKind = sp
					.getBlob("STOCK_LATER_PROKIND");
			sp.releaseConnections();
			if (_tempProKind != null) {
				temp = new ByteReader(_tempProKind).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempProKind.addElement(temp.get(i));
					}
				}
			}
			byte[] _tempProKind_ = sp
					.getBlob("STOCK_LATER_PROKIND_");
			sp.releaseConnections();
			if (_tempProKind_ != null) {
				temp = new ByteReader(_tempProKind_).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempProKind.addElement(temp.get(i));
					}
				}
			}
			byte[] _tempProKind__ = sp.getBlob("STOCK_LATER_TYPE_");
			sp.releaseConnections();
			if (_tempProKind__ != null) {
				temp = new ByteReader(_tempProKind__).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempType.addElement(temp.get(i));
					}
				}
			}
			byte[] _tempProKind___ = sp.getBlob("STOCK_LATER_TYPE");
			sp.releaseConnections();
			if (_tempProKind___ != null) {
				temp = new ByteReader(_tempProKind___).readStringList();
				if (temp != null && temp.size() > 0) {
					for (int i = 0; i < temp.size(); i++) {
						tempType.addElement(temp.get(i));
					}
				}
			}
			// recentCodes is cleared and both stored code blobs emptied before the joined entries
			// are added back through StockUtils.addToLaterStock.
			AppState.recentCodes.clear();
			sp.getBlob("STOCK_LATER");
			sp.putBlob("STOCK_LATER", new byte[0]);
			sp.getBlob("STOCK_LATER_");
			sp.putBlob("STOCK_LATER_", new byte[0]);

			// Each entry is joined as code&prokind&name&sign; the name, sign and prokind lists
			// must be at least as long as tempCode or elementAt throws.
			for (int i = 0; i < tempCode.size(); i++) {
				String prokind = tempProKind.elementAt(i);
				StringBuffer code = new StringBuffer();
				code.append(tempCode.elementAt(i));
				code.append("&").append(prokind).append("&");
				code.append(tempName.elementAt(i)).append("&");
				code.append(tempSign.elementAt(i));

				StockUtils.addToLaterStock(code.toString());// 201&0&宝钢股份&100
				InvestUtils.logError("111111", AppState.recentCodes.size()
						+ "---最新浏览");
			}
		}
	}

	@Override
	public void onBackPressed() {
		// Cancels the pending screen change so the next screen does not open after the app has exited.
		flipper.removeCallbacks(changeScreenTask);
		onExitApp();
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {
	}

	@Override
	public void onOptionMenuSelect(int id) {
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	protected void processInitComplete() {
		super.processInitComplete();
	}

	@Override
	protected void processNetworkException(Exception e) {
		// Timeouts are only logged. Any other error resets the screen offsets contentTop and titleBarHeight once per
		// screen, and only while the screen is not finishing.
		if ((e != null) && (e instanceof ConnectTimeoutException)) {
			InvestUtils.printDebug("!!! init net exception");
		} else if (!netErrorHandled && !isFinishing()) {
			netErrorHandled = true;
			AppState.contentTop = 0;
			AppState.titleBarHeight = 0;
		}
	}

	@Override
	public void showNetLoadingDialog() {
	}

	@Override
	public void update() {
		
	}

	/**
	 * Measures the window and derives scale factors against a 320x480 base layout. contentTop is the
	 * content top, or the status bar height when that top is still 0. titleBarHeight is the part of the
	 * content top below the status bar.
	 */
	@Override
	public void windowInit() {
		getWindow().findViewById(Window.ID_ANDROID_CONTENT);
		Rect frame = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frame);
		// The top of the visible display frame is taken as the status bar height.
		int statusBarHeight = frame.top;
		AppState.contentTop = getWindow().findViewById(Window.ID_ANDROID_CONTENT)
				.getTop();

		if (AppState.contentTop == 0) {
			AppState.contentTop = statusBarHeight;
			AppState.titleBarHeight = 0;
		} else {
			AppState.titleBarHeight = AppState.contentTop - statusBarHeight;
		}
		// On builds whose INCREMENTAL contains "Flyme", bottomBarHeight is the gap between the display height
		// and the bottom of the visible frame, so it is removed from usableHeight.
		if (android.os.Build.VERSION.INCREMENTAL.contains("Flyme")){
			WindowManager wm = (WindowManager) this.getSystemService(Context.WINDOW_SERVICE);
			int temp = wm.getDefaultDisplay().getHeight();
			AppState.bottomBarHeight = temp - frame.bottom;
		}

		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		AppState.usableWidth = dm.widthPixels;
		// For example, heightPixels 1280, contentTop 50 and bottomBarHeight 0 give usableHeight
		// 1230; with width 720, 1230 >= 720 selects orientation 0 (portrait). bottomBarHeight is
		// only assigned on the Flyme branch, so elsewhere its current AppState value is
		// subtracted.
		AppState.usableHeight = (dm.heightPixels - AppState.contentTop-AppState.bottomBarHeight);
		if (AppState.usableHeight >= AppState.usableWidth)
			orientation = 0;
		else
			orientation = 1;

		AppState.widthScale = 1.0f;
		AppState.heightScale = 1.0f;

		// Screen density converts the dp sizes near the end of this method to pixels.
		AppState.scaleFactor = getResources().getDisplayMetrics().density;

		if (orientation == 0) { // 竖屏
			// Percent scale factors use integer math. For example, a 720 px width gives widthPercent =
			// 720*100/320 = 225, and then textSize = 225*20/100 = 45, which selects scratchIndex 4.
			AppState.widthPercent = AppState.usableWidth * 100 / 320;
			// Continuing the example, (1230 + 50) * 100 / 480 = 266 after integer truncation, so
			// fontPercent is 266 and heightScale is 1280 / 480, about 2.67.
			AppState.heightPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 480;
			AppState.fontPercent = AppState.heightPercent;

			// Float scales keep the fraction the percent values drop: 720 / 320f = 2.25, while
			// widthPercent is 225.
			AppState.widthScale = AppState.usableWidth / 320f;
			AppState.heightScale = (AppState.usableHeight + AppState.contentTop) / 480f;
			AppState.arrowScale = AppState.heightScale;

			AppState.iconScale = 1.0f;

			AppState.textSize = AppState.widthPercent * 20 / 100;
			AppState.buttonTextSize = AppState.widthPercent * 16 / 100;
			AppState.gameFontHeight14 = AppState.widthPercent * 12 / 100;
			AppState.labelTextSize = AppState.widthPercent * 12 / 100;
			AppState.kSubMenuFontWidth = AppState.widthPercent * 10 / 100;
			AppState.titleFontWidth = AppState.widthPercent * 18 / 100;
			AppState.stockPondFontBig = AppState.widthPercent * 24 / 100;
			AppState.nameTextSize = AppState.widthPercent * 15 / 100;
			AppState.stockPondFontSmall = AppState.widthPercent * 15 / 100;
			AppState.stockPondFontMini = AppState.widthPercent * 10 / 100;
			AppState.gameFontHuge = AppState.widthPercent * 54 / 100;
			// Text smaller than 16 selects scratchIndex 2, otherwise 4; a widthPercent below 80,
			// meaning a width under 256 px, gives textSize under 16.
			if (AppState.textSize < 16) {
				DrawUtil.scratchIndex = 2;
			} else {
				DrawUtil.scratchIndex = 4;
			}
		} else { // 横屏
			AppState.widthPercent = AppState.usableWidth * 100 / 320;
			AppState.heightPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 480;
			// In landscape the height is measured against 320, and the sizes scale from fontPercent instead
			// of widthPercent. gameFontHeight14 and kSubMenuFontWidth are left unchanged on this branch.
			AppState.fontPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 320;

			AppState.widthScale = AppState.usableWidth / 320f;
			AppState.heightScale = (AppState.usableHeight + AppState.contentTop) / 480f;
			AppState.arrowScale = (AppState.usableHeight + AppState.contentTop) / 320f;

			AppState.iconScale = 1.0f;

			// For example, width 1280 with usableHeight 670 and contentTop 50 gives fontPercent
			// 720 * 100 / 320 = 225, so textSize is 45 and nameTextSize 225 * 18 / 100 = 40.
			AppState.textSize = AppState.fontPercent * 20 / 100;
			AppState.buttonTextSize = AppState.fontPercent * 16 / 100;
			AppState.labelTextSize = AppState.fontPercent * 13 / 100;
			AppState.titleFontWidth = AppState.fontPercent * 18 / 100;
			AppState.stockPondFontBig = AppState.fontPercent * 24 / 100;
			AppState.nameTextSize = AppState.fontPercent * 18 / 100;
			AppState.stockPondFontSmall = AppState.fontPercent * 15 / 100;
			AppState.stockPondFontMini = AppState.fontPercent * 10 / 100;
			AppState.gameFontHuge = AppState.fontPercent * 54 / 100;
			if (AppState.textSize < 16) {
				DrawUtil.scratchIndex = 2;
			} else {
				DrawUtil.scratchIndex = 4;
			}
		}

		// Fixed dp sizes: with density 2.0 the bottom buttons are 84 px and the title 100 px.
		AppState.bottomButtonHeight = (int) (42f * AppState.scaleFactor);
		AppState.titleHeight = (int) (50f * AppState.scaleFactor);

		// mkHeight uses fontPercent in both orientations; 266 gives 266 * 48 / 100 = 127.
		AppState.mkHeight = AppState.fontPercent * 48 / 100;
		// For example, stockPondFontSmall = 33 gives tableCellHeight = 33*2+10 = 76 and tableHeadHeight = 76*80/100 = 60.
		AppState.tableCellHeight = AppState.stockPondFontSmall * 2 + 10;
		AppState.tableHeadHeight = AppState.tableCellHeight * 80 / 100;

		// Set to 79 with no scaling applied.
		Globe.popUpWin_Height = 79;
	}

	@Override
	public void BitmapInit() {
		// Only allocates 21 and 11 empty slots; no bitmaps are decoded here, so every entry starts
		// null.
		AppState.menuUpBitmaps = new Bitmap[21];
		AppState.menuDownBitmaps = new Bitmap[11];
	}

	@Override
	public void RectangleInit() {
		// Requires windowInit to have set usableWidth, usableHeight, heightPercent and textSize first.
		// tableRowCount is the number of rows of height textSize+18 that fit in contentRect, less
		// one; for example, a height of 600 with textSize 45 gives 600/63 = 9, so it is 8.
		AppState.alertRect = new Rect2(AppState.usableWidth / 2 + 25, 0, AppState.usableWidth / 2 - 25, 32);
		// The last argument is usableHeight less heightPercent * 70 / 100; in the portrait example
		// that is 1230 - 186 = 1044.
		AppState.contentRect = new Rect2(0, 0, AppState.usableWidth, AppState.usableHeight - AppState.heightPercent * 70 / 100);
		AppState.tableRowCount = AppState.contentRect.getHeight() / (AppState.textSize + 18);
		AppState.tableRowCount--;
	}

	/**
	 * Runs RectangleInit, which needs windowInit's metrics, then BitmapInit, and loads the two
	 * unit labels from string resources.
	 */
	public void initAppInfo() {

		AppState.deviceModel = Build.MODEL + "+" + Build.VERSION.RELEASE;
		// Model and release are joined by '+', and anything past 20 characters is cut off.
		if (AppState.deviceModel.length() > 20) {
			AppState.deviceModel = AppState.deviceModel.substring(0, 20);
		}
		
		RectangleInit();
		BitmapInit();

		AppState.tenThousandText = getString(R.string.tenthousand);
		AppState.hundredMillionText = getString(R.string.hundredmillion);
	}
}
