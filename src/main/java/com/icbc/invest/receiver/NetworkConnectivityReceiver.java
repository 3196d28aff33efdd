/*
 * Reacts to connectivity broadcasts by checking whether any network reports CONNECTED, then either
 * tears down or rebuilds the app's networking. When no network is connected it marks AppState
 * offline, stops the warning service and halts the shared BaseThread. When one is connected it
 * marks AppState online, requests spreads again, restarts the thread, closes the socket handler
 * and reconnects through BootstrapManager. If updating the proxy or reconnecting throws, it starts
 * the warning service instead.
 */
package com.icbc.invest.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.NetworkInfo.State;

import com.icbc.invest.AppState;
import com.icbc.invest.BaseThread;
import com.icbc.invest.BootstrapManager;
import com.icbc.invest.model.SpreadsManager;
import com.icbc.invest.util.InvestUtils;
import com.icbc.service.WarningService;

public class NetworkConnectivityReceiver extends BroadcastReceiver {

	/**
	 * Stops warnings first, then clears the request queues and requests a refresh before stopping the shared
	 * thread.
	 */
	private void onNetworkLost(Context context){
		InvestUtils.printDebug(">>> network connection lost");
		AppState.netAvailable=false;
		WarningService.stopWarningService(context);
		BaseThread.getInstance().getNetManager().clearQueues();
		BaseThread.getInstance().requestRefresh();
		BaseThread.getInstance().stop();
	}
	
	private void onNetworkAvailable(Context context){
		InvestUtils.printDebug(">>> network connection available");
		if(!AppState.netAvailable){
			AppState.netAvailable=true;
		}
		SpreadsManager.getInstance().requestOnceAgain(context);
		BaseThread.getInstance().dismissNetLoading();
		BaseThread.getInstance().restart();
		BaseThread.getInstance().getNetManager().closeSocketHandler();
		try {
			BootstrapManager.getInstance().updateProxy();
			BootstrapManager.getInstance().reconnect();
		} catch (Exception e) {
			e.printStackTrace();
			WarningService.startWarningService(context);
		}
	}
	
	@Override
	public void onReceive(Context context, Intent intent){
        // Only connectivity-change broadcasts are handled; any other action does nothing.
        if(intent.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
        	ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo[] info = manager.getAllNetworkInfo();
			boolean ok = false;
			// A null array counts as no connected network, so the lost path runs.
			if (info != null) {
				for (int i=0;i<info.length;i++) {
					State state=info[i].getState();
					// One connected network of any type is enough, and the loop stops at the first
					// one.
					if (state==State.CONNECTED) {
	                	ok=true;
	                	break;
	                }
				}
			}
			if(ok){
				onNetworkAvailable(context);
			}else{
				onNetworkLost(context);
			}
        }
    }
}
