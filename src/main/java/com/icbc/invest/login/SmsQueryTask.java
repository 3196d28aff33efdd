/*
 * Reads the newest unread inbox message from the listed senders and sends its body to the
 * observer's handler as Message.obj. Sorting by _id descending makes the first row the newest
 * match. When there is no row nothing is sent, and a non-null cursor is closed in either case.
 */
package com.icbc.invest.login;

import android.database.Cursor;
import android.os.Message;

class SmsQueryTask implements Runnable{
	final SmsContentObserver observer;
	SmsQueryTask(SmsContentObserver observer){
		this.observer = observer;
	}
	@Override
	public void run() {
		 Cursor cursor = observer.outer.context.getContentResolver().query(SmsObserverRegistrar.SMS_INBOX_URI, SmsObserverRegistrar.SMS_PROJECTION, SmsObserverRegistrar.smsSelection, SmsObserverRegistrar.smsSelectionArgs, "_id desc");
		  if(cursor!=null&&cursor.getCount()>0){
		  	 cursor.moveToNext();
	         String content = cursor.getString(cursor.getColumnIndex("body"));
	         Message message =Message.obtain();
	         message.obj = content;
	         observer.handler.sendMessage(message);
		  }
		  if(cursor!=null){
			  cursor.close();
		  }
	}
}
