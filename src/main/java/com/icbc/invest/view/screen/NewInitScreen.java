/*
 * Startup screen that resets session globals, checks connectivity, starts the bootstrap network
 * requests, loads saved settings from the RmsAdapter store into Globe statics, and shows a saved
 * ad image if one exists. switchScreen() posts mChangeScreen on the ViewFlipper after SCREEN_DELAY
 * milliseconds. changeScreen() then picks the next screen: the minute screen for notification
 * launches, closing for public-message launches, a bulletin screen on first run, or the main
 * screen. If the local menu is missing or older than the bundled one, it starts a menu download
 * thread instead. windowInit() derives screen sizes and font scales from display metrics into
 * Globe, and RectangleInit() builds layout rectangles from those values.
 */
package com.icbc.invest.view.screen;

import android.app.AlertDialog;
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
import android.os.Message;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ViewFlipper;

import com.icbc.invest.BaseThread;
import com.icbc.invest.Globe;
import com.icbc.invest.R;
import com.icbc.invest.Rectangle;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.ICBCConfiguration;
import com.icbc.invest.menu.MenuUtil;
import com.icbc.invest.model.BootstrapManager;
import com.icbc.invest.net.ConnectTimeoutException;
import com.icbc.invest.net.Network;
import com.icbc.invest.net.Response;
import com.icbc.invest.net.StructResponse;
import com.icbc.invest.rms.RmsAdapter;
import com.icbc.invest.util.BaseFuction;
import com.icbc.invest.util.Functions;
import com.icbc.invest.util.IdSaveUtil;
import com.icbc.invest.util.Util;
import com.icbc.invest.view.BulletScreen;
import com.icbc.invest.view.MinuteScreen;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Vector;

public class NewInitScreen extends WindowsManager {
	/**
	 * Message id that InitHandler drops without acting on it.
	 */
	private final int CHANGE_SCREEN = 1;
	/**
	 * Delay in milliseconds before mChangeScreen runs; init() sets it to 0 for notification or
	 * public-message launches before reposting.
	 */
	public int SCREEN_DELAY = 3000; // 加载广告图片页面时间
	public static final int SEND_INIT = 0;
	Handler handler;
	RmsAdapter rms;
	String mAppName;
	TelephonyManager mTelManager;
	ViewFlipper mViewFlipper;
	Bitmap mBitmapAd;
	/**
	 * Posted on mViewFlipper; switchScreen() and onBackPressed() remove it first, so at most one
	 * copy is pending through the flipper.
	 */
	ChangeScreenRunnable mChangeScreen;
	private ImageView mAdView;

	/**
	 * Set on the first non-timeout network exception so processNetworkException() resets the
	 * layout offsets only once.
	 */
	private boolean mExceptionCatched = false;
	/**
	 * Launch flags read from the intent in init(); changeScreen() clears them once it has acted on
	 * them.
	 */
	private boolean isNotification = false;
	private boolean isMineNotification = false;
	private boolean isPublicMessage = false;
	String testServerURL = "";

	public NewInitScreen() {
		// Built in the constructor so it already exists when init() reaches switchScreen().
		mChangeScreen = new ChangeScreenRunnable(this);
		handler = new InitHandler();
	}

	/**
	 * Messages with what == CHANGE_SCREEN are consumed here; all others fall through to the
	 * default Handler handling.
	 */
	class InitHandler extends Handler {
		@Override
		public void handleMessage(Message msg) {
			// CHANGE_SCREEN 消息直接消费
			if (msg.what == CHANGE_SCREEN) {
				return;
			}
			super.handleMessage(msg);
		}
	}

	// ---------------------------------- 初始化函数 ------------------------------

