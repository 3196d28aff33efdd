/*
 * Base activity for the app's screens. On creation it registers itself with the application's
 * window stack and the BaseThread network loop, derives shared layout scale values in AppState
 * from the display size, prepares a reusable toast, a popup grid menu and a loading dialog, and
 * then calls the subclass's init(). Responses come back through httpCompleted. httpCompleted_Base
 * turns pushed alert segments into system notifications and clears the fired alert terms from the
 * database, and httpCompleted_Later replaces AppState.marketSymbolList. Refresh timing is kept per
 * screen in needFreshTime and mFreshTime_old and chosen from screenId.
 */
package com.icbc.invest;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RemoteViews;
import android.widget.TextView;
import android.widget.Toast;

import com.androidquery.AQuery;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.launcher.IcbcEInvest;
import com.icbc.invest.login.LoginActivity;
import com.icbc.invest.login.SmsObserverRegistrar;
import com.icbc.invest.model.Spreads;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.net.ByteReader;
import com.icbc.invest.net.HttpRequest2;
import com.icbc.invest.net.PacketWriter;
import com.icbc.invest.net.RequestSender;
import com.icbc.invest.net.ResponsePacket;
import com.icbc.invest.screen.NewInitScreen;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.storage.DatabaseHelper;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.AlertDialogUtil;
import com.icbc.invest.util.DebugLog;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.view.BulletScreen;
import com.icbc.invest.view.MinuteScreen;
import com.icbc.invest.vo.WarningVo;
import com.icbc.invest.widget.CustomCircleProgress;
import com.icbc.invest.widget.CustomCircleProgress.ProgressStyle;
import com.icbc.invest.widget.FloatProgressBar;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Objects;
import java.util.Random;

/**
 * Subclasses must supply init, clean, destroy, update, httpCompleted, httpException,
 * onCreateOptionMenu and onOptionMenuSelect(int). Most other hooks here have empty bodies or
 * return fixed values.
 */
