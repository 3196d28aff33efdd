/*
 * Wraps the app database as a process-wide singleton with two stores: a key/value table where
 * ints, longs, strings, string arrays and blobs are upserted and read back by key, and a warning
 * table keyed by stock code with insert, update, delete, lookup and listing. Every public method
 * except getInt is synchronized on the instance, and getInt delegates to one that is, so calls run
 * one at a time and share the writableDb and cursor fields. Each operation raises a counter when
 * it opens the database and lowers it when done; releaseConnections closes the database and any
 * open cursor only while that counter is zero.
 */
package com.icbc.invest.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.icbc.invest.application.ICBCApplication;
import com.icbc.invest.util.InvestUtils;
import com.icbc.invest.vo.WarningVo;

import java.util.ArrayList;
import java.util.Vector;

public class DatabaseManager {

    private Context context;

    /**
     * Cursor shared by the key/value getters; each getter replaces it and closes it in its finally
     * block, and releaseConnections also closes it if it is still open.
     */
    private Cursor cursor;

    /**
     * Number of operations currently between opening the database and finishing;
     * releaseConnections only closes anything while it is zero.
     */
    private int count = 0;

    private DatabaseHelper helper;

    /**
     * Holds whichever handle was opened last, readable or writable, so releaseConnections can
     * close it.
     */
    private SQLiteDatabase writableDb;

    /**
     * Created lazily on the first getInstance call and kept for the life of the process.
     */
    private static DatabaseManager instance;

    /**
     * Private so instances only come from getInstance; the helper does not open the database until
     * a handle is requested.
     */
    private DatabaseManager(Context context) {
        this.context = context;
        helper = new DatabaseHelper(this, this.context);
    }

    /**
     * Class-level locking means two threads racing on the first call still create only one
     * instance; the application context keeps no activity alive.
     */
    public synchronized static DatabaseManager getInstance() {
        if (instance == null) {
            instance = new DatabaseManager(ICBCApplication.getInstance()
                    .getApplicationContext());
        }
        return instance;
    }

    /**
     * Each open must later be paired with a decrement of count, or releaseConnections will never
     * reach zero and close the handle.
     */
    private synchronized SQLiteDatabase openWritable() {
        ++count;
        return helper.getWritableDatabase();
    }

    private synchronized SQLiteDatabase openReadable() {
        ++count;
        return helper.getReadableDatabase();
    }

    /**
     * 保存int值
     * 
     * @param key
     *            键值
     * @param value
     *            数值
     */
    public synchronized void putInt(String key, int value) {
        writableDb = openWritable();
        ContentValues myContentValues = new ContentValues();
        String[] whereArgs = { key };
        myContentValues.put("key", key);
        myContentValues.put("data", value);
        // Update first; when no row has this key (n == 0) insert instead, so repeated puts for the
        // same key overwrite rather than add rows.
        int n = writableDb.update("dzh_table", myContentValues, "key = ?",
                whereArgs);
        if (n == 0) {
            writableDb.insert("dzh_table", null, myContentValues);
        }
        // Balances the increment in openWritable; the handle itself stays open for later calls.
        --count;
    }

    /**
     * 保存long值
     * 
     * @param key
     *            键值
     * @param value
     *            long型数值
     */
    public synchronized void putLong(String key, long value) {
        writableDb = openWritable();
        ContentValues myContentValues = new ContentValues();
        String[] whereArgs = { key };
        myContentValues.put("key", key);
        // Same upsert as putInt; the long goes into the same data column and is read back with
        // getLong.
        myContentValues.put("data", value);
        int n = writableDb.update("dzh_table", myContentValues, "key = ?",
                whereArgs);
        if (n == 0) {
            writableDb.insert("dzh_table", null, myContentValues);
        }
        --count;
    }

    /**
     * 保存String类型的值
     * 
     * @param key
     *            键值
     * @param value
     *            数值
     */
    public synchronized void putString(String key, String value) {
        writableDb = openWritable();
        ContentValues myContentValues = new ContentValues();
        String[] whereArgs = { key };
        myContentValues.put("key", key);
        myContentValues.put("data", value);
        int n = writableDb.update("dzh_table", myContentValues, "key = ?",
                whereArgs);
        if (n == 0) {
            writableDb.insert("dzh_table", null, myContentValues);
        }
        --count;
    }

    /**
     * 保存二进制数据
     * @param key
     * @param value
     */
    public synchronized void putBlob(String key, byte[] value) {
        writableDb = openWritable();
        ContentValues myContentValues = new ContentValues();
        String[] whereArgs = { key };
        myContentValues.put("key", key);
        // The bytes go into the text-declared data column; read them back with getBlob.
        myContentValues.put("data", value);
        int n = writableDb.update("dzh_table", myContentValues, "key = ?",
                whereArgs);
        if (n == 0) {
            writableDb.insert("dzh_table", null, myContentValues);
        }
        --count;
    }