	@Override
	public void init() {

		// Zeroes the HTTP key and its validity time for this launch and requests a stock sync.
		screenId = 100;
		Globe.NEEDSYNCSTOCK = true;
		Globe.httpKey = 0L;
		Globe.httpKeyValidateTime = 0L;
		mTelManager = (TelephonyManager) this.getSystemService(Context.TELEPHONY_SERVICE);
		setContentView(R.layout.initscreen);
		mViewFlipper = (ViewFlipper) findViewById(R.id.viewflipper);

		// These animations play when showNext() flips from the first child to the ad image.
		mViewFlipper.setInAnimation(NewInitScreen.this, R.anim.bullet_screen_in);
		mViewFlipper.setOutAnimation(NewInitScreen.this, R.anim.bullet_screen_out);
		mAdView = (ImageView) findViewById(R.id.adv_imageview);

		// initAPP() calls switchScreen(), which posts the change using SCREEN_DELAY as it stands
		// now; a notification or public-message launch below posts it again with no delay.
		initAPP();

		final Intent intent = getIntent();
		// Reads the same key that is read again from the extras bundle below with the same false
		// default, so both reads agree when extras exist.
		isPublicMessage = intent.getBooleanExtra("isPublicMessage", false);
		// 从通知栏启动的，SCREEN_DELAY为0
		Bundle bundle = intent.getExtras();
		if (bundle != null) {
			isNotification = bundle.getBoolean("isNotification");
			stockCode = bundle.getString("code");
			stockName = bundle.getString("name");
			isMineNotification = bundle.getBoolean("isMineNotification", false);
			isPublicMessage = bundle.getBoolean("isPublicMessage", false);

			// switchScreen() removes the delayed post queued by initAPP() before posting again, so
			// only the zero-delay change stays pending. For example, a notification launch
			// navigates on the next loop pass instead of after 3000 ms.
			if (isNotification || isPublicMessage) {
				SCREEN_DELAY = 0;
				switchScreen();
			}
		}
		// Runs after initAPP(), so the bootstrap requests are already sent before the saved
		// settings are loaded. It also fills mBitmapAd.
		readRMS();
		// The flipper moves to the ad view only when a saved ad decoded successfully; otherwise
		// the first child stays visible.
		if (mBitmapAd != null) {
			mAdView.setImageBitmap(mBitmapAd);
			mViewFlipper.showNext();
		}
		ViewTreeObserver vto = mViewFlipper.getViewTreeObserver();
		vto.addOnPreDrawListener(new PreDrawListener(this));
	}

	final AlertDialog AddressDialog1() {// 生成测试地址对话框
		AlertDialog.Builder builder = new AlertDialog.Builder(NewInitScreen.this);

		LayoutInflater inflater = (LayoutInflater) this.getSystemService(LAYOUT_INFLATER_SERVICE);
		LinearLayout linearLayout = (LinearLayout) inflater.inflate(R.layout.testaddress, null);
		final EditText editText0 = (EditText) linearLayout.findViewById(R.id.testAddress0);
		final EditText editText1 = (EditText) linearLayout.findViewById(R.id.testAddress1);
		final EditText editText2 = (EditText) linearLayout.findViewById(R.id.testAddress2);
		final EditText editText3 = (EditText) linearLayout.findViewById(R.id.testAddress3);

		editText0.setText("http://");
		editText1.setText("http://");
		editText2.setText("");

		builder.setIcon(R.drawable.list_icon);
		builder.setView(linearLayout);
		builder.setTitle("测试环境地址");

		builder.setPositiveButton("确定", new TestAddressConfirmListener(this, editText0, editText1, editText2, editText3));
		return builder.create();
	}

	/**
	 * Lists the entries of the testaddress array as single-choice items with the first one
	 * preselected. The raw array goes to AddressChoiceListener, so a chosen index maps back to the
	 * unformatted entry.
	 */
	private AlertDialog AddressDialog2() {
		String[] addresses = getResources().getStringArray(R.array.testaddress);

		List<String> addressesTemp = new ArrayList<String>();

		for (String address : addresses) {
			/*
			 *  每项格式：e投资|Wap|行情网关(游客)|行情网关(已登录)
			 */
			String[] str = address.split("\\|");
			// split takes a regex, so the pipe is escaped. Only entries with exactly four parts
			// get the four-section label. Split drops trailing empty parts, so "a|b|c|" yields
			// three parts and is shown as manual entry.
			if (str.length == 4) {
				String s = "e投资:\n" 
						+ str[0] // e投资
						+ "\nWap:\n" 
						+ str[1] // wap
						+ "\n行情网关(游客):\n"
						+ str[2]// 行情网关（游客登录）
						+ "\n行情网关(已登录):\n" 
						+ str[3];// 行情网关（已登录）
				addressesTemp.add(s);
			} else {
				addressesTemp.add("手工输入");
			}

		}

		AlertDialog.Builder builder = new AlertDialog.Builder(this);
		builder.setTitle("测试环境地址");
		builder.setSingleChoiceItems(addressesTemp.toArray(new String[addressesTemp.size()]), 0, new AddressChoiceListener(this, addresses));
		builder.setPositiveButton("确定", new AddressConfirmListener(this));
		return builder.create();
	}

