/*
 * Handles keyboard callbacks for the login screen; only the animation and exit callbacks act, and
 * the other three bodies are empty.
 */
package com.icbc.invest.login;

import com.icbc.invest.R;
import com.icbc.invest.WindowsManager;
import com.utils.NewTransferInterface;

class KeyboardListener implements NewTransferInterface {
    final LoginActivity activity;

    KeyboardListener(LoginActivity activity) {
        super();
        this.activity = activity;
    }

    public void AnimSetDown(int state) {
        // Only state 1 shows the tip toast; any other state is ignored.
        if (state == 1)
            WindowsManager.getInstance().showToast(R.string.safeedit_tips);
    }

    public void CapsLockDown(int state) {
    }

    public void ChangeModeDown(int mode) {
    }

    public void ExitDown() {
        // Passes the login button as the clicked view, so exiting the keyboard submits the login.
        activity.loginClickListener.onClick(activity.loginButton);
    }

    public void finishDown() {
    }
}
