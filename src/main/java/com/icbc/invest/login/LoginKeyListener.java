package com.icbc.invest.login;

import android.view.KeyEvent;
import android.view.View;

/**
 * Key code 4 is the back key; closing also hides the secure keyboard.
 */
class LoginKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    LoginKeyListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == 4) {
            activity.closeLogin(true);
        }
        // Returning false lets the key event continue to other handlers.
        return false;
    }
}
