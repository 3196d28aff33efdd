/*
 * Watches the phone's SMS store and hands the body of the newest unread message from a fixed set
 * of sender numbers to a caller-supplied Handler. A static block builds the query's IN clause and
 * argument array once per class load. register attaches the observer, and each reported change
 * schedules a delayed inbox query whose result is posted as a Message. unRegister detaches the
 * same observer instance created in the constructor.
 */
package com.icbc.invest.login;

import android.database.ContentObserver;
import android.database.Cursor;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;

import com.androidquery.util.AQUtility;
import com.icbc.invest.Globe;
import com.icbc.invest.WindowsManager;
import com.icbc.invest.util.Functions;

import java.util.ArrayList;

public class ICBCSMSMonitorService {
	WindowsManager thisActivity;
	private ICBCSMSMonitorService.SMSContentObserver smsContentObserver;
	private static final String SORTORDER = "_id desc";
	static final Uri SMS_INBOX_CONTENTURI = Uri.parse("content://sms/inbox");
	private static final Uri SMS_CONTENTURI = Uri.parse("content://sms");
	private static final String SMS_BODY_COLUMN = "body";
	static final String[] SMS_COLUMN = new String[] { "_id",
			"address", "read", SMS_BODY_COLUMN };
	private static ArrayList<String> MONITOR_MOBILE_LIST = new ArrayList<String>();
	/**
	 * After the static block this reads "read=? and address in (?,?,...)", with one placeholder
	 * per monitored number.
	 */
	static String SELECTION = "read=? and address in ";
	static String[] SELECTIONARGS;
	static {
		if (Globe.debug) {// 调试版本另外监听测试手机
			MONITOR_MOBILE_LIST.add("95588");
			MONITOR_MOBILE_LIST.add("+8600000000001");
			MONITOR_MOBILE_LIST.add("+8600000000002");
			MONITOR_MOBILE_LIST.add("+8600000000003");
			MONITOR_MOBILE_LIST.add("+8600000000004");
		} else {
			MONITOR_MOBILE_LIST.add("95588");// 监听正式版本工行手机
			MONITOR_MOBILE_LIST.add("+8695588");
		}

		ArrayList<String> list = new ArrayList<String>();
		// The first argument binds read=? to "0", so only unread messages match; the numbers
		// follow in list order.
		list.add("0");
		SELECTION = SELECTION + "(";
		for (int i = 0; i < MONITOR_MOBILE_LIST.size(); i++) {
			String mobile = MONITOR_MOBILE_LIST.get(i);
			// Example: with two numbers the loop yields "read=? and address in (?,?)" and three
			// args, "0" and then both numbers.
			if (i == MONITOR_MOBILE_LIST.size() - 1)
				SELECTION = SELECTION + "?)";
			else
				SELECTION = SELECTION + "?,";
			list.add(mobile);
		}

		SELECTIONARGS = list.toArray(new String[list.size()]);
	}

	public ICBCSMSMonitorService(WindowsManager thisActivity, Handler handler) {
		this.thisActivity = thisActivity;
		this.smsContentObserver = new SMSContentObserver(this, handler);
	}

	public void register() {
		try {
			thisActivity.getContentResolver().registerContentObserver(
					SMS_CONTENTURI, true, smsContentObserver);
		} catch (Exception e) {
			Functions.Log(e);
		}
	}

	public void unRegister() {
		try {
			thisActivity.getContentResolver().unregisterContentObserver(
					smsContentObserver);
		} catch (Exception e) {
			Functions.Log(e);
		}
	}

	class SMSContentObserver extends ContentObserver {

		/**
		 * Used to reach the activity's ContentResolver from inside the delayed task.
		 */
		final ICBCSMSMonitorService service;
		Handler handler;

		/**
		 * Creates a content observer.
		 *
		 * @param service
		 * @param handler
		 *            The handler to run {@link #onChange} on, or null if none.
		 */
		public SMSContentObserver(ICBCSMSMonitorService service, Handler handler) {
			super(handler);
			this.service = service;
			this.handler = handler;
		}

		@Override
		public void onChange(boolean selfChange) {
			super.onChange(selfChange);
			// Each change posts its own delayed query, so several quick changes can send the same
			// newest body more than once.
			try {
				// 延迟读取最新一条未读的监听号码短信，并把内容发给handler
				AQUtility.postDelayed(new Runnable() {

					@Override
					public void run() {
						// Sorting by _id descending puts the newest matching message first, so a
						// single moveToNext lands on it.
						Cursor c = service.thisActivity.getContentResolver()
								.query(
										SMS_INBOX_CONTENTURI,
										SMS_COLUMN,
										ICBCSMSMonitorService.SELECTION,
										ICBCSMSMonitorService.SELECTIONARGS,
										SORTORDER);
						if (c != null && c.getCount() > 0) {
							c.moveToNext();

							String body = c.getString(c
									.getColumnIndex(SMS_BODY_COLUMN));
							// Only the body text is delivered, in msg.obj; the other Message
							// fields keep their defaults.
							Message msg = Message.obtain();
							msg.obj = body;
							handler.sendMessage(msg);
						}
						// The cursor is closed whether or not a row matched.
						if (c != null)
							c.close();
					}
				}, 666L);

			} catch (Exception e) {
				Functions.Log(e);
			}

		}
	}
}
