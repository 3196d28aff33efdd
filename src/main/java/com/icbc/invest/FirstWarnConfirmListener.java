/*
 * Handles confirmation of the first-run warning dialog. It sets AppState.firstWarnFlag and the
 * stored FIRST_WARN value to 0 so both agree, then finishes WarnActivity's parent activity and
 * after that the warning activity itself.
 */
package com.icbc.invest;

import android.content.DialogInterface;

import com.icbc.invest.storage.DatabaseManager;

class FirstWarnConfirmListener implements DialogInterface.OnClickListener {

    final WarnActivity activity;
    
    FirstWarnConfirmListener(final WarnActivity warnActivity) {
        this.activity = warnActivity;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        AppState.firstWarnFlag = 0;
        
        DatabaseManager storage = DatabaseManager.getInstance();
        
        storage.putInt("FIRST_WARN", 0);
        storage.releaseConnections();
        
        WarnActivity.parentActivity.finish();
        activity.finish();
    }
}
