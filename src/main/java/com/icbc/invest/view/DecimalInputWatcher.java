/*
 * Limits decimal digits in one of four AddWarningScreen fields, chosen by fieldId. It also caps
 * the two rate fields at 10 and moves their seek bars to match. beforeTextChanged stores the prior
 * text and onTextChanged flags a lone "." entry; afterTextChanged then acts on both. If this
 * watcher is attached to the field it edits, each setText here fires the watcher again, and that
 * pass finds the text already trimmed.
 */
package com.icbc.invest.view;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;

/**
 * 输入框不能输入超过小数位过长的内容
 */
class DecimalInputWatcher implements TextWatcher {

    final AddWarningScreen activity;
    /**
     * Field selection: 0 is the rise rate, 1 the drop rate, 2 the upper close and 3 the lower
     * close. Any other value skips the trimming and only reaches the seek-bar step.
     */
    private int fieldId = 0;
    private int maxDecimals = 2;
    /**
     * Holds the text before the latest edit, recorded in beforeTextChanged. It is used to undo
     * rate values above 10 and to skip the seek-bar step when the text did not change.
     */
    private String previousText = "";

    /**
     * Set by onTextChanged when one inserted character leaves the whole field as ".". The next
     * afterTextChanged clears that field and resets the flag instead of processing the text.
     */
    private boolean ignoreChange = false;

    public DecimalInputWatcher(final AddWarningScreen activity, int fieldId, int maxDecimals) {
        this.activity = activity;
        this.fieldId = fieldId;
        this.maxDecimals = maxDecimals;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 这里有对.的处理禁止输入
        if (ignoreChange) {
            ignoreChange = false;
            if (fieldId == 2) {
                activity.ediUpClose.setText("");
            } else if (fieldId == 3) {
                activity.ediDownClose.setText("");
            } else if (fieldId == 0) {
                activity.edRiseRate.setText("");
            } else if (fieldId == 1) {
                activity.edDropRate.setText("");
            }
            return;
        }

        // 限制小数位数
        if (fieldId == 2) {
            String format = activity.ediUpClose.getText().toString();
            // 获取到小数点的位置
            int dotIndex = format.lastIndexOf('.');
            if (dotIndex < 0) {
                // do nothing
            } else {
                // Counts the digits after the last dot. For "3.14159" with maxDecimals 2, 7 - 1 -
                // 1 = 5, which exceeds 2, so the text becomes substring(0, 1 + 2 + 1), giving
                // "3.14".
                if (format.length() - dotIndex - 1 > maxDecimals) {
                    activity.ediUpClose.setText(format.substring(0, dotIndex + maxDecimals + 1));
                    CharSequence text = activity.ediUpClose.getText();
                    if (text instanceof Spannable) {
                        // Moves the cursor to the end of the replaced text.
                        Selection.setSelection((Spannable) text, text.length());
                    }
                }
            }
        } else if (fieldId == 3) {// 限制小数位数
            String format = activity.ediDownClose.getText().toString();
            // 获取到小数点的位置
            int dotIndex = format.lastIndexOf('.');
            if (dotIndex < 0) {
                // do nothing
            } else {
                if (format.length() - dotIndex - 1 > maxDecimals) {
                    activity.ediDownClose.setText(format.substring(0, dotIndex + maxDecimals + 1));
                    CharSequence text = activity.ediDownClose.getText();
                    if (text instanceof Spannable) {
                        Selection.setSelection((Spannable) text, text.length());
                    }
                }
            }
        } else if (fieldId == 0) {// 限制小数位数

            String format = activity.edRiseRate.getText().toString();
            // 获取到小数点的位置
            int dotIndex = format.lastIndexOf('.');
            if (dotIndex < 0) {
                // do nothing
            } else {
                if (format.length() - dotIndex - 1 > maxDecimals) {
                    activity.edRiseRate.setText(format.substring(0, dotIndex + maxDecimals + 1));
                    CharSequence text = activity.edRiseRate.getText();
                    if (text instanceof Spannable) {
                        Selection.setSelection((Spannable) text, text.length());
                    }
                }
            }

            // 单日大盘涨幅最大10%
            String rateRiseValue = activity.edRiseRate.getText().toString().trim();
            // A lone "." is skipped here because Double.valueOf cannot parse it.
            if (rateRiseValue.length() > 0 && !rateRiseValue.equals(".")) {
                double riseFormat = Double.valueOf(rateRiseValue);
                // Example: with "9.5" in the field, typing "1" in front gives "19.5", which is
                // above 10, so the field goes back to previousText "9.5".
                if (riseFormat > 10) {
                    activity.edRiseRate.setText(previousText);
                    CharSequence text = activity.edRiseRate.getText();
                    if (text instanceof Spannable) {
                        Selection.setSelection((Spannable) text, text.length());
                    }
                }
            }
        } else if (fieldId == 1) {// 限制小数位数
            String format = activity.edDropRate.getText().toString();
            // 获取到小数点的位置
            int dotIndex = format.lastIndexOf('.');
            if (dotIndex < 0) {
                // do nothing
            } else {
                if (format.length() - dotIndex - 1 > maxDecimals) {
                    activity.edDropRate.setText(format.substring(0, dotIndex + maxDecimals + 1));
                    CharSequence text = activity.edDropRate.getText();
                    if (text instanceof Spannable) {
                        Selection.setSelection((Spannable) text, text.length());
                    }
                }
            }

            // 单日大盘跌幅最大10%
            String rateFallValue = activity.edDropRate.getText().toString().trim();
            if (rateFallValue.length() > 0 && !rateFallValue.equals(".")) {
                double fallFormat = Double.valueOf(rateFallValue);
                if (fallFormat > 10) {
                    activity.edDropRate.setText(previousText);
                    CharSequence text = activity.edDropRate.getText();
                    if (text instanceof Spannable) {
                        Selection.setSelection((Spannable) text, text.length());
                    }
                }
            }
        }

        try {
            // The seek-bar step runs only when the edit actually changed the text.
            if (!s.toString().equals(previousText)) {
                String value = s.toString();
                float seekPercent;
                if (value.equals("")) {
                    seekPercent = 0;
                } else {
                    // Text such as "." makes parseFloat throw NumberFormatException, which is
                    // caught below.
                    seekPercent = Float.parseFloat(value);
                }
                // 设置状态为忽略，不执行seekChanged下面的操作
                activity.ignoreSeekChange = true;
                // seekChanged is true when this text change came from a seek bar. The flag is
                // cleared and the method returns without moving the bar back.
                if (activity.seekChanged) {
                    // 释放锁就行了
                    activity.seekChanged = false;
                    return;
                } else if (fieldId == 0) {
                    if (seekPercent >= 0 && seekPercent <= 10) {
                        // Progress is the percent times 100, so "2.5" gives 250. Values above 10
                        // clamp to 1000, and negative values leave the bar unchanged.
                        activity.zhangfuSeek.setProgress((int) (seekPercent * 100));
                    } else if (seekPercent > 10) {
                        activity.zhangfuSeek.setProgress(1000);
                    }
                } else if (fieldId == 1) {
                    if (seekPercent >= 0 && seekPercent <= 10) {
                        activity.diefuSeek.setProgress((int) (seekPercent * 100));
                    } else if (seekPercent > 10) {
                        activity.diefuSeek.setProgress(1000);
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count,
                                  int after) {
        previousText = s.toString();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Only an insert of exactly one character that leaves the entire text as "." sets the
        // flag.
        if (s.toString().equals(".") && count == 1) {
            ignoreChange = true;
        }
    }
}
