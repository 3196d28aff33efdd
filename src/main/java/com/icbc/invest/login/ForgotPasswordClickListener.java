/*
 * Opens the forgot-password page in the in-app web view when its link is clicked.
 */
package com.icbc.invest.login;

import android.content.Intent;
import android.view.View;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.view.webview.ICBCWebViewActivity;

class ForgotPasswordClickListener implements View.OnClickListener {
    final LoginActivity activity;

    ForgotPasswordClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    private void openForgotPassword() {
        Intent intent = new Intent(activity, ICBCWebViewActivity.class);
        // The URL is mywapBaseUrl plus the stored ForgotPassPath preference, with the device id
        // appended after '&' as an IMEI query parameter.
        intent.putExtra("dirOpenUrl", AppConfig.mywapBaseUrl + AppConfig.getInstance().getPreference("ForgotPassPath") + "&IMEI=" + AppConfig.getInstance().getDeviceId());
        activity.startActivity(intent);
    }

    public void onClick(View view) {
        openForgotPassword();
    }
}
