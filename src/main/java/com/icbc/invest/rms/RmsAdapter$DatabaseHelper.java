/*
 * Opens the SQLite database file named DAZHIHUI at schema version 1 for RmsAdapter. onCreate runs
 * only when the file is first created and builds two tables: the key/value table dzh_table and
 * warning_table. onUpgrade leaves existing tables as they are.
 */
package com.icbc.invest.rms;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class RmsAdapter$DatabaseHelper extends SQLiteOpenHelper 
{
  final RmsAdapter adapter;

  public RmsAdapter$DatabaseHelper(RmsAdapter adapter, Context context)
  {
    // An installed database at version 1 never triggers onUpgrade, so any schema change here needs
    // this number raised.
    super(context, "DAZHIHUI", null, 1);
    this.adapter = adapter;
  }

  public void onCreate(SQLiteDatabase db)
  {
    db.execSQL("create table dzh_table (_id integer primary key autoincrement, key text not null, data text not null);");
    db.execSQL("create table warning_table (_id integer primary key autoincrement, market_sign text not null, stock_name text not null, stock_code text not null, higher_than text, lower_than text, day_or text, day_drop text, server_digit text, is_always text);");
  }

  public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion)
  {
  }
}
