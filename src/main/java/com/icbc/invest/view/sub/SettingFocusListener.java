/*
 * On focus loss, resets an indicator parameter field to its default when it is empty or below the
 * minimum.
 */
package com.icbc.invest.view.sub;

import android.text.Editable;
import android.view.View;
import android.widget.EditText;

class SettingFocusListener implements View.OnFocusChangeListener {
    final BaseSettingIndicate screen;

    SettingFocusListener(BaseSettingIndicate settingScreen) {
        screen = settingScreen;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (!hasFocus) {
            //触发失去焦点，以便设置默认值
            int editTextIndex = Integer.parseInt(v.getTag().toString());
            Editable e = ((EditText) v).getText();
            if (e.length() > 0) {
                int personalParam = Integer.parseInt(e.toString());
                // With ZLJC's minimum of 1 and default of 12, "0" or empty text becomes "12",
                // while "400" stays, since the maximum is not checked here.
                if (personalParam < screen.minValues[editTextIndex]) {
                    ((EditText) v).setText(screen.defaultValues[editTextIndex]
                            + "");
                }
            } else {
                ((EditText) v).setText(screen.defaultValues[editTextIndex] + "");
            }
        }

    }

}
