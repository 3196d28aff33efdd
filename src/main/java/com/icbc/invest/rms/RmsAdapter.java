/*
 * Process-wide singleton over the DAZHIHUI database, which it opens through
 * RmsAdapter$DatabaseHelper. The put overloads upsert into the dzh_table key/value table: they
 * update by key and insert when no row matched. The get methods read back the first matching row,
 * and string and boolean arrays are stored as '|'-separated text ending in '$'. Other methods
 * record read items in read_marks, keeping each news type to its newest 300 rows, and add, read,
 * update or delete stock alert rows in warning_table by stock code. Most methods overwrite the
 * shared db and cursor fields, and close() acts on whatever they last hold.
 */
package com.icbc.invest.rms;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.util.Functions;
import com.icbc.invest.vo.WarningVo;

import java.util.ArrayList;
import java.util.Vector;

public class RmsAdapter {
	private static final String DATABASE_NAME = "DAZHIHUI";
	private static final String TABLE_NAME = "dzh_table";
	public static final String FIELD_id = "_id";
	public static final String FIELD_TEXT = "key";
	public static final String FIELD_TEXT2 = "data";
	private static final int DATABASE_VERSION = 1;
	/**
	 * Same statement the helper runs in onCreate to build dzh_table.
	 */
	private static final String DATABASE_CREATE = "create table " + TABLE_NAME
			+ " (" + FIELD_id
			+ " integer primary key autoincrement, " + FIELD_TEXT
			+ " text not null, " + FIELD_TEXT2 + " text not null);";
	/**
	 * Cursor of the latest query that stores its result here; closeCursor() closes and clears it,
	 * close() closes it without clearing.
	 */
	private Cursor cursor;
	private Context mContext;
	/**
	 * Handle from the most recent call; markItemRead closes the one it opened, the other methods
	 * leave theirs open.
	 */
	private SQLiteDatabase db;
	/**
	 * Built lazily by get() from the application context rather than an Activity context.
	 */
	private static RmsAdapter _instance;

	/**
	 * Layout of read_marks as used by markItemRead, queryIsRead and cleanExpiredRecord; time is
	 * kept as an integer.
	 */
	private static final String CREATE_NEWS_READ_MARK = "create table read_marks (_id integer primary key autoincrement, news_type integer, item_id text, time integer );";
	
	
	// 预警表
	public static final String WARNING_TABLE_NAME = "warning_table";
	private static final String WARNING_ID = "_id";
	// 交易所标志
	private static final String MARKET_SIGN = "market_sign";

	private static final String STOCK_NAME = "stock_name";
	public static final String STOCK_CODE = "stock_code";

	// 高于
	public static final String HIGHER_THAN = "higher_than";

	// 低于
	public static final String LOWER_THAN = "lower_than";

	// 涨，跌
	public static final String DAY_OR = "day_or";

	// 幅度
	public static final String DAY_DROP = "day_drop";

	// 是否一直提醒
	private static final String IS_ALWAYS = "is_always";
	
	/**
	 * Written by insertWarning and updateWarning; queryAllWarnings is the only reader here.
	 */
	private static final String SERVER_DIGIT = "server_digit";

	/**
	 * Same statement the helper runs in onCreate. market_sign, stock_name and stock_code are NOT
	 * NULL, so an insertWarning call that leaves any of them null makes the insert fail and return
	 * false.
	 */
	private static final String CREATE_WARNING_TABLE = "create table " + WARNING_TABLE_NAME
			+ " (" + WARNING_ID
			+ " integer primary key autoincrement, " + MARKET_SIGN
			+ " text not null, " + STOCK_NAME + " text not null, " + STOCK_CODE + " text not null, " 
			+ HIGHER_THAN + " text, " + LOWER_THAN + " text, " + DAY_OR + " text, " + DAY_DROP + " text, " + SERVER_DIGIT + " text, " + IS_ALWAYS + " text);";

	
	/**
	 * Names for the lottery table; lotteryExist is the only user here and reads just LOTTERY_ID
	 * and GAMETYPE.
	 */
	public final static String LOTTERY_TABLE = "lottery";
	
	public final static String LOTTERY_ID = "_id";
	
