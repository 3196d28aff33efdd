/*
 * Handles the delete key for one parameter field by resetting that field.
 */
package com.icbc.invest.view.sub;

import android.view.KeyEvent;
import android.view.View;

class SettingKeyListener implements View.OnKeyListener {
    final BaseSettingIndicate screen;
    final int index;

    SettingKeyListener(BaseSettingIndicate settingScreen, int index) {
        screen = settingScreen;
        this.index = index;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // Setting dirty first makes SettingTextWatcher skip validating the text change that
            // the reset causes.
            screen.dirty = true;
            screen.resetField(index);
            // The key is consumed; any other key returns false and gets normal handling.
            return true;
        }
        return false;
    }

}
