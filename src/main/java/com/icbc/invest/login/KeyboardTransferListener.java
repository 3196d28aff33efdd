/*
 * Receives layout callbacks from the secure password keyboard and records on LoginActivity whether
 * the next submit must RSA-encrypt the password. Type 1 turns encryption on. Any other type clears
 * the field, turns encryption off and, 320 ms later on a new Timer, runs ShowKeyboardTask to
 * toggle the system soft keyboard.
 */
package com.icbc.invest.login;

import com.utils.transferInterface;

import java.util.Timer;

class KeyboardTransferListener implements transferInterface {
    final LoginActivity activity;

    KeyboardTransferListener(LoginActivity loginActivity) {
        activity = loginActivity;
    }

    @Override
    public void downLayout(int pwdType) {
        if (pwdType == 1) {
            activity.useRsa = true;
        } else {
            activity.passwordInput.setText("");
            activity.useRsa = false;
            Timer timer = new Timer();
            timer.schedule( new ShowKeyboardTask(this), 320);
        }
    }
 

    public void upLayout() {
        activity.passwordInput.setText("");
    }
}
