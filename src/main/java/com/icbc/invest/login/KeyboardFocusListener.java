/*
 * Opens the password input's keyboard each time the attached view gains focus; losing focus does
 * nothing.
 */
package com.icbc.invest.login;

import android.view.View;

class KeyboardFocusListener implements View.OnFocusChangeListener {
    final LoginActivity activity;

    KeyboardFocusListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus)
            activity.passwordInput.openKeyBoard();
    }
}