	public final static String GAMETYPE = "gametype";

	public final static String NUMBER = "number";
	
	public final static String PLAYTYPE = "playtype";
	
	public final static String AMOUNT = "amount";
	
	/**
	 * Every database handle in this class comes through this helper.
	 */
	private RmsAdapter$DatabaseHelper mDbHelper;

	private RmsAdapter(Context context) {
		mContext = context;
		// Building the helper does not open the file; that happens on the first
		// getReadableDatabase or getWritableDatabase call.
		mDbHelper = new RmsAdapter$DatabaseHelper(this, mContext);

	}

	/**
	 * Synchronized so two threads making the first call cannot build two instances.
	 */
	public static synchronized RmsAdapter get() {
		if (_instance == null) {
			_instance = new RmsAdapter(ICBCApplication.getInstance()
					.getApplicationContext());
		}
		return _instance;
	}

	/**
	 * Counts the read_marks rows of the given type and, when there are more than 300, deletes
	 * every row of that type except the 300 with the largest time. For example, 305 rows of type 2
	 * lose the 5 oldest, while 300 rows only log the count. It works on the handle passed in and
	 * stores it in the db field.
	 */
	public void cleanExpiredRecord(SQLiteDatabase db, int type) {
		this.db = db;
		Cursor c = this.db.query("read_marks", null, "news_type =?",
				new String[] { String.valueOf(type) }, null, null, null);
		// The count is read and the cursor closed before the delete runs.
		if (c != null) {
			int count = c.getCount();
			c.close();
			if (count > 300) {
				Functions.Log(">>> cleanExpiredRecord");
				// 只保留该类型最新的300条记录
				String sql = "DELETE FROM " + "read_marks" + " WHERE "
						+ "news_type" + " = " + type + " and " + "_id" + " NOT IN "
						+ " (SELECT _id FROM " + "read_marks" + " where " + "news_type"
						+ " = " + type;
				// type is an int, so building it into the SQL yields only digits. Rows that tie on
				// time may fall on either side of the 300 cut.
				sql = sql + " ORDER BY " + "time" + " DESC LIMIT " + 300 + ")";
				this.db.execSQL(sql);
			} else {
				Functions.Log(">>> RmsAdapter type " + type + " items number: " + count);
			}
		}
	}
	
	/**
	 * The fields are not nulled after closing; later methods reopen a handle through mDbHelper.
	 */
	public void close() {
		if(db!=null){
			db.close();
		}
		if(cursor!=null){
			cursor.deactivate();
			cursor.close();
		}		
	}

	/**
	 * Nulling the field keeps close() from acting on this cursor again.
	 */
	private void closeCursor() {
		if (cursor != null) {
			cursor.close();
			cursor = null;
		}
	}
	
	/**
	 * The upsert matches on item_id alone. If any row has this item_id, its type and time are
	 * overwritten; otherwise a new row is added. The type is then trimmed to 300 rows, and the
	 * handle is closed.
	 */
	public void markItemRead(int type, String itemId, int time) {
		ContentValues values = new ContentValues();
		values.put("news_type", type);
		values.put("item_id", itemId);
		values.put("time", time);
		// The same handle goes to cleanExpiredRecord, so the trim runs on the connection that just
		// wrote.
		db = mDbHelper.getWritableDatabase();
		int count = db.update("read_marks", values,
				"item_id=?", new String[] { itemId });
		// update returns the number of changed rows; 0 means no row had this item_id yet.
		if (count == 0) {
			db.insert("read_marks", null, values);
		}
		cleanExpiredRecord(db, type);
		db.close();
	}
	
	/**
	 * True when any row matches both type and itemId. The cursor is local and closed before
	 * returning; db stays open.
	 */
	public boolean queryIsRead(int type, String itemId) {
		String selection = "news_type = ? and item_id = ?";
		String[] selectionArgs = new String[] { String.valueOf(type), itemId };
		db = mDbHelper.getReadableDatabase();
		Cursor c = db.query("read_marks", null, selection, selectionArgs, null,
				null, null, null);
		if (c != null) {
			int count;

			c.moveToFirst();
			count = c.getCount();
			c.close();
			return count > 0;
		} else {
			return false;
		}
	}

