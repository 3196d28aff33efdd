package com.icbc.invest.login;

import android.view.inputmethod.InputMethodManager;

import com.icbc.invest.WindowsManager;

import java.util.TimerTask;

/**
 * Timer task that toggles the system soft keyboard.
 */
class ShowKeyboardTask extends TimerTask {
        final KeyboardTransferListener transferListener;

        ShowKeyboardTask(KeyboardTransferListener listener) {
            transferListener = listener;
        }

        public void run() {
            InputMethodManager inputMethodManager = (InputMethodManager) WindowsManager.getInstance().getSystemService("input_method");
            // The flags are 0 for showing and 2 for hiding, that is HIDE_NOT_ALWAYS.
            inputMethodManager.toggleSoftInput(0, 2);
        }
    }
