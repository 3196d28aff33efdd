package com.taldenor;

import android.view.View;

class EditTextFocusListener implements View.OnFocusChangeListener {

    final AdCleanableEditText editText;

    EditTextFocusListener(AdCleanableEditText adCleanableEditText) {
        this.editText = adCleanableEditText;
    }

    @Override
    public void onFocusChange(View view, boolean z) {
        boolean z2 = false;
        this.editText.clearPending = z;
        if (this.editText.clearPending) {
            if (this.editText.getText().length() > 0) {
                z2 = true;
            }
            this.editText.setClearIconVisible(z2);
            return;
        }
        this.editText.setClearIconVisible(false);
    }
}