	/**
	 * Picks where to go once the splash delay ends, or starts a menu download when the cached menu
	 * cannot be used.
	 */
	final void changeScreen()
	{
		String menuVersion = (String) Util.readMenuSharedPreferences("menuVersion");
		Functions.Log("本地菜单版本号：" + menuVersion);

		// The cached menu is used when a menu list exists and the stored version is missing or
		// empty, or compares greater than or equal to the bundled version as a string, ignoring
		// case.
		if (MenuUtil.getMenuList() != null && (menuVersion == null || menuVersion.length() <= 0 || menuVersion.compareToIgnoreCase(ICBCConfiguration.menuVersion) >= 0)) {
			Functions.Log("打开应用程序，使用SharePreference中的Menu");

			// 从公共公告进入时直接关闭
			if (isPublicMessage) {
				// A public-message launch only closes this screen and opens nothing else.
				isPublicMessage = false;
				finish();
			} else if (isNotification) {// 是从通知栏点击进入
				// When Globe.mIsGoToLottery is set, no minute screen opens, but both notification
				// flags are still cleared. This branch does not call finish().
				if (!Globe.mIsGoToLottery) {
					Bundle myBundle = new Bundle();
					myBundle.putString("code", stockCode);
					myBundle.putString("name", stockName);
					// The mine-notification flag travels to MinuteScreen under the key
					// isFromNotification.
					myBundle.putBoolean("isFromNotification", isMineNotification);

					changeTo(MinuteScreen.class, myBundle);
				}
				isMineNotification = false;
				isNotification = false;
			} else if (!isMineNotification) {
				// hasShownFirstWarn comes from the FIRST_WARN key read in readRMS(). A value of 0
				// opens BulletScreen with screenId 10 and sets the first-entry flags; any other
				// value opens NewMainScreen. Both paths finish this screen.
				if (Globe.hasShownFirstWarn == 0) {
					Globe.isFirstEntryKline = true;
					Globe.isFirstEntryMoneyCabinet = true;
					Bundle bundle = new Bundle();
					bundle.putInt("screenId", 10);
					bundle.putString("title", getString(2131166538));
					changeTo(BulletScreen.class, bundle);
					finish();
				} else {
					startActivity(new Intent(this, NewMainScreen.class));
					finish();
				}
			}
		} else {
			Functions.Log("打开应用程序，Menu不存在或者本地MenuVersion版本低，使用apk包中的菜单文件");
			// The download runs off the UI thread, and this screen stays open until that runnable
			// acts.
			Thread t = new Thread(new MenuDownloadRunnable(this));
			t.start();
		}

	}

	private void getInitDialog() {
		initAPP();
	}

	/**
	 * Runs on every init and posts a fresh delayed screen change at its end.
	 */
	final void initAPP() {
		ConnectivityManager connectivityManager = (ConnectivityManager) this.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Starts as false and becomes true if any network reports CONNECTED. A null array leaves
		// it false, which shows a toast, but startup continues anyway.
		Globe.sNetAvailable = false;
		NetworkInfo[] networkinfo = connectivityManager.getAllNetworkInfo();
		if (networkinfo != null) {
			for (int i = 0; i < networkinfo.length; i++) {
				if (networkinfo[i].getState() == NetworkInfo.State.CONNECTED) {
					Globe.sNetAvailable = true;
					break;
				}
			}
		}
		if (!Globe.sNetAvailable) {
			this.showToast(R.string.networkfaile);
		}

		// The posting service is made ready and stale blocking checks are cleared before any
		// bootstrap packet is sent. The cleanup is skipped when there is no network object yet.
		BaseThread.getInstance().makePostingMsgServiceReady();
		if (BaseThread.getInstance().getNetWork() != null) {
			BaseThread.getInstance().getNetWork().cleanupBlockingCheckList();
		}

		// The network is initialised and the login listener registered before the packets go out,
		// so replies can reach it. destroy() sets the listener back to null.
		BootstrapManager.getInstance().initNet();
		BootstrapManager.getInstance().setLoginListener(mLoginListener);
		BootstrapManager.getInstance().send8089Packet();
		BootstrapManager.getInstance().sendSpreadsRequest(this);

		switchScreen();
	}

