/*
 * After each edit, shows how many of 120 characters remain in the advice text by writing a message
 * into the counter view.
 */
package com.taldenor;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;
import android.widget.TextView;

class LetterCountWatcher implements TextWatcher {

    final AdviceFeedOnActivity activity;

    final EditText editText;

    LetterCountWatcher(AdviceFeedOnActivity adviceFeedOnActivity, EditText editText) {
        this.activity = adviceFeedOnActivity;
        this.editText = editText;
    }

    /**
     * Remaining count is 120 minus the current length: 30 characters give 90 and 125 give -5,
     * since nothing here caps the input. The view is looked up again on every change.
     */
    @Override
    public void afterTextChanged(Editable editable) {
        ((TextView) this.activity.findViewById(IdResources.tv_advice_letter_count)).setText(String.format("您还可以输入%s个字", new Object[]{Long.toString(120 - ((long) this.editText.getText().length()))}));
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int i, int i2, int i3) {
    }
}
