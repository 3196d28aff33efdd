/*
 * When its view loses focus, strips leading zeros from the lower-close field ediDownClose and
 * writes the result back. Text that is exactly "0.0" is left unchanged.
 */
package com.icbc.invest.view;

import android.view.View;

class UpperInputFocusListener implements View.OnFocusChangeListener {

    final AddWarningScreen activity;

    UpperInputFocusListener(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (!focused) {
            String lowerLimit = activity.ediDownClose.getText().toString();
            if (!lowerLimit.equals("0.0")) {
                String result = stripLeadingZeros(lowerLimit);
                activity.ediDownClose.setText(result);
            }
        }
    }


    /**
     * 得到去除前导零的字符串
     *
     * @param original 原始字符串
     * @return 去除前导零的字符串
     */
    private String stripLeadingZeros(String original) {

        String result = original;

        // At least one character always remains. Example: "0012" becomes "12", and "00.0" becomes
        // ".0", which the next check turns into "0.0". Empty text is returned as is.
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
