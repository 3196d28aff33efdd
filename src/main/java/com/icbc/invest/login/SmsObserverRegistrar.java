/*
 * Registers an SmsContentObserver on the SMS provider so that new messages from a fixed set of
 * sender numbers can be read. A static block builds the shared query parts once per class load: a
 * selection with one placeholder per sender, and the matching arguments that SmsQueryTask passes
 * to its inbox query. Which senders are listed depends on AppConfig.testMode when the class loads.
 */
package com.icbc.invest.login;

import android.net.Uri;
import android.os.Handler;

import com.icbc.invest.WindowsManager;
import com.icbc.invest.application.AppConfig;
import com.icbc.invest.util.InvestUtils;

import java.util.ArrayList;

public class SmsObserverRegistrar {
	private static final Uri SMS_URI = Uri.parse("content://sms");
	static final Uri SMS_INBOX_URI= Uri.parse("content://sms/inbox");
	private SmsContentObserver observer;
	private static ArrayList<String> senderAddresses;
	static String[] smsSelectionArgs;
	/**
	 * The static block completes this into an IN list.
	 */
	static String smsSelection= "read=? and address in ";
	static final String[] SMS_PROJECTION = new String[] {
        "_id",
        "address",
        "read",
        "body"
     };
	
	static{
		senderAddresses = new ArrayList<String>();
		if(AppConfig.testMode){
			senderAddresses.add("95588");
			senderAddresses.add("+8610000000001");
			senderAddresses.add("+8610000000002");
			senderAddresses.add("+8610000000003");
			senderAddresses.add("+8610000000004");
		}else{
			senderAddresses.add("95588");
			senderAddresses.add("+8695588");
		}
		// First argument matches unread messages, the rest the sender addresses
		ArrayList<String> params = new ArrayList<String>();
		params.add("0");
		// Example: with the two non-test addresses, the selection becomes read=? and address in
		// (?,?), and the arguments are 0, 95588 and +8695588.
		smsSelection+="(";
	 	for (int i = 0; i < senderAddresses.size(); i++) {
			String address = senderAddresses.get(i);
			if(i==senderAddresses.size()-1){
				smsSelection+="?)";
			}else{
				smsSelection+="?,";
			}
			params.add(address);
		}
		smsSelectionArgs = params.toArray(new String[params.size()]);
	}
	
	WindowsManager context;
	
	public SmsObserverRegistrar(WindowsManager context,Handler handler){
		this.context = context;
		observer = new SmsContentObserver(this,handler);
	}
	
	public void registerObserver(){
		try{
			context.getContentResolver().registerContentObserver(SMS_URI,true,observer);
		}catch(Exception ex){
			InvestUtils.logException(ex);
		}
	}
	

}
