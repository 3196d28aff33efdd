/*
 * Key listener that only writes a debug log line for any back-key event, press or release, and
 * returns false so the view's normal back handling still runs.
 */
package com.icbc.invest.login;

import android.view.KeyEvent;
import android.view.View;

import com.icbc.invest.util.InvestUtils;

class BackKeyLogListener implements View.OnKeyListener {
    final LoginActivity activity;

    BackKeyLogListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            InvestUtils.printDebug("KEYCODE_BACK");
        return false;
    }
}
