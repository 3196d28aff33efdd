/*
 * Validates a parameter field's text after each change by passing it to onValueEntered.
 */
package com.icbc.invest.view.sub;

import android.text.Editable;
import android.text.TextWatcher;

class SettingTextWatcher implements TextWatcher {
    final BaseSettingIndicate screen;
    final int index; // index of the parameter this watcher edits

    SettingTextWatcher(BaseSettingIndicate settingScreen, int index) {
        screen = settingScreen;
        this.index = index;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The text and this index's limits, seek bar, name and field go to onValueEntered; when
        // dirty is set, one change is skipped and the flag cleared.
        if (!screen.dirty)
            screen.onValueEntered(s, screen.maxValues[index],
                    screen.minValues[index], screen.seekBars[index],
                    screen.paramNames[index], screen.editTexts[index]);
        else
            screen.dirty = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
