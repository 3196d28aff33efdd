/*
 * When its view loses focus, normalizes the rise-rate field edRiseRate and writes the result back.
 * Empty text and "0.0" are left alone; any other text loses its leading zeros and gains a "0"
 * before a leading dot.
 */
package com.icbc.invest.view;

import android.view.View;

class PriceInputFocusListener implements View.OnFocusChangeListener {

    final AddWarningScreen activity;

    PriceInputFocusListener(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (!focused) {
            String original = activity.edRiseRate.getText().toString().trim();
            if (original.length() != 0 && !original.equals("0.0")) {
                String result = stripLeadingZeros(original);
                activity.edRiseRate.setText(result);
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

        // Example: "005" becomes "5", and "00.25" becomes ".25", which the last check turns into
        // "0.25". A lone "." becomes "0".
        while (result.length() > 1 && result.charAt(0) == '0') {
            result = result.substring(1);
        }

        if (result.equals(".0")) {
            result = "0" + result;
        }

        if (result.equals("0.")) {
            result = result + "0";
        }

        if (result.equals(".")) {
            result = "0";
        }

        // charAt(0) is reachable because the caller passes only non-empty text and the loop never
        // empties it.
        if (result.charAt(0) == '.') {
            result = "0" + result;
        }
        return result;

    }
}
