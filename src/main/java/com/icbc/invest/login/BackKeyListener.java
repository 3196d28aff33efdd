/*
 * Key listener that makes the login activity call closeLogin(true) for any back-key event, then
 * returns false so the view still processes the key.
 */
package com.icbc.invest.login;

import android.view.KeyEvent;
import android.view.View;

class BackKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    BackKeyListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK)
            activity.closeLogin(true);
        return false;
    }
}
