/*
 * Watches SMS content changes and, on each change, schedules an SmsQueryTask through AQUtility to
 * run 666 ms later. The handler is given to ContentObserver, which uses it to deliver onChange,
 * and is also kept so the query task can send the message body to it.
 */
package com.icbc.invest.login;

import android.database.ContentObserver;
import android.os.Handler;

import com.icbc.invest.util.InvestUtils;

class SmsContentObserver extends ContentObserver {
			final SmsObserverRegistrar outer;
			Handler handler;
		    public SmsContentObserver(SmsObserverRegistrar outer,Handler handler) {
		         super(handler);
		         this.outer = outer;
		         this.handler = handler;
		    }
		    @Override
		    public void onChange(boolean selfChange) {
		    	super.onChange(selfChange);
		    	try{
		    		// Delay the query so the new message can be read
		    		com.androidquery.util.AQUtility.postDelayed(new SmsQueryTask(this),666L);
	    		}catch(Exception ex){
	    			InvestUtils.logException(ex);
	    		}
		    }
}
