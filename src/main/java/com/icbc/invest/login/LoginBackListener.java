/*
 * Finishes the login screen when the back image is tapped, without setting a result.
 */
package com.icbc.invest.login;

import android.view.View;

class LoginBackListener implements View.OnClickListener {
    final LoginActivity activity;

    LoginBackListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