	/**
	 * Upsert: the update touches every row whose key equals key, and the insert runs only when
	 * none did, so each key keeps one row as long as writes go through these methods.
	 */
	public void put(String key, String value) {
		db = mDbHelper.getWritableDatabase();
		int i = 0;
		ContentValues values = new ContentValues();
		values.put(FIELD_TEXT, key);
		values.put(FIELD_TEXT2, value);
		String where = FIELD_TEXT + " = ?";
		i = db.update(TABLE_NAME, values, where, new String[] { key });
		if (i == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * The number lands in a TEXT-affinity column, so SQLite stores it as text; getLong and getInt
	 * convert it back on read.
	 */
	public void put(String key, long value) {
		db = mDbHelper.getWritableDatabase();
		int i = 0;
		ContentValues values = new ContentValues();
		values.put(FIELD_TEXT, key);
		values.put(FIELD_TEXT2, value);
		String where = FIELD_TEXT + " = ?";
		i = db.update(TABLE_NAME, values, where, new String[] { key });
		if (i == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * Same upsert as the long overload; read back with getInt.
	 */
	public void put(String key, int value) {
		db = mDbHelper.getWritableDatabase();
		int i = 0;
		ContentValues values = new ContentValues();
		values.put(FIELD_TEXT, key);
		values.put(FIELD_TEXT2, value);
		String where = FIELD_TEXT + " = ?";
		i = db.update(TABLE_NAME, values, where, new String[] { key });
		if (i == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * 将布尔型数组转化成以'|'分隔、以'$'结尾的字符串，保存在数据库中
	 */
	public void put(String key, boolean[] value) {
		// Example: {true, false} is stored as "true|false$". An empty array stores "", which
		// getBoolArray turns into null. A null array throws NullPointerException before anything
		// is written.
		db = mDbHelper.getWritableDatabase();
		int i = 0;
		ContentValues values = new ContentValues();
		StringBuffer str = new StringBuffer();
		for (int j = 0; j < value.length; j++) {

			str.append(value[j]);
			if (j == value.length - 1) {
				str.append('$');
			} else {
				str.append('|');
			}
		}
		String a = str.toString();
		values.put(FIELD_TEXT, key);
		values.put(FIELD_TEXT2, a);
		String where = FIELD_TEXT + " = ?";
		i = db.update(TABLE_NAME, values, where, new String[] { key });
		if (i == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * Example: {"a", "b"} becomes "a|b$". Elements must not contain '|' or '$', because
	 * getStringArray splits on them. A null element is appended as the text "null".
	 */
	public void put(String key, String[] value) {
		db = mDbHelper.getWritableDatabase();
		int i = 0;
		ContentValues values = new ContentValues();
		StringBuffer str = new StringBuffer();
		// 以'|'分隔，以'$'结尾
		for (int j = 0; j < value.length; j++) {
			str.append(value[j]);
			if (j == value.length - 1) {
				str.append('$');
			} else {
				str.append('|');
			}
		}
		String a = str.toString();
		values.put(FIELD_TEXT, key);
		values.put(FIELD_TEXT2, a);
		String where = FIELD_TEXT + " = ?";
		i = db.update(TABLE_NAME, values, where, new String[] { key });
		if (i == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * A byte array is stored as a BLOB; TEXT affinity does not convert blobs, and getByteArray
	 * reads it back with getBlob.
	 */
	public void put(String key, byte[] value) {
		db = mDbHelper.getWritableDatabase();
		int i = 0;
		ContentValues values = new ContentValues();
		values.put(FIELD_TEXT, key);
		values.put(FIELD_TEXT2, value);
		String where = FIELD_TEXT + " = ?";

		i = db.update(TABLE_NAME, values, where, new String[] { key });
		if (i == 0) {
			db.insert(TABLE_NAME, null, values);
		}
	}

	/**
	 * Returns 0 when the key is missing.
	 */
	public int getInt(String key) {
		return getInt(key, 0);
	}

	/**
	 * Reads the data column of the first row for key. _default is returned when no row matches or
	 * any exception occurs, since the exception is only logged. Stored text that is not a number
	 * reads as 0 rather than _default.
	 */
	public int getInt(String key, int _default) {
		String table = TABLE_NAME;
		int value = _default;
		try {
			db = mDbHelper.getReadableDatabase();
			cursor = db.query(table, new String[] { FIELD_id, FIELD_TEXT,
					FIELD_TEXT2 }, "key=?", new String[] { key }, null, null, null);
			int k = cursor.getColumnIndex(FIELD_TEXT);
			int v = cursor.getColumnIndex(FIELD_TEXT2);
			// With no rows moveToFirst fails and getCount() is 0, so nothing is read from the
			// cursor.
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				cursor.getInt(0);
				cursor.getString(k);
				value = cursor.getInt(v);
			}
		} catch (Exception e) {
			Functions.Log(e.toString());
		} finally {
			closeCursor();
		}
		return value;
	}

	/**
	 * Returns null when the key is missing or the read throws.
	 */
	public String getString(String key) {
		String table = TABLE_NAME;
		String value = null;
		try {
			db = mDbHelper.getReadableDatabase();
			cursor = db.query(table, new String[] { FIELD_id, FIELD_TEXT,
					FIELD_TEXT2 }, "key=?", new String[] { key }, null, null, null);
			int k = cursor.getColumnIndex(FIELD_TEXT);
			int v = cursor.getColumnIndex(FIELD_TEXT2);
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				cursor.getInt(0);
				cursor.getString(k);
				value = cursor.getString(v);
			}
		} catch (Exception e) {
			Functions.Log(e.toString());
		} finally {
			closeCursor();
		}
		return value;
	}

	/**
	 * Returns 0 when the key is missing or the read throws; unlike getInt there is no default
	 * argument.
	 */
	public long getLong(String key) {
		String table = TABLE_NAME;
		long value = 0;
		try {
			db = mDbHelper.getReadableDatabase();
			cursor = db.query(table, new String[] { FIELD_id, FIELD_TEXT,
					FIELD_TEXT2 }, "key=?", new String[] { key }, null, null, null);
			int k = cursor.getColumnIndex(FIELD_TEXT);
			int v = cursor.getColumnIndex(FIELD_TEXT2);
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				cursor.getInt(0);
				cursor.getString(k);
				value = cursor.getLong(v);
			}
		} catch (Exception e) {
			Functions.Log(e.toString());
		} finally {
			closeCursor();
		}
		return value;
	}

	/**
	 * Splits the stored text at each '|' up to the first '$'. "a|b$" gives ["a", "b"], and "a||b$"
	 * gives ["a", "", "b"]. Text with no '$', or empty text, makes charAt run past the end; that
	 * exception is caught and the method returns null.
	 */
	public String[] getStringArray(String key) {
		String table = TABLE_NAME;
		String value[] = null;
		try {
			db = mDbHelper.getReadableDatabase();
			cursor = db.query(table, new String[] { FIELD_id, FIELD_TEXT,
					FIELD_TEXT2 }, "key=?", new String[] { key }, null, null, null);
			int k = cursor.getColumnIndex(FIELD_TEXT);
			int v = cursor.getColumnIndex(FIELD_TEXT2);
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				cursor.getInt(0);
				cursor.getString(k);
				String str = cursor.getString(v);
				StringBuffer strBuf = null;
				Vector<String> vec = new Vector<String>();
				strBuf = new StringBuffer();
				for (int i = 0; str.charAt(i) != '$'; i++) {
					if (str.charAt(i) != '|') {
						strBuf.append(str.charAt(i));
					} else {
						vec.addElement(strBuf.toString());
						strBuf = new StringBuffer();
					}
				}
				// The last piece has no '|' after it, so it is added after the loop; any parsed
				// value therefore has at least one element.
				vec.addElement(strBuf.toString());
				value = new String[vec.size()];
				vec.toArray(value);
			}
		} catch (Exception e) {
			Functions.Log(e.toString());
		} finally {
			closeCursor();
		}
		return value;
	}

	/**
	 * 从数据库中取出保存的字符串并解析成boolean数组
	 */
	public boolean[] getBoolArray(String key) {
		// Uses the same split as getStringArray, and each piece becomes true only if it equals
		// "true" exactly. "true|false|true$" gives {true, false, true}, while "TRUE" or any other
		// text reads as false.
		String table = TABLE_NAME;
		boolean value[] = null;
		try {
			db = mDbHelper.getReadableDatabase();
			cursor = db.query(table, new String[] { FIELD_id, FIELD_TEXT,
					FIELD_TEXT2 }, "key=?", new String[] { key }, null, null, null);
			int k = cursor.getColumnIndex(FIELD_TEXT);
			int v = cursor.getColumnIndex(FIELD_TEXT2);
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				cursor.getInt(0);
				cursor.getString(k);
				String str = cursor.getString(v);
				StringBuffer strBuf = null;
				Vector<Boolean> vec = new Vector<Boolean>();
				strBuf = new StringBuffer();
				for (int i = 0; str.charAt(i) != '$'; i++) {
					if (str.charAt(i) != '|') {
						strBuf.append(str.charAt(i));

					} else {
						boolean a;
						if (strBuf.toString().equals("true")) {
							a = true;
						} else {
							a = false;
						}
						vec.addElement(a);
						strBuf = new StringBuffer();
					}
				}
				// Converts the piece after the last '|', which the loop leaves in strBuf.
				boolean a;
				if (strBuf.toString().equals("true")) {
					a = true;
				} else {
					a = false;
				}
				vec.addElement(a);
				value = new boolean[vec.size()];
				for (int b = 0; b < vec.size(); b++) {
					value[b] = vec.elementAt(b);
				}
			}
		} catch (Exception e) {
			Functions.Log(e.toString());
		} finally {
			closeCursor();
		}
		return value;
	}

	/**
	 * Returns the blob written by put(String, byte[]), or null when the key is missing or the read
	 * throws.
	 */
	public byte[] getByteArray(String key) {
		String table = TABLE_NAME;
		byte[] value = null;
		try {
			db = mDbHelper.getReadableDatabase();
			cursor = db.query(table, new String[] { FIELD_id, FIELD_TEXT,
					FIELD_TEXT2 }, "key=?", new String[] { key }, null, null, null);
			int k = cursor.getColumnIndex(FIELD_TEXT);
			int v = cursor.getColumnIndex(FIELD_TEXT2);
			cursor.moveToFirst();
			if (cursor.getCount() != 0) {
				cursor.getInt(0);
				cursor.getString(k);
				value = cursor.getBlob(v);
			}
		} catch (Exception e) {
			Functions.Log(e.toString());
		} finally {
			closeCursor();
		}
		return value;
	}

	/**
	 * Walks every dzh_table row and logs each key, plus the value for a few known keys. It returns
	 * nothing and leaves its cursor open in the cursor field.
	 */
	public void queryAll() {
		String table = TABLE_NAME;
		db = mDbHelper.getReadableDatabase();
		cursor = db.query(table, null, null, null, null, null, null);
		if (cursor == null) {
			return;
		}
		cursor.moveToFirst();
		// Querying with null columns returns them in table order: 0 is _id, 1 is key and 2 is
		// data.
		for (int i = 0; i < cursor.getCount(); i++) {
			cursor.getString(0);
			String k = cursor.getString(1);
			Functions.Log(k);
			// The three numeric keys have their value logged through getInt. The byte keys are
			// read but not logged, and the phone and user keys are logged as strings.
			if (k.equals("GPRS_CHOICE") || k.equals("AD_IMAGE_ID")
					|| k.equals("SERVER_CHOICE")) {
				Functions.Log("value=" + cursor.getInt(2));
			} else if (k.equals("STOCK_FREE") || k.equals("STOCK_FREE_")
					|| k.equals("STOCK_LATER") || k.equals("STOCK_LATER_")
					|| k.equals("AD_IMAGE")) {
				cursor.getBlob(2);
			} else if (k.equals("PHONE_NUMBER") || k.equals("USER_ID")) {
				Functions.Log("value=" + cursor.getString(2));
			}
			cursor.moveToNext();
		}
	}
	
	/**
	 * Hands the helper's handle to the caller, who then manages it; the db field is not updated.
	 */
	public SQLiteDatabase getWritableDatabase(){
		return mDbHelper.getWritableDatabase();
	}
	
	/**
	 * Same as above for a readable handle.
	 */
	public SQLiteDatabase getReadableDatabase(){
		return mDbHelper.getReadableDatabase();
	}
	
	public boolean insertWarning(String marketSign, String stockName, String stockCode, 
			String higherThan, String lowerThan, String dayOr, String dayDrop, String isAlways, String serverDigit){
		// Adds a row without checking for an existing stock code, so isWarningExist can be used
		// first to keep one row per code. Null arguments are left out, and insert returns -1, so
		// false, when a NOT NULL column ends up unset.
		db = mDbHelper.getWritableDatabase();
		ContentValues v = new ContentValues();
		if(marketSign!=null){
			v.put(MARKET_SIGN, marketSign);
		}
		if(stockName!=null){
			v.put(STOCK_NAME, stockName);
		}
		if(stockCode!=null){
			v.put(STOCK_CODE, stockCode);
		}
		if(higherThan!=null){
			v.put(HIGHER_THAN, higherThan);
		}
		if(lowerThan!=null){
			v.put(LOWER_THAN, lowerThan);
		}
		if(dayOr!=null){
			v.put(DAY_OR, dayOr);
		}
		if(dayDrop!=null){
			v.put(DAY_DROP, dayDrop);
		}
		
		// Unlike the fields above, an empty string is skipped here too, leaving the column NULL.
		if(!TextUtils.isEmpty(isAlways)){
			v.put(IS_ALWAYS, isAlways);
		}
		
		if(!TextUtils.isEmpty(serverDigit)){
			v.put(SERVER_DIGIT, serverDigit);
		}
		
		return db.insert(WARNING_TABLE_NAME, null, v)!=-1;
	}
	
	/**
	 * 判断股票是否输入到预警表中
	 */
	public boolean isWarningExist(String stockCode){
		db = mDbHelper.getReadableDatabase();
		cursor = db.query(WARNING_TABLE_NAME, null, STOCK_CODE + "=?", new String[]{ stockCode}, null, null, null);
		boolean exist = cursor!=null && cursor.getCount()>0;
		closeCursor();
		return exist;
	}
	
	/**
	 * 根据股票代码获取股票名称
	 */
	public String queryNameByCode(String stockCode){
		// Returns stock_name from the first row for the code, or null when none matches; only
		// codes that have an alert row resolve.
		db = mDbHelper.getReadableDatabase();
		cursor = db.query(WARNING_TABLE_NAME, null, STOCK_CODE + "=?", new String[]{ stockCode}, null, null, null);
		String name = null;
		// On a fresh cursor moveToNext lands on the first row, and it is false when nothing
		// matched.
		if(cursor.moveToNext() && cursor.getCount()>0){
			name = cursor.getString(cursor.getColumnIndex(STOCK_NAME));
		}
		closeCursor();
		return name;
	}
	
	public WarningVo queryWarningByStockCode(String stockCode){
		// Builds a WarningVo from the first row for the code, or returns null when none. Market
		// sign and server digit are not copied here, unlike in queryAllWarnings.
		db = mDbHelper.getReadableDatabase();
		cursor = db.query(WARNING_TABLE_NAME, null, STOCK_CODE + "=?", new String[]{ stockCode}, null, null, null);
		WarningVo vo = null;
		if(cursor.moveToNext() && cursor.getCount()>0){
			vo = new WarningVo();
			vo.setStockName(cursor.getString(cursor.getColumnIndex(STOCK_NAME)));
			vo.setStockCode(cursor.getString(cursor.getColumnIndex(STOCK_CODE)));
			vo.setHigherThan(cursor.getString(cursor.getColumnIndex(HIGHER_THAN)));
			vo.setLowerThan(cursor.getString(cursor.getColumnIndex(LOWER_THAN)));
			vo.setDayOr(cursor.getString(cursor.getColumnIndex(DAY_OR)));
			vo.setDayDrop(cursor.getString(cursor.getColumnIndex(DAY_DROP)));
			vo.setIsAlways(cursor.getString(cursor.getColumnIndex(IS_ALWAYS)));
		}
		closeCursor();
		return vo;
	}
	
	/**
	 * 查询所有预警记录
	 */
	public ArrayList<WarningVo> queryAllWarnings(){
		// Returns one WarningVo per row, in whatever order SQLite yields without ORDER BY. An
		// empty table gives an empty list, never null.
		db = mDbHelper.getReadableDatabase();
		cursor = db.query(WARNING_TABLE_NAME, null, null, null, null, null, null);
		ArrayList<WarningVo> list = new ArrayList<WarningVo>();
		if(cursor.getCount()>0){
			// The cursor starts before the first row, so moveToNext visits every row, the first
			// included.
			while(cursor.moveToNext()){
				WarningVo vo = new WarningVo();
				vo.setMarketSign(cursor.getString(cursor.getColumnIndex(MARKET_SIGN)));
				vo.setStockName(cursor.getString(cursor.getColumnIndex(STOCK_NAME)));
				vo.setStockCode(cursor.getString(cursor.getColumnIndex(STOCK_CODE)));
				vo.setHigherThan(cursor.getString(cursor.getColumnIndex(HIGHER_THAN)));
				vo.setLowerThan(cursor.getString(cursor.getColumnIndex(LOWER_THAN)));
				vo.setDayOr(cursor.getString(cursor.getColumnIndex(DAY_OR)));
				vo.setDayDrop(cursor.getString(cursor.getColumnIndex(DAY_DROP)));
				vo.setIsAlways(cursor.getString(cursor.getColumnIndex(IS_ALWAYS)));
				vo.setServerDigit(cursor.getString(cursor.getColumnIndex(SERVER_DIGIT)));
				list.add(vo);
			}
		}
		closeCursor();
		return list;
	}
	
	/**
	 * 根据股票号码删除表记录
	 */
	public boolean deleteWarningByCode(String stockCode){
		// Deletes every row with this code, duplicates included; the result is true when at least
		// one row was removed.
		db = mDbHelper.getWritableDatabase();
		int num = db.delete(WARNING_TABLE_NAME, STOCK_CODE + "=?", new String[]{stockCode});
		return num>0;
	}
	
	/**
	 * 更新预警条件
	 */
	public boolean updateWarning(String marketSign, String stockName, String stockCode, 
			String higherThan, String lowerThan, String dayOr, String dayDrop, String isAlways, String serverDigit){
		// Updates every row whose stock_code equals the stockCode argument. Null arguments, and
		// empty isAlways or serverDigit, are left out, so those columns keep their stored values
		// and cannot be cleared to NULL this way.
		db = mDbHelper.getWritableDatabase();
		ContentValues v = new ContentValues();
		if(marketSign!=null){
			v.put(MARKET_SIGN, marketSign);
		}
		if(stockName!=null){
			v.put(STOCK_NAME, stockName);
		}
		if(stockCode!=null){
			v.put(STOCK_CODE, stockCode);
		}
		if(higherThan!=null){
			v.put(HIGHER_THAN, higherThan);
		}
		if(lowerThan!=null){
			v.put(LOWER_THAN, lowerThan);
		}
		if(dayOr!=null){
			v.put(DAY_OR, dayOr);
		}
		if(dayDrop!=null){
			v.put(DAY_DROP, dayDrop);
		}
		if(!TextUtils.isEmpty(isAlways)){
			v.put(IS_ALWAYS, isAlways);
		}
		if(!TextUtils.isEmpty(serverDigit)){
			v.put(SERVER_DIGIT, serverDigit);
		}
		// The result is false when no row has this code, and no row is inserted in that case.
		return db.update(WARNING_TABLE_NAME, v, STOCK_CODE + "=?", new String[]{stockCode})>0;
		
	}
	
	/**
	 * 判断该游戏类型彩种有木有
	 * @param gameType 游戏类型
	 * @return true 存在    false 不存在
	 */
	public boolean lotteryExist(int gameType){
		// Selects only _id, since the row count alone decides the result.
		db = mDbHelper.getReadableDatabase();
		cursor = db.query(LOTTERY_TABLE, new String[]{ LOTTERY_ID},GAMETYPE+"=?" , new String[]{String.valueOf(gameType)}, null, null, null);
		boolean exist = cursor!=null && cursor.getCount()>0;
		closeCursor();
		return exist;
	}
	
}