	/**
	 * Loads persisted settings into Globe. Each get or put on rms is followed by close(), so any
	 * new key should keep that pairing. For most integer keys, a stored 0 means unset and is
	 * replaced with a default.
	 */
	private void readRMS() {
		Globe.MainAdvForceClose = false;// 首页广告是否强制更新
		Globe.NewsListForceClose = false;// 资讯页广告是否强制更新
		Globe.NewsDetailForceClose = false;// 资询详情页面广告是否强制更新
		Globe.NewsLotteryDetailForceClose = false;
		// Replaces any previous list with an empty one on each init.
		Globe.popVos = new ArrayList<>();

		Globe.isShownKlineTip = true;
		Globe.isShownMinTip = true;
		// 初始化读取rms
		if (rms == null) {
			rms = RmsAdapter.get();
		}
		// 是否需要提示更新(0/1)---------
		Globe.sIsNeedTipUpdate = rms.getInt("NEEDTIPUPDATE");
		rms.close();
		// 上次的警告版本号
		Globe.sMessWarnId = rms.getInt("LastWarnId");
		rms.close();
		// 我的股票警告版本号
		Globe.sMineStockWarnId = rms.getInt("LastMineStockWarnId");
		rms.close();
		// 公共公告版本号
		Globe.sPublicWarnId = rms.getInt("LastPublicWarnId");
		rms.close();
		// 获取新版本版本号
		Globe.sNewVersion = rms.getString("NEWVERSION");
		rms.close();
		// 表格是否拉伸
		Globe.isTableStretch = rms.getInt("TABLE_STRETCH");
		rms.close();
		// 获取警告版本号
		Globe.warningId = rms.getInt("WARNING_ID");
		rms.close();
		// 获取股票池警告版本
		Globe.stockpond_wId = rms.getInt("STOCKPOND_ID");
		rms.close();
		// 获取保存在rms中的股票版本号
		Globe.stockVersion = rms.getLong("STOCK_VERSION");
		rms.close();
		// 获得默认F10显示方式
		Globe.isTableF10 = rms.getInt("TABLE_F10");
		rms.close();
		// 获取rms中的默认显示的界面
		Globe.firstView = rms.getInt("FIRST_VIEW");
		rms.close();

		// Forced to 1 and written back, so any stored INFO_AUTO_SHOW value is overridden.
		Globe.infoAutoShow = 1;

		rms.put("INFO_AUTO_SHOW", Globe.infoAutoShow);
		rms.close();

		// 获得榜单界面定时刷新时间
		Globe.TIME_RANK = rms.getInt("TIME_RANK");
		// A stored 0 becomes 15. The puts below write the effective refresh values back, so after
		// a first launch the store holds 15, 15 and 5.
		if (Globe.TIME_RANK == 0) {
			Globe.TIME_RANK = 15;
		}
		rms.close();
		// 获得K线界面定时刷新时间
		Globe.TIME_KLINE = rms.getInt("TIME_KLINE");
		if (Globe.TIME_KLINE == 0) {
			Globe.TIME_KLINE = 15;
		}
		rms.close();
		// 获得分时界面定时刷新时间
		Globe.TIME_MINUTE = rms.getInt("TIME_MINUTE");
		if (Globe.TIME_MINUTE == 0) {
			Globe.TIME_MINUTE = 5;
		}
		rms.close();
		rms.put("TIME_RANK", Globe.TIME_RANK);
		rms.close();
		rms.put("TIME_MINUTE", Globe.TIME_MINUTE);
		rms.close();
		rms.put("TIME_KLINE", Globe.TIME_KLINE);
		rms.close();

		// 获得我的股票自动更新的时间间隔
		Globe.TIME_STOCK_MINE = rms.getInt("TIME_STOCK_MINE");
		if (Globe.TIME_STOCK_MINE == 0) {
			Globe.TIME_STOCK_MINE = Globe.TIME_STOCK_DEFAULT;
		}
		rms.close();
		// 获得选择的服务器设定--------
		Network.sServerChoice = rms.getInt("SERVER_CHOICE");
		rms.close();
		// Server choice 0 is treated as unset and becomes 2. This default is not written back.
		if (Network.sServerChoice == 0) {
			Network.sServerChoice = 2;
		}
		// 获取快捷方式选项
		Globe.ShortCutChoice = rms.getByteArray("SHORTCUT_CHOICE");
		rms.close();
		// The default shortcut choice of 1, 3, 6, 8 is used only in memory and is not stored here.
		if (Globe.ShortCutChoice == null) {
			Globe.ShortCutChoice = new byte[] { 1, 3, 6, 8 };
		}
		// 获取资信息框选项
		Globe.MessageBoxChoice = rms.getByteArray("MESSAGEBOX_CHOICE");
		if (Globe.MessageBoxChoice == null) {
			// With nothing stored, this defaults to three zero bytes.
			Globe.MessageBoxChoice = new byte[3];
		}
		rms.close();
		// 获得默认时候打开短信
		Globe.SMSMessageBoxChoice = rms.getInt("SMSMESSAGEBOX_CHOICE");
		if (Globe.SMSMessageBoxChoice == 0) {
			Globe.SMSMessageBoxChoice = 1;
		}
		rms.close();
		// 获得交易帐号的昵称
		Globe.nickName = rms.getString("NICK_NAME");
		rms.close();
		// Login state picks both the key set (names ending in "_" when logged in) and the target
		// Globe vectors. The other set is left untouched, and a missing key leaves its vector as
		// it was.
		if (!Globe.isLogined()) {
			// 游客免费查看的股票
			byte[] free_;
			free_ = rms.getByteArray("STOCK_FREE");
			rms.close();
			if (free_ != null) {
				Globe.vecFreeStock = new StructResponse(free_).readVector();
			}
			free_ = rms.getByteArray("STOCK_FREE_NAME");
			rms.close();
			if (free_ != null) {
				Globe.vecFreeStockName = new StructResponse(free_).readVector();
			}
			free_ = rms.getByteArray("STOCK_FREE_SIGN");
			rms.close();
			if (free_ != null) {
				Globe.vecFreeStockSign = new StructResponse(free_).readVector();
			}
			free_ = rms.getByteArray("STOCK_FREE_PROKIND");
			rms.close();
			if (free_ != null) {
				Globe.vecFreeStockProKind = new StructResponse(free_).readVector();
			}

		} else {
			// 登录后免费查看的股票
			byte[] free_;
			free_ = rms.getByteArray("STOCK_FREE_");
			rms.close();
			if (free_ != null) {
				Globe.vecFreeStock_ = new StructResponse(free_).readVector();
			}
			free_ = rms.getByteArray("STOCK_FREE_NAME_");
			rms.close();
			if (free_ != null) {
				Globe.vecFreeStockName_ = new StructResponse(free_).readVector();
			}
			free_ = rms.getByteArray("STOCK_FREE_SIGN_");
			rms.close();
			if (free_ != null) {
				Globe.vecFreeStockSign_ = new StructResponse(free_).readVector();
			}
			free_ = rms.getByteArray("STOCK_FREE_PROKIND_");
			rms.close();
			if (free_ != null) {
				Globe.vecFreeStockProKind_ = new StructResponse(free_).readVector();
			}
		}
		// 是否显示股票名字
		Globe.isMarkName = rms.getInt("MARK_NAME");
		rms.close();
		// 是否自动登录
		Globe.isLoginAuto = rms.getInt("AUTO_LOGIN");
		rms.close();
		// 更新最近查看的股票列表
		restoreLatestStocksInfo();

		// SHORTCUT_MENU
		byte[] shortcut_menu = rms.getByteArray("SHORTCUT_MENU");
		rms.close();
		// With no stored menu, indexes 0 to 3 are used and saved through
		// Functions.saveMenuIndexs(). Otherwise the stored ints are decoded.
		if (shortcut_menu == null) {
			Globe.menuSelectIndexs = new int[] { 0, 1, 2, 3 };
			Functions.saveMenuIndexs();
		} else {
			Globe.menuSelectIndexs = new StructResponse(shortcut_menu).readInts();
		}

		Globe.sMineStockInfoFlag = rms.getInt("MINE_MSG_FLAG");
		rms.close();
		// A stored 0 becomes 2, which the inline comment marks as receive.
		if (Globe.sMineStockInfoFlag == 0) {
			Globe.sMineStockInfoFlag = 2; // 默认为接收
		}
		// 上次退出时保存广告内容
		byte[] openAdsPictureBuffer = rms.getByteArray("OPEN_ADS_PICTURE");
		rms.close();
		if (openAdsPictureBuffer != null) {
			// decodeByteArray returns null for undecodable data, so a corrupt saved ad simply
			// shows no ad.
			mBitmapAd = BitmapFactory.decodeByteArray(openAdsPictureBuffer, 0, openAdsPictureBuffer.length);
		}
		// 是否第一次显示小贴士
		Globe.hasShownFirstWarn = rms.getInt("FIRST_WARN");
		rms.close();
		Globe.hasShownStockPondWarn = rms.getInt("STOCKPOND_WARN");
		rms.close();

		// 我的股票成功追加过的股票数量
		Globe.MineStockSum = rms.getInt("MINESTOCK_SUM");
		rms.close();

		Globe.newsIdMap = IdSaveUtil.getInstance().getIds(getApplicationContext());

		// Falls back to an empty map so later lookups need no null check.
		if (Globe.newsIdMap == null) {
			Globe.newsIdMap = new HashMap<>();
		}

		// A stored 0 means the minute or home screen has not been visited yet, so the flag is
		// true.
		Globe.mIsFirstIn = rms.getInt("IS_FIRST_IN_MINUTE") == 0 ? true : false;
		rms.close();
		Globe.mIsFirstHome = rms.getInt("IS_FIRST_IN_HOME") == 0 ? true : false;
		rms.close();
	}

