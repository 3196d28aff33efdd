/*
 * Handles a button press on a WarnActivity dialog, choosing its action by the integer code given
 * at construction. Code 12 clears the signed-in user's fields in AppState, writes the cleared
 * values to DatabaseManager, zeroes LIMITS and opens a registration URL. Every code then finishes
 * the activity.
 */
package com.icbc.invest;

import android.content.DialogInterface;

import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.util.InvestUtils;

class RegisterDialogListener implements DialogInterface.OnClickListener {

    final WarnActivity activity;
    /**
     * Only 12 does extra work; any other value just closes the activity.
     */
    final int code;
    
    RegisterDialogListener(final WarnActivity activity, final int code) {
        this.activity = activity;
        this.code = code; 
    }
    
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        if (code != 4) {
            if (code == 12) {
                AppState.userPhoneNumber = "";
                AppState.userId = "";
                AppState.loginName = "";
                AppState.loginPassword = "";
                AppState.userRanId = "";
                
                // The stored password blob is set to the bytes of emptyString, an empty array.
                AppState.userRsaPwd = AppState.emptyString.getBytes();
                
                DatabaseManager storage = DatabaseManager.getInstance();
                
                // Each put is followed by a releaseConnections call; keep that pairing if writes
                // are added or reordered.
                storage.putString("PHONE_NUMBER", AppState.userPhoneNumber);
                storage.releaseConnections();
                storage.putString("USER_ID", AppState.userId);
                storage.releaseConnections();
                storage.putString("USER_NAME", AppState.loginName);
                storage.releaseConnections();
                storage.putString("USER_PASSWORD", AppState.loginPassword);
                storage.releaseConnections();
                storage.releaseConnections();
                storage.putBlob("USER_RSA_PWD", AppState.userRsaPwd);
                storage.releaseConnections();
                
                // The in-memory value is reset first so the stored LIMITS value matches it.
                AppState.lastSendTime = 0L;
                
                storage.putLong("LIMITS", AppState.lastSendTime);
                storage.releaseConnections();
                
                String url = null;
                
                // A nonzero market type becomes the last path segment, so type 3 gives
                // .../register/from/3, while zero keeps the plain register path.
                if (AppState.marketType != 0) {
                    url = "http://register.example/market/register/from/" + AppState.marketType;
                }
                else {
                    url = "http://register.example/market/register";
                }
                
                InvestUtils.handleUrlClick(WarnActivity.parentActivity, null, url, null);
                
            } else if (code == 16) {
            }
        }
        // Runs for every code, including those with no branch of their own.
        activity.finish();
    }
}
