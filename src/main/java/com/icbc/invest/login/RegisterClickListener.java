/*
 * Opens the self-registration page in the in-app web view at mywapBaseUrl plus the SelfRegisPath
 * preference. Unlike the forgot-password link, it adds no device id.
 */
package com.icbc.invest.login;

import android.content.Intent;
import android.view.View;

import com.icbc.invest.application.AppConfig;
import com.icbc.invest.view.webview.ICBCWebViewActivity;

class RegisterClickListener implements View.OnClickListener {
    final LoginActivity activity;

    RegisterClickListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public void onClick(View view) {
        Intent intent = new Intent(activity, ICBCWebViewActivity.class);
        intent.putExtra("dirOpenUrl", AppConfig.mywapBaseUrl + AppConfig.getInstance().getPreference("SelfRegisPath"));
        activity.startActivity(intent);
    }
}
