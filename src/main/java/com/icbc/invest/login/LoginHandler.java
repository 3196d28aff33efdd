/*
 * Handler that turns numbered messages from the login flow into UI actions on the owner's
 * windowsManager: toasts, loading-dialog changes, update, security and confirm dialogs, and
 * verify-code display. The no-argument Handler constructor binds it to the looper of the
 * constructing thread, so other threads can send these codes and the screen is changed on that
 * thread. Most cases act only when windowsManager is a LoginActivity; the security case also
 * accepts NewMainScreen, and other screens get just the toast and loading-dialog parts.
 */
package com.icbc.invest.login;

import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.icbc.invest.AppState;
import com.icbc.invest.screen.NewMainScreen;
import com.icbc.invest.util.ICBCDialog;
import com.icbc.invest.widget.MessageDialog;
import com.icbc.invest.view.about.ActivityData;

class LoginHandler extends Handler {
    final LoginManager owner;

    LoginHandler(LoginManager owner) {
        super();
        this.owner = owner;
    }

    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 107:
                // Shows the update dialog in the owner's context, using the current
                // AppState.updateState value.
                ActivityData.getInstance().showUpdataDialog(owner.context, AppState.updateState);
                return;
            case 103:
                // msg.obj must be non-null for this code, because its toString() text becomes the
                // toast.
                this.owner.windowsManager.showToastLong(msg.obj.toString());
                this.owner.windowsManager.dismissNetLoadingDialog(true);
                if ((this.owner.windowsManager instanceof LoginActivity)) {
                    ((LoginActivity) this.owner.windowsManager).clearInputs();
                    // The retry is skipped when the build's incremental version string contains
                    // the checked marker; the inputs are cleared in either case.
                    if (!Build.VERSION.INCREMENTAL.contains("Flyme")) {
                        ((LoginActivity) this.owner.windowsManager).onLoginRetry();
                    }
                }
                return;
            case 105:
                // The bundle must carry these four string keys; a missing key comes back as null
                // and is passed on unchanged.
                Bundle data = msg.getData();
                String time = data.getString("time");
                String custMessage = data.getString("custMessage");
                String ukeyCorpor = data.getString("UKeyCorpor");
                String areaCode = data.getString("currentAreaCode");
                if ((this.owner.windowsManager instanceof LoginActivity)) {
                    ((LoginActivity) this.owner.windowsManager).showSecurityWarning(time,
                            custMessage, ukeyCorpor, areaCode);
                } else if ((this.owner.windowsManager instanceof NewMainScreen)) {
                    ((NewMainScreen) this.owner.windowsManager).showSecurityPrompt(time,
                            custMessage, ukeyCorpor, areaCode);
                }
                // The loading dialog is dismissed for every screen type, even one that matches
                // neither branch.
                this.owner.windowsManager.dismissNetLoadingDialog(true);
                return;
            case 106:
                if ((this.owner.windowsManager instanceof LoginActivity)) {
                    ((LoginActivity) this.owner.windowsManager).updateVerifyCodeVisibility();
                }
                return;
            case 100:
                if ((this.owner.windowsManager instanceof LoginActivity)) {
                    ((LoginActivity) this.owner.windowsManager).showVerifyCode((String) msg.obj);
                }
                return;
            case 101:
                this.owner.windowsManager.showNetLoadingDialog();
                return;
            // Unknown codes are ignored; case 104 below is still reached by its own label even
            // though it follows default.
            default:
                return;
            case 104:
                // Shows a confirm dialog with msg.obj's text and a RetryDialogListener given this
                // handler; on a login screen it then sets dialogShown and clears the inputs before
                // the loading dialog is hidden.
                MessageDialog dialog = ICBCDialog.createConfirmDialog(this.owner.windowsManager,
                        "提示", msg.obj.toString(), new RetryDialogListener(this));
                dialog.show();
                if ((this.owner.windowsManager instanceof LoginActivity)) {
                    ((LoginActivity) this.owner.windowsManager).dialogShown = true;
                    ((LoginActivity) this.owner.windowsManager).clearInputs();
                }
                this.owner.windowsManager.dismissNetLoadingDialog(true);
        }
    }
}