	/**
	 * 恢复最近查看的股票列表
	 */
	private void restoreLatestStocksInfo() {
		// For each of the five keys, the existing Globe vector is cleared and refilled in place
		// rather than replaced. This happens only when the stored vector decodes to at least one
		// element; a missing or empty entry keeps the current contents.
		if (Globe.isLogined()) {
			// 登录后
			// 最近查看的股票
			byte[] stock_later_;
			stock_later_ = rms.getByteArray("STOCK_LATER_");
			rms.close();
			if (stock_later_ != null) {
				Vector<String> tempStockLater = new StructResponse(stock_later_).readVector();
				if (tempStockLater != null && tempStockLater.size() > 0) {
					Globe.vecLaterStock_.removeAllElements();
					for (int i = 0; i < tempStockLater.size(); i++) {
						Globe.vecLaterStock_.addElement(tempStockLater.get(i));
					}
				}
			}
			// 名字
			stock_later_ = rms.getByteArray("STOCK_LATER_NAME_");
			rms.close();
			if (stock_later_ != null) {
				Vector<String> tempStockLaterName = new StructResponse(stock_later_).readVector();
				if (tempStockLaterName != null && tempStockLaterName.size() > 0) {
					Globe.vecLaterStockName_.removeAllElements();
					for (int i = 0; i < tempStockLaterName.size(); i++) {
						Globe.vecLaterStockName_.addElement(tempStockLaterName.get(i));
					}
				}
			}
			// 标记
			stock_later_ = rms.getByteArray("STOCK_LATER_SIGN_");
			rms.close();
			if (stock_later_ != null) {
				Vector<String> tempStockLaterSign = new StructResponse(stock_later_).readVector();
				if (tempStockLaterSign != null && tempStockLaterSign.size() > 0) {
					Globe.vecLaterStockSign_.removeAllElements();
					for (int i = 0; i < tempStockLaterSign.size(); i++) {
						Globe.vecLaterStockSign_.addElement(tempStockLaterSign.get(i));
					}
				}
			}
			// prokind
			stock_later_ = rms.getByteArray("STOCK_LATER_PROKIND_");
			rms.close();
			if (stock_later_ != null) {
				Vector<String> tempStockLaterProKind = new StructResponse(stock_later_).readVector();
				if (tempStockLaterProKind != null && tempStockLaterProKind.size() > 0) {
					Globe.vecLaterStockProKind_.removeAllElements();
					for (int i = 0; i < tempStockLaterProKind.size(); i++) {
						Globe.vecLaterStockProKind_.addElement(tempStockLaterProKind.get(i));
					}
				}
			}
			// type
			stock_later_ = rms.getByteArray("STOCK_LATER_TYPE_");
			rms.close();
			if (stock_later_ != null) {
				Vector<String> tempStockLaterType = new StructResponse(stock_later_).readVector();
				if (tempStockLaterType != null && tempStockLaterType.size() > 0) {
					Globe.vecLaterStockType_.removeAllElements();
					for (int i = 0; i < tempStockLaterType.size(); i++) {
						Globe.vecLaterStockType_.addElement(tempStockLaterType.get(i));
					}
				}
			}

		} else {
			// 登录前
			// 最近查看的股票
			byte[] stock_later;
			stock_later = rms.getByteArray("STOCK_LATER");
			rms.close();
			if (stock_later != null) {
				Vector<String> tempStockLater = new StructResponse(stock_later).readVector();
				if (tempStockLater != null && tempStockLater.size() > 0) {
					Globe.vecLaterStock.removeAllElements();
					for (int i = 0; i < tempStockLater.size(); i++) {
						Globe.vecLaterStock.addElement(tempStockLater.get(i));
					}
				}
			}
			stock_later = rms.getByteArray("STOCK_LATER_NAME");
			rms.close();
			if (stock_later != null) {
				Vector<String> tempStockLaterName = new StructResponse(stock_later).readVector();
				if (tempStockLaterName != null && tempStockLaterName.size() > 0) {
					Globe.vecLaterStockName.removeAllElements();
					for (int i = 0; i < tempStockLaterName.size(); i++) {
						Globe.vecLaterStockName.addElement(tempStockLaterName.get(i));
					}
				}
			}
			// 标记
			stock_later = rms.getByteArray("STOCK_LATER_SIGN");
			rms.close();
			if (stock_later != null) {
				Vector<String> tempStockLaterSign = new StructResponse(stock_later).readVector();
				if (tempStockLaterSign != null && tempStockLaterSign.size() > 0) {
					Globe.vecLaterStockSign.removeAllElements();
					for (int i = 0; i < tempStockLaterSign.size(); i++) {
						Globe.vecLaterStockSign.addElement(tempStockLaterSign.get(i));
					}
				}
			}
			// prokind
			stock_later = rms.getByteArray("STOCK_LATER_PROKIND");
			rms.close();
			if (stock_later != null) {
				Vector<String> tempStockLaterProKind = new StructResponse(stock_later).readVector();
				if (tempStockLaterProKind != null && tempStockLaterProKind.size() > 0) {
					Globe.vecLaterStockProKind.removeAllElements();
					for (int i = 0; i < tempStockLaterProKind.size(); i++) {
						Globe.vecLaterStockProKind.addElement(tempStockLaterProKind.get(i));
					}
				}
			}
			// type
			stock_later = rms.getByteArray("STOCK_LATER_TYPE");
			rms.close();
			if (stock_later != null) {
				Vector<String> tempStockLaterType = new StructResponse(stock_later).readVector();
				if (tempStockLaterType != null && tempStockLaterType.size() > 0) {
					Globe.vecLaterStockType.removeAllElements();
					for (int i = 0; i < tempStockLaterType.size(); i++) {
						Globe.vecLaterStockType.addElement(tempStockLaterType.get(i));
					}
				}
			}
		}
	}

