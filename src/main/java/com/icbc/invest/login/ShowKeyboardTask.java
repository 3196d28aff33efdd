/*
 * Toggles the system soft keyboard; KeyboardTransferListener schedules it 320 ms after a non-RSA
 * layout change. It runs on the Timer's own thread, not the UI thread, and gets the
 * InputMethodManager through the WindowsManager instance.
 */
package com.icbc.invest.login;

import android.view.inputmethod.InputMethodManager;

import com.icbc.invest.WindowsManager;

import java.util.TimerTask;

class ShowKeyboardTask extends TimerTask {
        final KeyboardTransferListener transferListener;

        ShowKeyboardTask(KeyboardTransferListener listener) {
            transferListener = listener;
        }

        public void run() {
            InputMethodManager inputMethodManager = (InputMethodManager) WindowsManager.getInstance().getSystemService("input_method");
            // No show flags; the hide flag is HIDE_NOT_ALWAYS.
            inputMethodManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }
