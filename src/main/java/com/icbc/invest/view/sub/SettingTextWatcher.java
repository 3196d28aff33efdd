package com.icbc.invest.view.sub;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Passes each text edit to the matching parameter at the same index in all the owner's arrays.
 */
class SettingTextWatcher implements TextWatcher {
    final BaseSettingIndicate self;
    final int index; // index of the parameter this watcher edits

    SettingTextWatcher(BaseSettingIndicate bSI, int index) {
        self = bSI;
        this.index = index;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // A set dirty flag swallows exactly one change, the one made by a reset, and then clears
        // itself.
        if (!self.dirty)
            self.onValueEntered(s, self.maxValues[index],
                    self.minValues[index], self.seekBars[index],
                    self.paramNames[index], self.editTexts[index]);
        else
            self.dirty = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
            int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

}