    /**
     * 保存String数组
     * 
     * @param key
     *            键值
     * @param strings
     *            数组
     */
    public synchronized void putStringArray(String key, String[] strings) {
        writableDb = openWritable();
        ContentValues myContentValues = new ContentValues();
        StringBuffer sb = new StringBuffer();
        // Joins elements with '|' and ends with '$'; e.g. {"a","bc"} becomes "a|bc$". An element
        // containing either character will not split back the same way in getStringArray.
        for (int i = 0; i < strings.length; i++) {
            sb.append(strings[i]);
            if (i == strings.length - 1) {
                sb.append("$");
            } else {
                sb.append("|");
            }
        }
        String value = sb.toString();
        String[] whereArgs = { key };
        myContentValues.put("key", key);
        myContentValues.put("data", value);
        int n = writableDb.update("dzh_table", myContentValues, "key = ?",
                whereArgs);
        if (n == 0) {
            writableDb.insert("dzh_table", null, myContentValues);
        }
        --count;
    }

    /**
     * 删除预警股票
     * 
     * @param stockCode
     */
    public synchronized boolean removeWarning(String stockCode) {
        writableDb = openWritable();
        // Removes every row with this stock code; returns true when at least one row was deleted.
        int n = writableDb.delete("warning_table", "stock_code=?",
                new String[] { stockCode });
        --count;
        return n > 0 ? true : false;
    }

    /**
     * 添加预警股票
     * 
     * @param marketSign
     * @param stockName
     * @param stockCode
     * @param higherThan
     * @param lowerThan
     * @param dayOr
     * @param dayDrop
     * @param isAlways
     * @param server_digit
     */
    public synchronized boolean insertWarning(String marketSign,
            String stockName, String stockCode, String higherThan,
            String lowerThan, String dayOr, String dayDrop, String isAlways,
            String server_digit) {
        writableDb = openWritable();
        ContentValues values = new ContentValues();
        // Null arguments are left out of the row; market_sign, stock_name and stock_code are NOT
        // NULL, so omitting any of them makes the insert fail.
        if (marketSign != null) {
            values.put("market_sign", marketSign);
        }
        if (stockName != null) {
            values.put("stock_name", stockName);
        }
        if (stockCode != null) {
            values.put("stock_code", stockCode);
        }
        if (higherThan != null) {
            values.put("higher_than", higherThan);
        }
        if (lowerThan != null) {
            values.put("lower_than", lowerThan);
        }
        if (dayOr != null) {
            values.put("day_or", dayOr);
        }
        if (dayDrop != null) {
            values.put("day_drop", dayDrop);
        }
        // For these two columns an empty string is also skipped, leaving the column NULL.
        if (isAlways != null && !TextUtils.isEmpty(isAlways)) {
            values.put("is_always", isAlways);
        }
        if (server_digit != null && !TextUtils.isEmpty(server_digit)) {
            values.put("server_digit", server_digit);
        }
        // insert returns -1 on failure, which is reported as false.
        long n = writableDb.insert("warning_table", null, values);
        --count;
        return n != -1 ? true : false;
    }

