/*
 * Handles a click on the login retry dialog: it always closes the dialog, then retries the login
 * only when the owner's window is a LoginActivity.
 */
package com.icbc.invest.login;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {
    final LoginHandler handler;

    RetryDialogListener(LoginHandler handler) {
        super();
        this.handler = handler;
    }

    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        // dialogShown is cleared before onLoginRetry is called; any other window gets only the
        // dismissal.
        if ((this.handler.owner.windowsManager instanceof LoginActivity)) {
            ((LoginActivity) this.handler.owner.windowsManager).dialogShown = false;
            ((LoginActivity) this.handler.owner.windowsManager).onLoginRetry();
        }
    }
}
