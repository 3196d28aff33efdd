/*
 * Asks LoginManager for a new verification random id when the code image is tapped;
 * updateVerifyCodeVisibility installs it only when the code is required.
 */
package com.icbc.invest.login;

import android.view.View;

class VerifyCodeRefreshListener implements View.OnClickListener {
    final LoginActivity activity;

    VerifyCodeRefreshListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public void onClick(View view) {
        activity.loginController.sendVerifyRanIdRequest();
    }
}
