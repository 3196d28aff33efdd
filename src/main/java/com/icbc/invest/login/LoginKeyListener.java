package com.icbc.invest.login;

import android.view.KeyEvent;
import android.view.View;

/**
 * Closing on the back key also hides the secure keyboard.
 */
class LoginKeyListener implements View.OnKeyListener {
    final LoginActivity activity;

    LoginKeyListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public boolean onKey(View view, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            activity.closeLogin(true);
        }
        // Returning false lets the key event continue to other handlers.
        return false;
    }
}