    public synchronized int getIntOrDefault(String key, int defVal) {
        int val = defVal;
        try {
            writableDb = openReadable();
            // Looks up by key, fetching _id and key together with data.
            cursor = writableDb.query("dzh_table", new String[] { "_id", "key",
                    "data" }, "key=?", new String[] { key }, null, null, null);
            int keyIndex = cursor.getColumnIndex("key");
            int valIndex = cursor.getColumnIndex("data");
            cursor.moveToFirst();
            // Missing key: returns the default after balancing count, and the finally block still
            // closes the cursor.
            if (cursor.getCount() == 0) {
                val = defVal;
                --count;
                return val;
            }
            cursor.getInt(0);
            cursor.getString(keyIndex);
            val = cursor.getInt(valIndex);
        } catch (Exception e) {
            InvestUtils.printDebug(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        --count;
        return val;
    }

    /**
     * 获取预警股票
     * 
     * @param stockCode
     */
    public synchronized WarningVo getWarning(String stockCode) {
        writableDb = openReadable();
        Cursor cursor = writableDb.query("warning_table", null, "stock_code=?",
                new String[] { stockCode }, null, null, null);
        // Maps only the first matching row; no match returns null after closing the cursor.
        if (cursor != null && cursor.moveToNext() && cursor.getCount() > 0) {
            WarningVo vo = new WarningVo();
            vo.setStockName(cursor.getString(cursor
                    .getColumnIndex("stock_name")));
            vo.setStockCode(cursor.getString(cursor
                    .getColumnIndex("stock_code")));
            vo.setHigherThan(cursor.getString(cursor
                    .getColumnIndex("higher_than")));
            vo.setLowerThan(cursor.getString(cursor
                    .getColumnIndex("lower_than")));
            vo.setDayOr(cursor.getString(cursor.getColumnIndex("day_or")));
            vo.setDayDrop(cursor.getString(cursor.getColumnIndex("day_drop")));
            vo.setIsAlways(cursor.getString(cursor.getColumnIndex("is_always")));
            cursor.close();
            --count;
            return vo;
        }
        if (cursor != null) {
            cursor.close();
        }
        --count;
        return null;
    }

    /**
     * 清除所有预警股票
     */
    public synchronized boolean clearWarnings() {
        writableDb = openWritable();
        // Deletes all rows; returns false when the table was already empty.
        int n = writableDb.delete("warning_table", null, null);
        --count;
        return n > 0 ? true : false;
    }

    /**
     * 更新预警股票
     * 
     * @param marketSign
     * @param stockName
     * @param stockCode
     * @param higherThan
     * @param lowerThan
     * @param dayOr
     * @param dayDrop
     * @param isAlways
     * @param server_digit
     */
    public synchronized boolean updateWarning(String marketSign,
            String stockName, String stockCode, String higherThan,
            String lowerThan, String dayOr, String dayDrop, String isAlways,
            String server_digit) {
        writableDb = openWritable();
        ContentValues values = new ContentValues();
        // Null arguments, and empty strings for is_always and server_digit, leave those columns
        // untouched, so this works as a partial update.
        if (marketSign != null) {
            values.put("market_sign", marketSign);
        }
        if (stockName != null) {
            values.put("stock_name", stockName);
        }
        if (stockCode != null) {
            values.put("stock_code", stockCode);
        }
        if (higherThan != null) {
            values.put("higher_than", higherThan);
        }
        if (lowerThan != null) {
            values.put("lower_than", lowerThan);
        }
        if (dayOr != null) {
            values.put("day_or", dayOr);
        }
        if (dayDrop != null) {
            values.put("day_drop", dayDrop);
        }
        if (isAlways != null && !TextUtils.isEmpty(isAlways)) {
            values.put("is_always", isAlways);
        }
        if (server_digit != null && !TextUtils.isEmpty(server_digit)) {
            values.put("server_digit", server_digit);
        }
        // Matches on the stockCode argument and returns true when any row changed.
        int n = writableDb.update("warning_table", values, "stock_code=?",
                new String[] { stockCode });
        --count;
        return n > 0 ? true : false;
    }

    /**
     * 获取所有的预警股票
     */
    public synchronized ArrayList<WarningVo> getAllWarnings() {
        writableDb = openReadable();
        Cursor cursor = writableDb.query("warning_table", null, null, null,
                null, null, null);
        ArrayList<WarningVo> strings = new ArrayList<WarningVo>();
        // Returns an empty list when the table has no rows; otherwise one WarningVo per row, in
        // query order.
        if (cursor != null && cursor.getCount() > 0) {
            while (cursor.moveToNext()) {
                WarningVo vo = new WarningVo();
                vo.setMarketSign(cursor.getString(cursor
                        .getColumnIndex("market_sign")));
                vo.setStockName(cursor.getString(cursor
                        .getColumnIndex("stock_name")));
                vo.setStockCode(cursor.getString(cursor
                        .getColumnIndex("stock_code")));
                vo.setHigherThan(cursor.getString(cursor
                        .getColumnIndex("higher_than")));
                vo.setLowerThan(cursor.getString(cursor
                        .getColumnIndex("lower_than")));
                vo.setDayOr(cursor.getString(cursor.getColumnIndex("day_or")));
                vo.setDayDrop(cursor.getString(cursor.getColumnIndex("day_drop")));
                vo.setIsAlways(cursor.getString(cursor
                        .getColumnIndex("is_always")));
                vo.setServerDigit(cursor.getString(cursor
                        .getColumnIndex("server_digit")));
                strings.add(vo);
            }
        }
        cursor.close();
        --count;
        return strings;
    }

    /**
     * 是否已经加入预警
     * 
     * @param stockCode
     */
    public synchronized boolean hasWarning(String stockCode) {
        writableDb = openReadable();
        Cursor cursor = writableDb.query("warning_table", null, "stock_code=?",
                new String[] { stockCode }, null, null, null);
        // Decides existence from the row count alone; no columns are read.
        if (cursor != null && cursor.getCount() > 0) {
            cursor.close();
            --count;
            return true;
        }
        if (cursor != null) {
            cursor.close();
        }
        --count;
        return false;
    }

    public synchronized String getString(String key) {
        String val = null;
        try {
            writableDb = openReadable();
            cursor = writableDb.query("dzh_table", new String[] { "_id", "key",
                    "data" }, "key=?", new String[] { key }, null, null, null);
            int keyIndex = cursor.getColumnIndex("key");
            int valIndex = cursor.getColumnIndex("data");
            cursor.moveToFirst();
            // A missing key returns null, and this path returns before releaseConnections runs.
            if (cursor.getCount() == 0) {
                --count;
                return null;
            }
            cursor.getInt(0);
            cursor.getString(keyIndex);
            val = cursor.getString(valIndex);
        } catch (Exception e) {
            InvestUtils.printDebug(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        releaseConnections();
        --count;
        return val;
    }

    public synchronized void releaseConnections() {
        // Clamps a negative counter back to zero before testing it.
        if (count < 0) {
            count = 0;
        }
        // Closes the last opened handle and the shared cursor only when no operation is marked as
        // in progress.
        if (count == 0) {
            if (writableDb != null && writableDb.isOpen()) {
                writableDb.close();
            }
            if (cursor != null && !cursor.isClosed()) {
                cursor.deactivate();
                cursor.close();
            }
        }
    }

    /**
     * Delegates with a default of 0, so a missing key and a stored 0 return the same value.
     */
    public int getInt(String key) {
        int val = 0;
        val = getIntOrDefault(key, 0);
        return val;
    }

    public synchronized long getLong(String key) {
        long val = 0;
        try {
            writableDb = openReadable();
            cursor = writableDb.query("dzh_table", new String[] { "_id", "key",
                    "data" }, "key=?", new String[] { key }, null, null, null);
            int keyIndex = cursor.getColumnIndex("key");
            int valIndex = cursor.getColumnIndex("data");
            cursor.moveToFirst();
            // A missing key, or any failure that is logged, yields 0.
            if (cursor.getCount() == 0) {
                val = 0;
                --count;
                return val;
            }
            cursor.getInt(0);
            cursor.getString(keyIndex);
            val = cursor.getLong(valIndex);
        } catch (Exception e) {
            InvestUtils.printDebug(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        --count;
        return val;
    }

    public synchronized byte[] getBlob(String key) {
        byte[] val = null;
        try {
            writableDb = openReadable();
            cursor = writableDb.query("dzh_table", new String[] { "_id", "key",
                    "data" }, "key=?", new String[] { key }, null, null, null);
            int keyIndex = cursor.getColumnIndex("key");
            int valIndex = cursor.getColumnIndex("data");
            cursor.moveToFirst();
            // A missing key returns null; any other failure is logged and also yields null.
            if (cursor.getCount() == 0) {
                --count;
                return null;
            }
            cursor.getInt(0);
            cursor.getString(keyIndex);
            val = cursor.getBlob(valIndex);
        } catch (Exception e) {
            InvestUtils.printDebug(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        --count;
        return val;
    }

    public synchronized String[] getStringArray(String key) {
        String[] strings = null;
        try {
            writableDb = openReadable();
            cursor = writableDb.query("dzh_table", new String[] { "_id", "key",
                    "data" }, "key=?", new String[] { key }, null, null, null);
            int keyIndex = cursor.getColumnIndex("key");
            int valIndex = cursor.getColumnIndex("data");
            cursor.moveToFirst();
            if (cursor.getCount() == 0) {
                strings = null;
                --count;
                return strings;
            }
            cursor.getInt(0);
            cursor.getString(keyIndex);
            String val = cursor.getString(valIndex);
            Vector<String> vec = new Vector<String>();
            StringBuffer sb = new StringBuffer();
            int i = 0;
            // Scans one character at a time: '|' ends an element, and '$' ends the last element
            // and stops the scan; e.g. "a|bc$" yields {"a","bc"}.
            while (true) {
                if (val.charAt(i) != '$') {
                    if (val.charAt(i) == '|') {
                        vec.addElement(sb.toString());
                        sb = new StringBuffer();
                    } else {
                        sb.append(val.charAt(i));
                    }
                } else {
                    vec.addElement(sb.toString());
                    break;
                }
                i++;
            }
            // Copies the collected elements into an array sized to the vector.
            strings = new String[vec.size()];
            vec.toArray(strings);
        } catch (Exception e) {
            InvestUtils.printDebug(e.toString());
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        --count;
        return strings;
    }
}