	// --------------------------------------------------------------------
	public void systemInit() {

		// phoneType is "model+release" cut to its first 20 characters; for example, a 26-character
		// string keeps characters 0 to 19.
		String model = android.os.Build.MODEL; // 手机型号
		String release = android.os.Build.VERSION.RELEASE; // 系统版本
		Globe.phoneType = model + "+" + release;
		Functions.Log("DZH>>>>>>>>>" + Globe.phoneType);
		if (Globe.phoneType.length() > 20) {
			Globe.phoneType = Globe.phoneType.substring(0, 20);
		}
		// RectangleInit() reads fullScreenWidth, fullScreenHeight, heightPercent and
		// gameFontHeight, so windowInit() must already have set them.
		RectangleInit();
		BitmapInit();

		Globe.sTenHundred = getString(R.string.ten_hundred);
		Globe.sHundredMillion = getString(R.string.hundred_million);

	}

	@Override
	public void httpException(Exception localIOException) {

	}

	@Override
	protected void processInitComplete() {
		super.processInitComplete();
	}

	@Override
	public void update() {

	}

	@Override
	public void httpCompleted(Response response) {

	}

	@Override
	public void destroy() {
		// Unregisters from the bootstrap so it no longer calls back into this screen, then
		// recycles the ad bitmap and drops the reference.
		BootstrapManager.getInstance().setLoginListener(null);
		if (mBitmapAd != null) {
			mBitmapAd.recycle();
			mBitmapAd = null;
		}

	}

