/*
 * Opens the app's SQLite database at schema version 1 and, on first creation, builds a key/value
 * table and a table of per-stock warning settings.
 */
package com.icbc.invest.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class DatabaseHelper extends SQLiteOpenHelper {
    
    final DatabaseManager owner;
    public DatabaseHelper(DatabaseManager aowner, Context context) {
        super(context, "DAZHIHUI", null, 1);
        owner = aowner;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // data is declared text, yet the manager also stores numbers and blobs in it, which
        // SQLite's loose column typing accepts.
        db.execSQL("create table dzh_table (_id integer primary key autoincrement, key text not null, data text not null);");
        db.execSQL("create table warning_table (_id integer primary key autoincrement, market_sign text not null, stock_name text not null, stock_code text not null, higher_than text, lower_than text, day_or text, day_drop text, server_digit text, is_always text);");
    }

    /**
     * Does nothing, so raising the version leaves existing tables unchanged.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

}
