package com.icbc.invest.view.sub;

import android.view.KeyEvent;
import android.view.View;

/**
 * Handles delete key presses for one parameter field.
 */
class SettingKeyListener implements View.OnKeyListener {
    final BaseSettingIndicate self;
    final int index;

    SettingKeyListener(BaseSettingIndicate bSI, int index) {
        self = bSI;
        this.index = index;
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_DEL) {
            // The flag has to be set before the reset so the watcher ignores the text change the
            // reset causes.
            self.dirty = true;
            self.resetField(index);
            // Returning true consumes the delete key, so the field is never edited character by
            // character.
            return true;
        }
        return false;
    }

}
