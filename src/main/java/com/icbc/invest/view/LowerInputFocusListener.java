/*
 * When its view loses focus, strips leading zeros from the upper-close field ediUpClose and writes
 * the result back. Text that is exactly "0.0" is left untouched.
 */
package com.icbc.invest.view;

import android.view.View;

class LowerInputFocusListener implements View.OnFocusChangeListener {

    final AddWarningScreen activity;

    LowerInputFocusListener(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (!focused) {
            String upperLimit = activity.ediUpClose.getText().toString();
            if (!upperLimit.equals("0.0")) {
                String result = stripLeadingZeros(upperLimit);
                activity.ediUpClose.setText(result);
            }
        }
    }


    /**
     * 得到不含前导零的字符串
     *
     * @param original 原始字符串
     * @return 去除前导零的字符串
     */
    private String stripLeadingZeros(String original) {

        String result = original;

        // The loop always keeps at least one character. Example: "007.5" becomes "7.5", and "00.0"
        // becomes ".0", which the next check turns into "0.0". Empty text passes through
        // unchanged.
        while (result.length() > 1 && result.charAt(0) == '0') {
            result = result.substring(1);
        }

        if (result.equals(".0")) {
            result = "0" + result;
        }

        if (result.equals("0.")) {
            result = result + "0";
        }

        return result;

    }
}