	@Override
	public void clean() {

	}

	@Override
	public void windowInit() {
		getWindow().findViewById(android.R.id.content);
		Rect frameRect = new Rect();
		getWindow().getDecorView().getWindowVisibleDisplayFrame(frameRect);

		int statusbarH = frameRect.top;
		Globe.beginY = getWindow().findViewById(android.R.id.content).getTop();
		if (Globe.beginY == 0) {
			Globe.beginY = statusbarH;
			Globe.titlebarH = 0;
		} else {
			Globe.titlebarH = Globe.beginY - statusbarH;
		}

		// On Flyme builds only, the bottom system bar height is the display height minus the
		// visible frame's bottom; elsewhere the existing value is kept.
		if (Build.VERSION.INCREMENTAL.contains("Flyme")) {
			int screenHeight = ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
			Globe.systemBottomH = screenHeight - frameRect.bottom;
		}

		DisplayMetrics dm = new DisplayMetrics();
		this.getWindowManager().getDefaultDisplay().getMetrics(dm);
		Globe.fullScreenWidth = dm.widthPixels;
		// Usable height excludes the top offset and the bottom bar; for example, 1280 - 25 - 0 =
		// 1255.
		Globe.fullScreenHeight = dm.heightPixels - Globe.beginY - Globe.systemBottomH;

		// 0:竖屏 1:横屏
		if (Globe.fullScreenHeight >= Globe.fullScreenWidth) {
			orientation = 0;
		} else {
			orientation = 1;
		}

		Globe.scale_w = 1.0f;
		Globe.scale_h = 1.0f;

		Globe.scal = this.getResources().getDisplayMetrics().density;

		if (orientation == 0) {
			// Sizes are scaled against a 320x480 portrait base in percent, e.g. width 720 gives
			// widthPercent = 225, so gameFontHeight = 45.
			Globe.widthPercent = Globe.fullScreenWidth * 100 / 320;
			// The top offset is added back before scaling against 480; for example, (1255 + 25) *
			// 100 / 480 = 266 with integer division.
			Globe.heightPercent = (Globe.fullScreenHeight + Globe.beginY) * 100 / 480;
			Globe.fontPercent = (Globe.fullScreenHeight + Globe.beginY) * 100 / 480;
			Globe.scale_w = Globe.fullScreenWidth / 320.0f;
			Globe.scale_h2 = Globe.scale_h = (Globe.fullScreenHeight + Globe.beginY) / 480.0f;
			Globe.scale_icon = 1.0f;
			Globe.gameFontHeight = Globe.widthPercent * 20 / 100;
			Globe.gameFontHeight16 = Globe.widthPercent * 16 / 100;
			Globe.gameFontHeight14 = Globe.widthPercent * 12 / 100;
			Globe.subMenuFontWidth = Globe.widthPercent * 12 / 100;
			Globe.kSubMenuFontWidth = Globe.widthPercent * 10 / 100;
			Globe.titleFontWidth = Globe.widthPercent * 18 / 100;
			Globe.stockPondFontBig = Globe.widthPercent * 24 / 100;
			Globe.stockPondFontNormal = Globe.widthPercent * 15 / 100;
			Globe.stockPondFontSmall = Globe.widthPercent * 15 / 100;
			Globe.stockPondFontMini = Globe.widthPercent * 10 / 100;
			Globe.gameFontHuge = Globe.widthPercent * 54 / 100;
			// The vertical text offset is 2 for fonts under 16 px and 4 otherwise.
			if (Globe.gameFontHeight < 16) {
				BaseFuction.TextOffY = 2;
			} else {
				BaseFuction.TextOffY = 4;
			}
		} else {
			Globe.widthPercent = Globe.fullScreenWidth * 100 / 320;
			Globe.heightPercent = (Globe.fullScreenHeight + Globe.beginY) * 100 / 480;
			// In landscape, fontPercent and scale_h2 use 320 as the height base, and fonts scale from
			// fontPercent rather than widthPercent.
			Globe.fontPercent = (Globe.fullScreenHeight + Globe.beginY) * 100 / 320;
			Globe.scale_w = Globe.fullScreenWidth / 320.0f;
			Globe.scale_h = (Globe.fullScreenHeight + Globe.beginY) / 480.0f;
			Globe.scale_h2 = (Globe.fullScreenHeight + Globe.beginY) / 320.0f;
			Globe.scale_icon = 1.0f;
			// For example, a landscape height of 720 gives fontPercent 225 and gameFontHeight 45.
			Globe.gameFontHeight = Globe.fontPercent * 20 / 100;
			Globe.gameFontHeight16 = Globe.fontPercent * 16 / 100;
			Globe.subMenuFontWidth = Globe.fontPercent * 13 / 100;
			Globe.titleFontWidth = Globe.fontPercent * 18 / 100;
			Globe.stockPondFontBig = Globe.fontPercent * 24 / 100;
			Globe.stockPondFontNormal = Globe.fontPercent * 18 / 100;
			Globe.stockPondFontSmall = Globe.fontPercent * 15 / 100;
			Globe.stockPondFontMini = Globe.fontPercent * 10 / 100;
			Globe.gameFontHuge = Globe.fontPercent * 54 / 100;
			if (Globe.gameFontHeight < 16) {
				BaseFuction.TextOffY = 2;
			} else {
				BaseFuction.TextOffY = 4;
			}
		}

		// Bar heights are fixed dp values times density; at density 2.0 they are 84 and 100 px.
		// popUpWin_Height is a fixed 79.
		Globe.BottomButton_H = (int) (42 * Globe.scal);
		Globe.Title_H = (int) (50 * Globe.scal);
		Globe.MK_Height = Globe.fontPercent * 48 / 100;
		// With stockPondFontSmall 33, a cell is 76 px and a header is 60 px (80 percent, integer
		// division).
		Globe.TableCell_H = Globe.stockPondFontSmall * 2 + 10;
		Globe.TableHead_H = Globe.TableCell_H * 80 / 100;
		Globe.popUpWin_Height = 79;

	}

