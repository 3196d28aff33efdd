/*
 * When its view loses focus, normalizes the drop-rate field edDropRate in place. Empty text and
 * "0.0" are skipped; otherwise leading zeros are removed and a bare or leading dot is completed
 * with a zero.
 */
package com.icbc.invest.view;

import android.view.View;

class RateInputFocusListener implements View.OnFocusChangeListener {

    final AddWarningScreen activity;

    RateInputFocusListener(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        if (!focused) {
            String original = activity.edDropRate.getText().toString().trim();
            if (original.length() != 0 && !original.equals("0.0")) {
                String result = stripLeadingZeros(original);
                activity.edDropRate.setText(result);
            }
        }
    }

    private String stripLeadingZeros(String original) {
        // 去掉前导零

        String result = original;

        // The loop stops at one character, so "000" becomes "0" rather than empty. "00.7" becomes
        // ".7" and then "0.7" at the last check.
        while (result.length() > 1 && result.charAt(0) == '0') {
            result = result.substring(1);
        }

        // 检测小数点左右是否有内容为空
        if (result.equals(".0")) {
            result = "0" + result;
        }

        if (result.equals("0.")) {
            result = result + "0";
        }

        if (result.equals(".")) {
            result = "0";
        }

        // Catches leading-dot results the exact-match checks above miss, such as ".35", which
        // becomes "0.35".
        if (result.charAt(0) == '.') {
            result = "0" + result;
        }
        return result;
    }
}
