/*
 * Keeps one process-wide helper for status-bar notifications, built lazily from the application
 * context. Construction fetches the NotificationManager, sets the icon, pre-builds one
 * Notification per message kind and reads the app name as title. Each cancel method removes one
 * kind by its fixed ID. A list of codes with a current index is tracked alongside: addCode selects
 * or appends an entry, and clearData and copyData empty the list and also reset unread counters
 * kept in Globe.
 */
package com.icbc.invest.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.icbc.invest.Globe;
import com.icbc.invest.R;

import java.util.ArrayList;
import java.util.List;

/**
 * 状态栏通知
 * 
 */
public class NotificationMessage {

	/**
	 * Each message kind has its own ID (1 to 11) so that cancelling one kind leaves the others
	 * showing; the values must stay distinct.
	 */
	public final static int ID_NOTIFICATION = 1;

	public final static int ID_NOTIFICATION_PUBLIC = 2;

	public final static int ID_NOTIFICATION_MINE = 3;

	public final static int ID_NOTIFICATION_URL = 4;

	public final static int ID_NOTIFICATION_MINESTOCKS = 5;

	public final static int ID_NOTIFICATION_LDB = 6;

	public final static int ID_NOTIFICATION_LOTTERY = 7;

	public final static int ID_NOTIFICATION_LOTTERY_400 = 8;

	public final static int ID_NOTIFICATION_LOTTERY_401 = 9;

	public final static int ID_NOTIFICATION_LOTTERY_403 = 10;

	public final static int ID_NOTIFICATION_LOTTERY_404 = 11;
	/** 交易消息推送描述信息 */
	public static String sMessage = null;

	private List<String> codes;

	private String mCode;

	private int mCurrentIndex = -1;

	private String mName;

	private String mMineCode;

	private String mMineName;

	private String mTitle;

	private Context mContext;

	private NotificationManager mNotificationManager;

	private Notification mNotification;

	private Notification mPublicNotification;

	private Notification mMineNotification; // 我的通知

	private Notification mUrlNotification;

	private Notification mMineStockNotification;

	private Notification mLdbNotification;

	private Notification mLotteryNotification;

	private String url;

	private int icon;

	private static NotificationMessage sMessenger;

	/**
	 * Private constructor: instances come only from getInstance.
	 */
	private NotificationMessage(Context context) {
		mContext = context;
		mNotificationManager = (NotificationManager) mContext
				.getSystemService(Context.NOTIFICATION_SERVICE);
		// icon must be set before initNotification runs, because that method copies it into every
		// pre-built Notification; swapped, they would all get 0.
		icon = R.drawable.notify_icon;
		// 初始化通知信息，设置其默认声音和提醒类行
		initNotification();
		codes = new ArrayList<String>();
		mTitle = context.getString(R.string.app_name);
	}

	/**
	 * Synchronized lazy singleton. It stores the application context so the instance does not hold
	 * on to a passed-in activity, and later calls ignore their context argument.
	 */
	public synchronized static NotificationMessage getInstance(Context context) {
		if (sMessenger == null) {
			sMessenger = new NotificationMessage(context.getApplicationContext());
		}
		return sMessenger;
	}

