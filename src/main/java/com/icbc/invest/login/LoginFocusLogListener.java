/*
 * Writes every focus change of its view to the debug log, then opens the password keyboard only
 * when focus is gained.
 */
package com.icbc.invest.login;

import android.view.View;

import com.icbc.invest.util.InvestUtils;

class LoginFocusLogListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    LoginFocusLogListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void onFocusChange(View view, boolean hasFocus) {
        InvestUtils.printDebug("hasFocus" + hasFocus);
        if (hasFocus)
            activity.passwordInput.openKeyBoard();
    }
}
