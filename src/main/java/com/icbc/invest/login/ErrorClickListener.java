/*
 * Sends a click on the error screen's return button to ErrorActivity.exitWithResult, so it behaves
 * like a first back-key press.
 */
package com.icbc.invest.login;

import android.view.View;

class ErrorClickListener implements View.OnClickListener {
    final ErrorActivity activity;

    ErrorClickListener(ErrorActivity errorActivity) {
        activity = errorActivity;
    }

    public void onClick(View view) {
        activity.exitWithResult();
    }
}