	/** 初始化通知信息，设置其默认声音和提醒类行 */
	private void initNotification() {
		mNotification = new Notification();
		mNotification.icon = icon;
		// Each notification gets the time of construction as its timestamp.
		mNotification.when = System.currentTimeMillis();
		// DEFAULT_ALL turns on the default sound, vibration and lights.
		mNotification.defaults = Notification.DEFAULT_ALL;
		mPublicNotification = new Notification();
		mPublicNotification.icon = icon;
		mPublicNotification.when = System.currentTimeMillis();
		mPublicNotification.defaults = Notification.DEFAULT_ALL;
		mMineNotification = new Notification();
		mMineNotification.icon = icon;
		mMineNotification.when = System.currentTimeMillis();
		mMineNotification.defaults = Notification.DEFAULT_ALL;
		mUrlNotification = new Notification();
		mUrlNotification.icon = icon;
		mUrlNotification.when = System.currentTimeMillis();
		mUrlNotification.defaults = Notification.DEFAULT_ALL;
		mMineStockNotification = new Notification();
		mMineStockNotification.icon = icon;
		mMineStockNotification.when = System.currentTimeMillis();
		mMineStockNotification.defaults = Notification.DEFAULT_ALL;
		mLdbNotification = new Notification();
		mLdbNotification.icon = icon;
		mLdbNotification.when = System.currentTimeMillis();
		mLdbNotification.defaults = Notification.DEFAULT_ALL;
		mLotteryNotification = new Notification();
		mLotteryNotification.icon = icon;
		mLotteryNotification.when = System.currentTimeMillis();
		mLotteryNotification.defaults = Notification.DEFAULT_ALL;
	}

	/**
	 * A null code is ignored. A duplicate only moves mCurrentIndex to the existing entry, and a
	 * new code is appended and selected. Example: with [A, B], addCode("A") gives index 0 and size
	 * 2, then addCode("C") gives [A, B, C] with index 2.
	 */
	public void addCode(String code) {
		if (code != null) {
			for (int i = 0; i < codes.size(); i++) {
				if (code.equals(codes.get(i))) {
					mCurrentIndex = i;
					return;
				}
			}
			codes.add(code);
			mCurrentIndex = codes.size() - 1;
		}
	}

	public void cancelLdbNotification() {
		mNotificationManager.cancel(ID_NOTIFICATION_LDB);
	}

	public void cancelLottery400Notification() {
		mNotificationManager.cancel(ID_NOTIFICATION_LOTTERY_400);
	}

	public void cancelLottery401Notification() {
		mNotificationManager.cancel(ID_NOTIFICATION_LOTTERY_401);
	}

	public void cancelLottery403Notification() {
		mNotificationManager.cancel(ID_NOTIFICATION_LOTTERY_403);
	}

	public void cancelLottery404Notification() {
		mNotificationManager.cancel(ID_NOTIFICATION_LOTTERY_404);
	}

	public void cancelLotteryNotification() {
		mNotificationManager.cancel(ID_NOTIFICATION_LOTTERY);
	}

	/**
	 * Besides removing the notification, this resets Globe.sUnReadMineMessNum to 0.
	 */
	public void cancleMineNotification() {
		Globe.sUnReadMineMessNum = 0;
		mNotificationManager.cancel(ID_NOTIFICATION_MINE);
	}

	public void cancleMiniStockNotification() {
		mNotificationManager.cancel(ID_NOTIFICATION_MINESTOCKS);
	}

	public void cancleNotification() {
		mNotificationManager.cancel(ID_NOTIFICATION);
	}

	public void canclePublicNotification() {
		mNotificationManager.cancel(ID_NOTIFICATION_PUBLIC);
	}

	public void cancleUrlNotification() {
		mNotificationManager.cancel(ID_NOTIFICATION_URL);
	}

	/**
	 * Empties the code list, deselects it and resets Globe.sUnReadMessNum to 0.
	 */
	public void clearData() {
		codes.clear();
		mCurrentIndex = -1;
		Globe.sUnReadMessNum = 0;
	}

	/**
	 * Returns true only if a code has been added since the last clear, and then clears. A second
	 * call in a row therefore returns false, because mCurrentIndex is back to -1.
	 */
	public boolean copyData() {
		if (mCurrentIndex >= 0 && codes.size() > 0) {
			clearData();
			return true;
		}
		return false;
	}

	public String getUrl() {
		return url;
	}

	public String getmCode() {
		return mCode;
	}

	public String getmMineCode() {
		return mMineCode;
	}

	public String getmMineName() {
		return mMineName;
	}

	public String getmName() {
		return mName;
	}
}