	@Override
	public void RectangleInit() {
		// Sits in the right half, starting 25 px past the centre, and is 32 px tall; for a width
		// of 720 that is x 385 and width 335.
		Globe.rec_Alert = new Rectangle(Globe.fullScreenWidth / 2 + 25, 0, Globe.fullScreenWidth / 2 - 25, 32);

		// The table height leaves out 70 percent of heightPercent. Row count is that height
		// divided by font height plus 18, minus one. For example, 1255 - 186 = 1069, and 1069 / 63
		// = 16, which gives 15 rows.
		Globe.recTable = new Rectangle(0, 0, Globe.fullScreenWidth, Globe.fullScreenHeight - Globe.heightPercent * 70 / 100);
		Globe.Table_Number = Globe.recTable.getHeight() / (Globe.gameFontHeight + 18);
		Globe.Table_Number = Globe.Table_Number - 1;

	}

	@Override
	public void BitmapInit() {
		// MENU图片的加载
		Globe.Menu_Up = new Bitmap[21];
		Globe.Menu_Down = new Bitmap[11];
	}

	@Override
	public void onBackPressed() {
		// Cancels the pending change so no navigation happens after exit begins.
		mViewFlipper.removeCallbacks(mChangeScreen);
		onExitApp();
	}

	@Override
	public void onCreateOptionMenu(Menu menu) {

	}

	@Override
	public void onOptionMenuSelect(int menuItem) {
	}

	private void switchScreen() {
		// Removing first means repeated calls restart the delay instead of stacking posts.
		mViewFlipper.removeCallbacks(mChangeScreen);
		mViewFlipper.postDelayed(mChangeScreen, SCREEN_DELAY);
	}

	@Override
	protected void processNetworkException(Exception networkException) {
		// Connect timeouts are only logged. Any other exception clears the layout offsets once,
		// and not while the screen is finishing. The instanceof test already rejects null.
		if (networkException != null && networkException instanceof ConnectTimeoutException) {
			Functions.Log("!!! init net exception");
		} else if (!mExceptionCatched && !isFinishing()) {
			mExceptionCatched = true;
			Globe.beginY = 0;
			Globe.titlebarH = 0;
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void showNetLoadingDialog() {
	}

}
