/*
 * Keeps AdCleanableEditText's clear icon in step with focus: the icon shows only while the field
 * is focused and holds text, and hides when focus is lost.
 */
package com.taldenor;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {

    final AdCleanableEditText editText;

    EditTextFocusListener(AdCleanableEditText adCleanableEditText) {
        this.editText = adCleanableEditText;
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        boolean showIcon = false;
        this.editText.focused = hasFocus;
        if (this.editText.focused) {
            if (this.editText.getText().length() > 0) {
                showIcon = true;
            }
            this.editText.setClearIconVisible(showIcon);
            return;
        }
        this.editText.setClearIconVisible(false);
    }
}
