/*
 * On each finger-down, closes the minute view's help overlay and records that the help has been
 * seen, both in memory and in the database.
 */
package com.icbc.invest.fragment;

import android.view.MotionEvent;
import android.view.View;

import com.icbc.invest.AppState;
import com.icbc.invest.storage.DatabaseManager;

class DismissOnTouchListener implements View.OnTouchListener {
	final MinuteFragment owner;
	DismissOnTouchListener(MinuteFragment owner){
		this.owner = owner;
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{	
			//第一次进入走势，显示帮助图片。关闭即可
			owner.helpPopup.dismiss();
			
			// Dismissing also stops the help from showing again.
			AppState.showMinuteHelp = false;
			
			DatabaseManager db = DatabaseManager.getInstance();
			// Stores the seen flag under IS_FIRST_IN_MINUTE, then releases the connection right
			// after this single write.
			db.putInt("IS_FIRST_IN_MINUTE", 1);
			db.releaseConnections();
		}
		
		// Returning false leaves the touch unconsumed, so other handlers still receive it.
		return false;
	}
}