abstract public class WindowsManager extends FragmentActivity implements GestureDetector.OnGestureListener,
		RequestSender {
	/**
	 * Dialog ids for showDialog, resolved in onCreateDialog. Id 0 is taken by the quit
	 * confirmation, so these count up from 1.
	 */
	protected final int DIALOG_SSJP = 1;
	protected final int DIALOG_GONGGAO = DIALOG_SSJP + 1;
	protected final int DIALOG_BIND_PHONE = DIALOG_GONGGAO + 1;
	protected boolean isQuit;
	/**
	 * onCreate resets this to false before init(). If init() sets it, onCreate finishes the
	 * activity instead of building the popup menu.
	 */
	protected boolean isFinished;
	/**
	 * True only from the end of a successful onCreate until the first onResume, so that first
	 * resume skips re-attaching to BaseThread and recomputing the scale values that onCreate has
	 * just done.
	 */
	private boolean isCreated;
	public String stockName;
	public String stockCode = "";
	/**
	 * Stays -1 until setScreenId is called. It tags requests and selects the refresh interval in
	 * setAllScreenFlashTime.
	 */
	protected int screenId = -1;
	protected boolean isRegionSub = false;
	/**
	 * onDestroy removes this request from the net manager's auto-request list and clears the
	 * field.
	 */
	public HttpRequest2 autoRequest = null;
	/**
	 * Holds the AppState.tickTimeMillis value at the last refresh reset. needFreshTime is
	 * multiplied by 1000 against the same clock in sendFlashOnce.
	 */
	protected long mFreshTime_old = 0;
	public int needFreshTime = 0;
	private boolean mScrollEnable = true;
	protected int layoutId;
	protected Bundle savedInstanceState;
	protected DatabaseManager rmsBase;
	protected DisplayMetrics mDisplayMetrics;
	public int orientation;
	public LayoutInflater mInflater;
	private ProgressDialog mProgressDialog;
	private CustomCircleProgress mLoadingDlg;
	protected Dialog warning_Dialog;
	public FloatProgressBar mFloatGress;
	public AQuery aQuery;
	protected Menu mMenu;
	/**
	 * Message body for DIALOG_BIND_PHONE. showBindPhoneDialog sets it before showDialog so
	 * onCreateDialog can read it.
	 */
	private String dialogStr = "";
	/**
	 * A single toast is reused for every message. Only the text of toastTextView, which lives
	 * inside the toast's custom view, changes between shows.
	 */
	private Toast mToast;
	private TextView toastTextView;
	/**
	 * Body text of the DIALOG_SSJP dialog built in onCreateDialog.
	 */
	private String str_StockInfo;
	/**
	 * Thresholds for onFling: a swipe needs more than 80 pixels of travel and more than 400 pixels
	 * per second of velocity on the same axis.
	 */
	private static final int SWIPE_MIN_DISTANCE = 80;
	private static final int SWIPE_THRESHOLD_VELOCITY = 400;
	public AlertDialog menuDialog;
	public int menuType;
	/**
	 * Set in onCreate, so it refers to the most recently created screen rather than the one in
	 * front. initSMSMonitorService passes it on.
	 */
	private static WindowsManager instance;
	/**
	 * Set whenever a screen launches another activity through changeWindow or changeTo(Intent).
	 */
	protected static WindowsManager lastView;
	View fatherLayout;
	private GridView menuGrid;
	PopupWindow popupWindow;
	private LayoutInflater mLayoutInflater;
	private ViewGroup menuView;
	public String str_MenuTitle = "";
	protected int index = 0;
	SmsObserverRegistrar smsMonitorService;
	/**
	 * 1 up, 2 down, 3 left, 4 right. When no fling is recognised the value is left unchanged, so
	 * the log shows the last recognised direction.
	 */
	int flingDir;

	/**
	 * Static helper that only starts the activity. Unlike the instance changeTo overloads, it
	 * applies no slide transition and does not update lastView.
	 */
	public static void changeTo(Context context, Class<?> cls) {
		context.startActivity(new Intent(context, cls));
	}

	public static void changeTo(Context context, Class<?> cls, Bundle bd) {
		Intent intent = new Intent(context, cls);
		intent.putExtras(bd);
		context.startActivity(intent);
	}
	
	/**
	 * Reads the segment as consecutive shorts until the reader reports nothing available,
	 * collecting them as market ids.
	 */
	private void decode8086(ResponsePacket packet, byte[] data) {
		ByteReader reader = new ByteReader(data);
		int nCount = reader.available();
		List<Integer> stockIds = new ArrayList<Integer>();
		while (nCount > 0) {
			int stockId = reader.readShort();
			stockIds.add(stockId);
			nCount = reader.available();
		}
		// An empty segment leaves the previous market list in place rather than clearing it.
		if (stockIds.size() > 0) {
			AppState.marketSymbolList.clear();
			AppState.marketSymbolList.addAll(stockIds);
		}
	}

	/**
	 * Decodes the same list of shorts as decode8086. The packet argument is not read here.
	 */
	private void decode8087(ResponsePacket packet, byte[] data) {
		ByteReader reader = new ByteReader(data);
		int nCount = reader.available();
		List<Integer> stockIds = new ArrayList<Integer>();
		while (nCount > 0) {
			int stockId = reader.readShort();
			stockIds.add(stockId);
			nCount = reader.available();
		}
		if (stockIds.size() > 0) {
			AppState.marketSymbolList.clear();
			AppState.marketSymbolList.addAll(stockIds);
		}
		// This matches 0x8086 in decoding, but after replacing the market ids it also notifies
		// BootstrapManager that the static data has changed.
		BootstrapManager.getInstance().notifyStaticDataChanged();
	}

	/**
	 * Each segment holds records made of a short market code, a 16-unit code string, a 64-unit
	 * name string, a short flag word, a short type, an int trigger time and a byte digit count.
	 * Then comes one int for each of the four low flag bits that is set. For example, a flag word
	 * of 0x0005 reads two ints: the first as kind 1 (price above) and the second as kind 3 (daily
	 * rise). Each one is passed to showNotification, which also clears that stored alert term.
	 */
	private void decode808D(ResponsePacket packet, List<byte[]> pushDatas) {
		for (byte[] data : pushDatas) {
			ByteReader reader = new ByteReader(data);
			int nCount = reader.available();
			DebugLog.logError("warning push", "--------------------推送消息--------------------");
			// Records are read back to back until the reader is exhausted, so the number of
			// optional ints must match the set flag bits for the next record to start in the right
			// place.
			while (nCount > 0) {
				int marketCode = reader.readShort();
				DebugLog.logError("warning push", "marketSign----->" + marketCode);
				String code = reader.readString(16);
				DebugLog.logError("warning push", "stockCode----->" + code);
				String stkName = reader.readString(64);
				DebugLog.logError("warning push", "stockName----->" + stkName);
				int wf = reader.readShort();
				DebugLog.logError("warning push", "warningSign----->" + wf);
				int warningType = reader.readShort();
				DebugLog.logError("warning push", "warningType----->" + warningType);
				int triggerTime = reader.readInt();
				DebugLog.logError("warning push", "triggerTime----->" + triggerTime);
				int numDigit = reader.readByte();
				DebugLog.logError("warning push", "numDigit----->" + numDigit);
				// each set bit of the warning sign is followed by its triggered value
				if ((wf & 0x0001) != 0) {
					int value = reader.readInt();
					DebugLog.logError("warning push", "higherThan----->" + value);
					showNotification("价格", value, true, marketCode, code, stkName, triggerTime, numDigit, 1);
				}

				if ((wf & 0x0002) != 0) {
					int value = reader.readInt();
					DebugLog.logError("warning push", "lowerThan----->" + value);
					showNotification("价格", value, true, marketCode, code, stkName, triggerTime, numDigit, 2);
				}

				if ((wf & 0x0004) != 0) {
					int value = reader.readInt();
					DebugLog.logError("warning push", "dayOr----->" + value);
					showNotification("日涨幅", value, true, marketCode, code, stkName, triggerTime, numDigit, 3);

				}

				if ((wf & 0x0008) != 0) {
					int value = reader.readInt();
					DebugLog.logError("warning push", "dayDrop----->" + value);
					showNotification("日跌幅", value, true, marketCode, code, stkName, triggerTime, numDigit, 4);
				}

				nCount = reader.available();
			}
		}
		// The broadcast is sent once, after all segments are processed, even when no record was
		// read. The packet is then handed to BootstrapManager's sendReplyPacket.
		Intent intent = new Intent();
		intent.setAction("com.icbc.invest.updateWarnings");
		sendBroadcast(intent);
		BootstrapManager.getInstance().sendReplyPacket(packet);
	}
	
	public abstract void clean();

	public static WindowsManager getInstance() {
		return instance;
	}

	/**
	 * Builds the popup grid menu once per activity. Both listeners receive this activity so item
	 * clicks and keys route back to it. The window gets a fully transparent background drawable
	 * (colour 0) and the popup animation style.
	 */
	private void initPopupWin() {
		mLayoutInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		menuView = (ViewGroup) mLayoutInflater.inflate(R.layout.popupwindow_layout, null, true);
		menuGrid = (GridView) menuView.findViewById(R.id.popup_gridview);
		menuGrid.setOnItemClickListener(new PopWinItemClickListener(this));
		menuGrid.setOnKeyListener(new PopupKeyListener(this));
		popupWindow = new PopupWindow(menuView);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.setAnimationStyle(R.style.PopupAnimation);
	}

	/**
	 * Writes all layout scale factors into the static AppState, so every screen shares the values
	 * from the most recent call. Baselines are 320 wide and 480 high.
	 */
	private void windowInit(int nwidth, int nheight) {
		// Scales are reset to 1 first, so a later failure in this method leaves neutral values
		// behind rather than stale ones.
		AppState.widthScale = 1f;
		AppState.heightScale = 1f;
		AppState.displayWidth = nwidth;
		AppState.displayHeight = nheight;
		AppState.usableWidth = AppState.displayWidth;
		// The usable height is the display height minus contentTop and bottomBarHeight. For example,
		// a 720x1280 display with both values at 0 gives usableWidth 720 and usableHeight 1280.
		AppState.usableHeight = AppState.displayHeight - AppState.contentTop - AppState.bottomBarHeight;
		// Equal width and height count as portrait (orientation 0).
		if (AppState.usableHeight >= AppState.usableWidth) {
			orientation = 0;
		} else {
			orientation = 1;
		}
		if (orientation == 0) {
			// All of these are integer divisions that truncate. For 720x1280: widthPercent =
			// 72000/320 = 225, heightPercent = 128000/480 = 266, widthScale = 2.25, heightScale ≈ 2.667 and
			// zoomRatio = 1.5.
			AppState.widthPercent = (AppState.usableWidth * 100) / 320;
			AppState.heightPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 480;
			AppState.fontPercent = AppState.heightPercent;
			AppState.widthScale = AppState.usableWidth / 320f;
			AppState.heightScale = (AppState.usableHeight + AppState.contentTop) / 480f;
			AppState.arrowScale = AppState.heightScale;
			AppState.zoomRatio = AppState.usableWidth / 480f;
			AppState.iconScale = 1;
		} else {
			AppState.widthPercent = (AppState.usableWidth) * 100 / 320;
			AppState.heightPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 480;
			AppState.fontPercent = (AppState.usableHeight + AppState.contentTop) * 100 / 320;
			AppState.landscapeWidthPercent = (AppState.usableWidth) * 100 / 480;
			AppState.widthScale = AppState.usableWidth / 320f;
			AppState.heightScale = (AppState.usableHeight + AppState.contentTop) / 480f;
			AppState.arrowScale = (AppState.usableHeight + AppState.contentTop) / 320f;
			AppState.zoomRatio = (AppState.usableHeight + AppState.contentTop) / 480f;
			AppState.iconScale = 1;
		}
		// The result truncates as an integer. A fontPercent of 266 gives 266*48/100 = 127.
		AppState.mkHeight = AppState.fontPercent * 48 / 100;
	}

	public void RectangleInit() {
	}

	public void BitmapInit() {
	}

	/**
	 * When AppState.contentRect is null, the screen finishes, the application is refreshed and the
	 * launcher activity is started again. The method returns false in that case. onResume calls it
	 * for every screen except NewInitScreen.
	 */
	protected boolean checkValidGlobalInfo() {
		boolean result = true;
		if (AppState.contentRect == null) {
			finish();
			InvestUtils.refreshApplication();
			changeTo(IcbcEInvest.class);
			result = false;
		}
		return result;
	}

	public boolean clickSpecItem() {
		return false;
	}

	public void changeTo(Class<?> cls) {
		changeWindow(this, cls, null);
	}

	public void changeTo(Class<?> cls, Bundle bl) {
		changeWindow(this, cls, bl);
	}

	/**
	 * The extras are attached only when a bundle is given; both branches set the same target
	 * class. The slide transition is applied to this activity even when cfrom is a different one,
	 * and lastView becomes this.
	 */
	public void changeWindow(Activity cfrom, Class<?> cls, Bundle bl) {
		Intent intent = new Intent();
		if (bl == null) {
			intent.setClass(cfrom, cls);
			cfrom.startActivity(intent);
		} else {
			intent.putExtras(bl);
			intent.setClass(cfrom, cls);
			cfrom.startActivity(intent);
		}
		this.overridePendingTransition(R.anim.slide_left_enter, R.anim.slide_left_exit);
		lastView = this;
	}

	protected void BindConfirm(int k) {

	}

	/**
	 * Starts the prepared intent as is, without the slide transition that changeWindow applies.
	 */
	public void changeTo(Intent intent) {
		startActivity(intent);
		lastView = this;
	}

	public void closePopupwin() {
		if (popupWindow != null && popupWindow.isShowing()) {
			popupWindow.dismiss();
		}
	}

	/**
	 * Keeps the menu in mMenu. onDestroy clears it again.
	 */
	public void createMenu(int aMenuId, Menu aMenu) {
		mMenu = aMenu;
		getMenuInflater().inflate(aMenuId, aMenu);
	}

	public boolean addToMineList() {
		return false;
	}

	public void changeAdapter() {
	}

	/**
	 * Auto requests are held by the BaseThread net manager. Removing one stops its scheduled
	 * resending. The fragment variant delegates here.
	 */
	public void delAutoRequest(HttpRequest2 aPara) {
		BaseThread.getInstance().getNetManager().removeAutoRequest(aPara);
	}

	public void delFragmentAutoRequest(HttpRequest2 aPara) {
		delAutoRequest(aPara);
	}

	public void delFromMineList() {
	}

	/**
	 * Kinds 1 to 4 map to the higher_than, lower_than, day_or and day_drop columns, the same
	 * numbering decode808D uses. When the warning's isAlways text parses as true (Boolean.valueOf
	 * accepts only "true", in any case), kinds 3 and 4 return early and keep their term. Price
	 * terms are always blanked. This expects getWarning to return a record for the code;
	 * showNotification calls it only after that check.
	 */
	public void deleteTerm(String code, int kind) {
		boolean isAlwaysChecked;
		DatabaseManager db = DatabaseManager.getInstance();
		WarningVo vo = db.getWarning(code);
		isAlwaysChecked = Boolean.valueOf(vo.getIsAlways());
		if ((isAlwaysChecked && kind == 3) || (isAlwaysChecked && kind == 4)) {
			return;
		}
		SQLiteDatabase database = new DatabaseHelper(Objects.requireNonNull(db), getBaseContext()).getWritableDatabase();
		ContentValues args = new ContentValues();
		switch (kind) {
		case 1:
			args.put("higher_than", "");
			break;
		case 2:
			args.put("lower_than", "");
			break;
		case 3:
			args.put("day_or", "");
			break;
		case 4:
			args.put("day_drop", "");
			break;
		}
		database.update("warning_table", args, "stock_code=?", new String[] {
			code
		});
		// The helper's writable handle is closed before the warning is read back through
		// DatabaseManager.
		database.close();
		WarningVo vov = db.getWarning(code);
		String hTh = vov.getHigherThan();
		String lTh = vov.getLowerThan();
		String Or = vov.getDayOr();
		String dOp = vov.getDayDrop();
		// The whole warning is removed only when all four terms are empty or parse to 0. For
		// example, after kind 1 clears higher_than, values of "", "0", "" and "" remove it. A
		// non-numeric value makes Double.valueOf throw.
		if ((TextUtils.isEmpty(hTh) || Double.valueOf(hTh) == 0) &&
			(TextUtils.isEmpty(lTh) || Double.valueOf(lTh) == 0) &&
			(TextUtils.isEmpty(Or) || Double.valueOf(Or) == 0) &&
			(TextUtils.isEmpty(dOp) || Double.valueOf(dOp) == 0)) {
			db.removeWarning(code);
		}
	}

	@Override
	abstract public void destroy();

	public void dismissFloatGressBar() {
		if (mFloatGress != null) {
			mFloatGress.hide();
		}
	}

	/**
	 * getLoadingDialog creates the dialog on first use, so this check never meets a null dialog.
	 */
	public void dismissNetLoadingDialog() {
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}
	}
	
	public void dismissNetLoadingDialog(boolean b) {
		if (getLoadingDialog().isShowing()) {
			getLoadingDialog().dismiss();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent arg0) {
		return super.dispatchKeyEvent(arg0);
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent arg0) {
		return super.dispatchTouchEvent(arg0);
	}

	public void doActionWidth(int action) {
	}

	public int getAction() {
		return 0;
	}

	public AppConfig getConfiguration() {
		return ICBCApplication.getInstance().getAppConfig();
	}

	public View getFatherLayout() {
		return fatherLayout;
	}

	public boolean getIsRegionSub() {
		return isRegionSub;
	}

	public View getLayoutView(int lid) {
		LayoutInflater factor = getLayoutInflater();
		return factor.inflate(lid, null);
	}

	/**
	 * Creates the dialog lazily. Only the first message argument is applied. Calling with no
	 * arguments keeps the message set earlier.
	 */
	protected CustomCircleProgress getLoadingDialog(String... msg) {
		if (mLoadingDlg == null) {
			mLoadingDlg = CustomCircleProgress.create(this, ProgressStyle.LOTTERY_COMMON);
		}
		if (msg != null && msg.length >= 1) {
			mLoadingDlg.setMessage(msg[0]);
		}
		return mLoadingDlg;
	}

	public int getScreenId() {
		return screenId;
	}

	public boolean getScrollable() {
		return mScrollEnable;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public void goToMinute() {
	}

	public void goToRegion() {
	}

	abstract public void httpCompleted(ResponsePacket packet);

	/**
	 * Pushed 0x808D segments are handled before the redirect check. On a 301 or 302 the request is
	 * resent to nextUrl with the packet's code and this screen's id, with the loading animation.
	 * Any exception is printed and not passed on to the caller.
	 */
	public void httpCompleted_Base(ResponsePacket packet) {
		try {
			List<byte[]> pushDatas = packet.getSegments(0x808D);
			if (pushDatas != null && pushDatas.size() > 0) {
				decode808D(packet, pushDatas);
			}
			if (packet.responseCode == 302 || packet.responseCode == 301) {
				sendRequest(new HttpRequest2(packet.nextUrl, packet.getCode(), screenId), true);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both segments may arrive in one packet. 0x8086 is applied first and triggers a static data
	 * request. 0x8087 is applied second, so its ids win when it is not empty.
	 */
	public void httpCompleted_Later(ResponsePacket packet) {
		byte[] result = packet.getSegment(0x8086);
		if (result != null) {
			decode8086(packet, result);
			BootstrapManager.getInstance().sendStaticDataRequest();
		}
		result = packet.getSegment(0x8087);
		if (result != null) {
			decode8087(packet, result);
		}
	}

	abstract public void httpException(Exception ex);

	public View inflateView(int aId) {
		LayoutInflater factory = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		return factory.inflate(aId, null);
	}

	abstract public void init();

	/**
	 * Registers the SMS observer at most once per activity. It is built with the static instance,
	 * which is the most recently created screen and may differ from this one.
	 */
	public void initSMSMonitorService(Handler smsHandler) {
		if (smsMonitorService == null) {
			smsMonitorService = new SmsObserverRegistrar(getInstance(), smsHandler);
			smsMonitorService.registerObserver();
		}
	}

	public boolean isNetLoadingDialogShowing() {
		return mProgressDialog != null && mProgressDialog.isShowing();
	}

	/**
	 * Order matters here. The window is pushed to the application stack and pending network queues
	 * are cleared first. instance is set and BaseThread is attached and restarted before
	 * super.onCreate. requestWindowFeature must run before any content is set, and init() comes
	 * later.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ICBCApplication.getInstance().pushWindow(this);
		if (savedInstanceState != null) {
			int mm = savedInstanceState.getInt("mm");
			InvestUtils.logError("savedInstanceState", "" + mm);
		}
		aQuery = new AQuery(this);
		if (this instanceof NewMainScreen) {
			System.out.println("!!! NewMainScreen create");
		}
		if (BaseThread.getInstance().getNetManager() != null) {
			BaseThread.getInstance().getNetManager().clearQueues();
		}
		mDisplayMetrics = new DisplayMetrics();
		mInflater = LayoutInflater.from(this);
		getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
		rmsBase = DatabaseManager.getInstance();
		try {
			InvestUtils.logError(this.toString(), "create windowsmannager");
			instance = this;
			BaseThread.getInstance().attachWindowsManager(this);
			BaseThread.getInstance().restart();
			super.onCreate(savedInstanceState);
			this.savedInstanceState = savedInstanceState;
			requestWindowFeature(Window.FEATURE_NO_TITLE);
			isFinished = false;
			// NewInitScreen and BulletScreen skip the display scaling and the bitmap and rectangle
			// hooks.
			if (!(this instanceof NewInitScreen) && !(this instanceof BulletScreen)) {
				windowInit();
				BitmapInit();
				RectangleInit();
			}
			// makeText gives a toast whose view is then replaced by the custom toast layout.
			// toastTextView is that layout's message view, so the show methods only change its
			// text.
			mToast = Toast.makeText(getApplicationContext(), "", Toast.LENGTH_SHORT);
			View lToastView = LayoutInflater.from(this).inflate(R.layout.toast, null);
			LinearLayout.LayoutParams llParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			toastTextView = (TextView) lToastView.findViewById(R.id.message);
			toastTextView.setLayoutParams(llParams);
			if (mToast == null) {
				mToast = new Toast(this);
				mToast.setView(lToastView);
			} else {
				mToast.setView(lToastView);
			}
			// init() runs after the toast exists, so subclasses may show toasts from it. The popup
			// menu and keep-screen-on flag are set up only when init() did not mark the screen
			// finished.
			init();
			if (isFinished) {
				finish();
			} else {
				initPopupWin();
				isCreated = true;
				setScreenOn();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 创建一个Dialog
	@Override
	protected Dialog onCreateDialog(int id) {
		Dialog dialog = null;

		if (id == 0) {
			// 构建Dialog
			dialog = AlertDialogUtil.createAlertDialog(this, getString(R.string.ifwantquit), "", R.drawable.alert_dialog_icon, getString(R.string.confirm), getString(R.string.cancel), new ExitAppListener(this),
				new NoOpClickListener(this));
		} else if (id == DIALOG_SSJP) {
			dialog = AlertDialogUtil.createAlertDialogWithCancel(this, getString(R.string.ssjp), str_StockInfo, getString(R.string.more), getString(R.string.cancel), new FocusResetClickListener(this), new FocusResetOkClickListener(
				this), new FocusResetCancelListener(this));
		} else if (id == DIALOG_GONGGAO) {

			dialog = AlertDialogUtil.createConfirmDialog(this, getString(R.string.gonggao), AppState.bulletinMessage, getString(R.string.confirm), null, new RemoveDialogClickListener(this), null);
		} else if (id == DIALOG_BIND_PHONE) {
			dialog = AlertDialogUtil.createConfirmDialog(this, getString(R.string.warn), dialogStr, getString(R.string.goon), getString(R.string.cancel), new BindConfirmZeroListener(this), new BindConfirmOneListener(
				this));
		}
		return dialog;
	}

	public abstract void onCreateOptionMenu(Menu menu);

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		onCreateOptionMenu(menu);
		return super.onCreateOptionsMenu(menu);
	}

	@Override
	public void onDestroy() {
		InvestUtils.logError(this.toString(), "destroy windowsmannager");
		super.onDestroy();
		if (autoRequest != null) {

			delAutoRequest(autoRequest);
			autoRequest = null;
		}
		destroy();
		if (popupWindow != null) {
			if (popupWindow.getBackground() != null) {
				popupWindow.getBackground().setCallback(null);
			}
		}

		this.getWindow().getDecorView().setKeepScreenOn(false);
		ICBCApplication.getInstance().finishWindow(this);
		dismissNetLoadingDialog();
		if (warning_Dialog != null) {
			AppState.isTableEditable = false;
			warning_Dialog.dismiss();
			warning_Dialog = null;
		}
		mMenu = null;
		fatherLayout = null;
		if (this instanceof MinuteScreen) {
			BaseThread.getInstance().getNetManager().stopAll();
		}
	}

	@Override
	public boolean onDown(MotionEvent paramMotionEvent) {
		return false;
	}

	/**
	 * The application is refreshed before this screen finishes, and BaseThread is detached from
	 * all windows last.
	 */
	public void onExitApp() {
		InvestUtils.printDebug(">>> app exiting now");
		InvestUtils.refreshApplication();
		finish();
		BaseThread.getInstance().detachWindows();
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		try {
			if ((e1.getY() - e2.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				flingDir = 1;
				onFlingUp(e1.getX(), e1.getY());
				return true;
			} else if ((e2.getY() - e1.getY()) > SWIPE_MIN_DISTANCE && Math.abs(velocityY) > SWIPE_THRESHOLD_VELOCITY) {
				flingDir = 2;
				onFlingDown(e1.getX(), e1.getY());
				return true;
			} else if ((e1.getX() - e2.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				flingDir = 3;
				onFlingLeft(e1.getX(), e1.getY());
				return true;
			} else if ((e2.getX() - e1.getX()) > SWIPE_MIN_DISTANCE && Math.abs(velocityX) > SWIPE_THRESHOLD_VELOCITY) {
				flingDir = 4;
				onFlingRight(e1.getX(), e1.getY());
				return true;
			}
		} catch (Exception e) {
			InvestUtils.logError(this.toString(), "fling dir=" + flingDir + ";" + "fling exception=" + e.toString());
			return false;
		}
		InvestUtils.logError(this.toString(), "fling dir=" + flingDir);
		return false;
	}

	public void onFlingUp(float x, float y) {
	}

	public void onFlingDown(float x, float y) {
	}

	public void onFlingRight(float x, float y) {
	}

	public void onFlingLeft(float x, float y) {
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		// Long presses and single taps both end up in LongPressControl, which subclasses override.
		LongPressControl(arg0);
	}

	public void LongPressControl(MotionEvent arg0) {
	}

	abstract public void onOptionMenuSelect(int aMenuIndex);

	public void onOptionMenuSelect(String stockcode, int screenId) {
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem aMenuIndex) {
		super.onOptionsItemSelected(aMenuIndex);
		onOptionMenuSelect(aMenuIndex.getItemId());
		return true;
	}

	@Override
	public void onPause() {
		super.onPause();
		WindowsManager w = ICBCApplication.getInstance().getTopWindow();
		if (w != null) {
			if (!(w instanceof LoginActivity) && !(w instanceof NewMainScreen)) {
				dismissNetLoadingDialog();
			}
			if (mToast != null) {
				mToast.cancel();
			}
		}
	}

	@Override
	public void onResume() {
		BaseThread.getInstance().restart();
		if (this instanceof NewMainScreen) {
			System.out.println("!!! NewMainScreen resume");
		}
		try {
			if (!(this instanceof NewInitScreen)) {
				checkValidGlobalInfo();
			}
			super.onResume();
			InvestUtils.logError(this.toString(), "resume windowsmannager");

			if (!isCreated) {
				BaseThread.getInstance().attachWindowsManager(this);
				showNotify();
			}
			isCreated = false;
		} catch (Exception e) {
			e.printStackTrace();
			finish();
			InvestUtils.refreshApplication();
			changeTo(IcbcEInvest.class);
		}
		DatabaseManager db = DatabaseManager.getInstance();
		db.putInt(this.getClass().getSimpleName(), 0);
		db.releaseConnections();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putInt("mm", 1);
		super.onSaveInstanceState(outState);
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		InvestUtils.logError(this.toString(), "onSingleTapUp");
		LongPressControl(arg0);
		return false;
	}

	@Override
	public void onStart() {
		super.onStart();
		InvestUtils.logError(this.toString(), "start windowsmannager");
	}

	@Override
	public void onStop() {
		super.onStop();
		InvestUtils.logError(this.toString(), "stop windowsmannager");
	}

	public void openPopupwinWithType(int aTypeId) {
	}

	public void popWinItemSelected(int arg0) {
	}

	protected void processNetworkException(Exception ex) {
	}

	protected void processInitComplete() {
	}

	protected void processInitStateChanged() {
	}

	protected void processUserIdResolved() {
	}

	protected void processLoginedComplete() {
	}

	protected void processLoginedSuccessfully(long userId) {
	}

	public void removeScreenById(int screenId) {
		ICBCApplication.getInstance().finishScreen(screenId);
	}

	public void removeScreenWithoutId(int screenId) {
		int count = ICBCApplication.getInstance().getWindowCount();
		if (count == 1) {
		}
	}

	public void resetFlashIndex() {
		// Setting mFreshTime_old to the current tickTimeMillis restarts the refresh interval from now.
		mFreshTime_old = AppState.tickTimeMillis;
	}

	public void sendFlashOnce() {
		// This backdates the last refresh by needFreshTime*1000 tickTimeMillis units. For example, an
		// tickTimeMillis of 100000 with needFreshTime 5 sets mFreshTime_old to 95000.
		mFreshTime_old = AppState.tickTimeMillis - needFreshTime * 1000;
	}

	public void sendFragmentRequest(HttpRequest2 alpha, int index, boolean animate) {
	}

	@Override
	public void sendFragmentRequest(HttpRequest2 alpha, boolean animate) {
		sendRequest(alpha, animate);
	}

	/**
	 * Sends a packet of type 0x8085 with no body through the normal queue, without the loading
	 * animation.
	 */
	public void sendMarketHeart() {
		InvestUtils.printDebug("send Heart");
		PacketWriter writer = new PacketWriter(0x8085);
		sendRequest(new HttpRequest2(writer, screenId), false);
	}

	/**
	 * The default form shows the loading animation.
	 */
	public void sendRequest(HttpRequest2 aPara) {
		sendRequest(aPara, true);
	}

	/**
	 * Every send goes through the BaseThread net manager. The animate flag is passed to it
	 * unchanged.
	 */
	public void sendRequest(HttpRequest2 aPara, boolean animate) {
		BaseThread.getInstance().getNetManager().send(aPara, animate);
	}

	public void sendTable(int num) {
	}

	public void sendTradeHeart() {
	}

	protected void sendUrl(String url, int method, int network, byte[] r, boolean animate) {
		HttpRequest2 aPara = new HttpRequest2(url, method, network, r);
		sendRequest(aPara, animate);
	}

	public void seqTable(int num) {
	}

	/**
	 * Branches are tried in order and the first match wins. This is how overlaps resolve: 20101
	 * takes the 1110 branch before the 20000 to 21000 range, and 21007 gets a fixed 5 before any
	 * range. Example: 2050 takes minuteRefreshTime, and an unset -1 falls through to
	 * browserRefreshTime. The refresh clock is reset only when the interval actually changes; id
	 * 1000 defers to setMainFlashTime.
	 */
	public void setAllScreenFlashTime() {
		if (screenId == 1000) {
			if (needFreshTime != AppState.mainMenuRefreshTime) {
				setMainFlashTime();
			}
		} else if (screenId == 21007) {
			needFreshTime = 5;
		} else if (screenId >= 6000 && screenId <= 6999) {
			if (needFreshTime != AppState.browserRefreshTime) {
				needFreshTime = AppState.browserRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId == 1100) {
			if (needFreshTime != AppState.mineStockRefreshTime) {
				needFreshTime = AppState.mineStockRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId >= 2000 && screenId <= 2099) {
			if (needFreshTime != AppState.minuteRefreshTime) {
				needFreshTime = AppState.minuteRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId >= 2100 && screenId <= 2199) {
			if (needFreshTime != AppState.klineRefreshTime) {
				needFreshTime = AppState.klineRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId == 1110 || screenId == 20101) {
			if (needFreshTime != AppState.rankRefreshTime) {
				needFreshTime = AppState.rankRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId >= 2601 && screenId <= 2699) {
			if (needFreshTime != AppState.rankRefreshTime) {
				needFreshTime = AppState.rankRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId >= 20000 && screenId <= 21000) {
			if (needFreshTime != AppState.rankRefreshTime) {
				needFreshTime = AppState.rankRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId >= 4000 && screenId <= 5199) {
			if (needFreshTime != AppState.rankRefreshTime) {
				needFreshTime = AppState.rankRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId >= 7100 && screenId >= 7500) {
			if (needFreshTime != AppState.rankRefreshTime) {
				needFreshTime = AppState.rankRefreshTime;
				resetFlashIndex();
			}
		} else if (screenId >= 5200) {
			if (needFreshTime != AppState.rankRefreshTime) {
				needFreshTime = AppState.rankRefreshTime;
				resetFlashIndex();
			}
		} else {
			if (needFreshTime != AppState.browserRefreshTime) {
				needFreshTime = AppState.browserRefreshTime;
				resetFlashIndex();
			}
		}
	}

	/**
	 * Adds the request to the net manager's repeating list. The fragment variant delegates here.
	 */
	public void setAutoRequest(HttpRequest2 alpha) {
		BaseThread.getInstance().getNetManager().addAutoRequest(alpha);
	}

	public void setFatherLayout(View view) {
		fatherLayout = view;
	}

	public void setFragmentAutoRequest(HttpRequest2 alpha) {
		setAutoRequest(alpha);
	}

	public void setIndex(int pos) {
		index = pos;
	}

	public void setIsRegion(boolean isRegion) {
		isRegionSub = isRegion;
	}

	// set main screen subscreen flash time
	public void setMainFlashTime() {
		if (this instanceof NewMainScreen) {
			if (needFreshTime != AppState.mineStockRefreshTime) {
				needFreshTime = AppState.mineStockRefreshTime;
				resetFlashIndex();
			}
		} else if (this instanceof MinuteScreen) {
			if (needFreshTime != AppState.minuteRefreshTime) {
				needFreshTime = AppState.minuteRefreshTime;
				resetFlashIndex();
			}
		} else {
			if (needFreshTime != AppState.rankRefreshTime) {
				needFreshTime = AppState.rankRefreshTime;
				resetFlashIndex();
			}
		}
	}

	/**
	 * menuGrid exists only after initPopupWin, which onCreate calls only when init() did not
	 * finish the screen.
	 */
	public void setMenuGrid_Colum(int w) {
		menuGrid.setNumColumns(w);
	}

	public void setScreenId(int screenId) {
		this.screenId = screenId;
	}
	
	/**
	 * An infoAutoShow of 1 lets the screen turn off, and any other value keeps it on. onDestroy
	 * clears the flag.
	 */
	public void setScreenOn() {
		if (AppState.infoAutoShow == 1) {
			this.getWindow().getDecorView().setKeepScreenOn(false);
		} else {
			this.getWindow().getDecorView().setKeepScreenOn(true);
		}
	}

	public void setScrollable(boolean able) {
		mScrollEnable = able;
	}

	/**
	 * Android builds a managed dialog through onCreateDialog only the first time its id is shown
	 * and reuses it afterwards, so dialogStr is read at that first creation.
	 */
	public void showBindPhoneDialog(int dialogId, String msg) {
		dialogStr = msg;
		showDialog(dialogId);
	}

	/**
	 * Does nothing when either argument is null. The title is kept in str_MenuTitle, and item
	 * clicks go to an OptionMenuClickListener bound to this activity.
	 */
	public void showMenuDialog(String title, String[] menuArray) {
		if (menuArray == null || title == null) {
			return;
		}

		View view = LayoutInflater.from(this).inflate(R.layout.alert_menu_layout, null);
		str_MenuTitle = title;
		ListView menuList = (ListView) view.findViewById(R.id.alert_menu_list);
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, menuArray);
		menuList.setAdapter(adapter);
		menuList.setOnItemClickListener(new OptionMenuClickListener(this));
		menuDialog = new AlertDialog.Builder(this).setTitle(title).setView(view).show();
	}

	public void showNetLoadingDialog() {
		if (!isNetLoadingDialogShowing()) {
			getLoadingDialog().show();
		}
	}

	public void showNetLoadingDialog(String text) {
		if (!isNetLoadingDialogShowing()) {
			getLoadingDialog(text).show();
		}
	}

	/**
	 * Nothing happens unless a saved warning exists for the code, and in that case deleteTerm is
	 * skipped too. proKind is 1, 2 or 3 depending on which SpreadsManager map holds the code, and
	 * defaults to 1 when none does. The message quotes the stored threshold from the warning
	 * record, not the pushed value. No notification is raised when that stored term is blank, but
	 * the term is still cleared through deleteTerm.
	 */
	public void showNotification(String type, int v, boolean b, int marketCode, String stockCode, String stockName, int triggerTime, int numDigit, int WarningType) {
		DatabaseManager db = DatabaseManager.getInstance();
		WarningVo vo = db.getWarning(stockCode);
		if (vo != null) {
			SpreadsManager spreadsManager = SpreadsManager.getInstance();
			int proKind = 1;
			LinkedHashMap<String, Spreads> IndexMap = spreadsManager.getLinkedSpreads(1, marketCode);
			LinkedHashMap<String, Spreads> StockMap = spreadsManager.getLinkedSpreads(2, marketCode);
			LinkedHashMap<String, Spreads> FundMap = spreadsManager.getLinkedSpreads(3, marketCode);
			if (IndexMap.containsKey(stockCode)) {
				proKind = 1;
			} else if (StockMap.containsKey(stockCode)) {
				proKind = 2;
			} else if (FundMap.containsKey(stockCode)) {
				proKind = 3;
			}
			SimpleDateFormat s = new SimpleDateFormat("MM-dd HH:mm");
			// triggerTime is in seconds. It is widened to long before multiplying by 1000, because
			// a value such as 1,700,000,000 would overflow int when scaled to milliseconds.
			Long time4 = Long.valueOf(triggerTime * (long) 1000);
			String ts = s.format(time4);
			NotificationManager manager = (NotificationManager) getSystemService(WindowsManager.NOTIFICATION_SERVICE);
			Notification notification = new Notification(R.drawable.notification_splash_icon, "预警提示", triggerTime * (long) 1000);
			notification.defaults = Notification.DEFAULT_SOUND;
			notification.flags = Notification.FLAG_AUTO_CANCEL;
			Intent intent = new Intent(getBaseContext(), MinuteScreen.class);

			// Intent equality for PendingIntent includes the action, so a per-call timestamp
			// action keeps this one from matching an earlier pending intent.
			intent.setAction((String.valueOf(System.currentTimeMillis())));
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			Bundle bundle = new Bundle();
			bundle.putString("marketType", InvestUtils.marketCodeFromId(marketCode) + "|" + proKind);
			bundle.putString("code", stockCode);
			bundle.putString("name", stockName);
			bundle.putString("marketSign", String.valueOf(marketCode));
			bundle.putString("proKind", String.valueOf(proKind));
			bundle.putInt("isStock", 1);
			bundle.putBoolean("isfromMess", true);
			intent.putExtras(bundle);
			PendingIntent contentIntent = PendingIntent.getActivity(this, R.string.app_name, intent, PendingIntent.FLAG_ONE_SHOT);
			notification.contentIntent = contentIntent;
			RemoteViews contentView = new RemoteViews(getPackageName(), R.layout.warning_norification);

			boolean showFlag = true;
			switch (WarningType) {
			case 1:
				contentView.setTextViewText(R.id.warning_message, stockName + "产品在" + ts + "达到您的预警条件，" + type + "高于" + vo.getHigherThan());
				if (vo.getHigherThan().trim().length() == 0) {
					showFlag = false;
				}
				break;
			case 2:
				contentView.setTextViewText(R.id.warning_message, stockName + "产品在" + ts + "达到您的预警条件，" + type + "低于" + vo.getLowerThan());
				if (vo.getLowerThan().trim().length() == 0) {
					showFlag = false;
				}
				break;
			case 3:
				int dayV = v * 100;
				contentView.setTextViewText(R.id.warning_message, stockName + "产品在" + ts + "达到您的预警条件，" + type + "：" + vo.getDayOr() + "%");
				if (vo.getDayOr().trim().length() == 0) {
					showFlag = false;
				}
				break;
			case 4:
				int drayVal = v * 100;
				contentView.setTextViewText(R.id.warning_message, stockName + "产品在" + ts + "达到您的预警条件，" + type + "：" + vo.getDayDrop() + "%");
				if (vo.getDayDrop().trim().length() == 0) {
					showFlag = false;
				}
				break;
			default:
				showFlag = false;
				break;
			}
			notification.contentView = contentView;
			// Connections are released before deleteTerm opens its own writable database.
			db.releaseConnections();
			if (showFlag) {
				// A random id keeps each alert from replacing an earlier notification, since a
				// repeated id would update the existing one.
				manager.notify(new Random().nextInt(Integer.MAX_VALUE), notification);
			}
			deleteTerm(stockCode, WarningType);
		}
	}

	public void showNotify() {
		windowInit();
	}

	/**
	 * Works only after setFatherLayout has given a parent view. The float bar is created once and
	 * shown only when it is not already visible.
	 */
	public void showRefresh() {
		if (fatherLayout != null) {
			if (mFloatGress == null) {
				mFloatGress = new FloatProgressBar(this, fatherLayout);
			}
			if (!mFloatGress.isShown()) {
				mFloatGress.setContent("加载中...", 16, 0xffffffff).show();
			}
		}
	}
	
	public void showTip(String msg) {
		showToast(msg);
	}

	/**
	 * Shown only while the app is in the foreground and the screen is on. The String overload
	 * shows unconditionally.
	 */
	public void showToast(int aTextResId) {
		boolean isInBackGround = InvestUtils.isAppInBackground(getApplicationContext());
		if (!isInBackGround && InvestUtils.isScreenOn(this)) {
			toastTextView.setText(getResources().getString(aTextResId));
			mToast.show();
		}
	}

	public void showToast(String text) {
		toastTextView.setText(text);
		mToast.show();
	}

	/**
	 * Empty or null text is ignored. The long duration stays set on the shared toast, so later
	 * showToast calls also last long.
	 */
	public void showToastLong(String text) {
		if (!TextUtils.isEmpty(text)) {
			mToast.setDuration(Toast.LENGTH_LONG);
			toastTextView.setText(text);
			mToast.show();
		}
	}

	/**
	 * The dialog is kept in warning_Dialog so onDestroy can dismiss it. Its buttons and cancel
	 * listener are bound to this activity.
	 */
	public void showWarningDialog(String message) {
		if (message != null) {
			warning_Dialog = new AlertDialog.Builder(this).setTitle(getString(R.string.sys_tips)).setMessage(message).setPositiveButton(getString(R.string.enter), new TableEditResetFinishClickListener(this)).setNegativeButton(
				getString(R.string.close), new TableEditResetClickListener(this)).setOnCancelListener(new TableEditResetCancelListener(this)).create();
			warning_Dialog.show();

		}
	}
	
	public void switchMarket(int marketType) {
	}

	public void WigetFlingLeft() {
	}

	public void WigetFlingRight() {
	}
	
	abstract public void update();

	/**
	 * Reads the current display metrics each time, so a resume picks up the present size. It also
	 * stores the density in AppState.scaleFactor and is skipped for NewInitScreen.
	 */
	public void windowInit() {
		if (!(this instanceof NewInitScreen)) {
			DisplayMetrics mDisplayMetrics = new DisplayMetrics();
			getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
			windowInit(mDisplayMetrics.widthPixels, mDisplayMetrics.heightPixels);
			AppState.scaleFactor = mDisplayMetrics.density;
		}
	}
}
