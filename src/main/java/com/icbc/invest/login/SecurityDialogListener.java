/*
 * Confirm handler for the security dialog, which repeats the steps showSecurityWarning runs
 * directly when there is no info. It applies the pending area code, checks the UKey jars,
 * dismisses the dialog, clears dialogShown and opens the next screen. The button index is ignored.
 */
package com.icbc.invest.login;

import android.content.DialogInterface;

import com.icbc.invest.util.AppUtils;

class SecurityDialogListener implements DialogInterface.OnClickListener {
    final LoginActivity activity;

    SecurityDialogListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    public void onClick(DialogInterface dialog, int which) {
        AppUtils.switchAreaCode(activity, activity.pendingAreaCode);
        LoginManager.getInstance().checkUKeyJars(activity);
        dialog.dismiss();
        activity.dialogShown = false;
        activity.openNextScreen();
    }
}
