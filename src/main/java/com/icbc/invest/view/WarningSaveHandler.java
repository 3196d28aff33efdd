/*
 * Main-thread handler for AddWarningScreen. Message 0 carries a WarnObj quote: it refreshes the
 * last-price, change-percent and change labels with their colors, then stops the header refresh.
 * Message 1 carries the Data808C reply to a warning submission: it ends the wait, re-enables the
 * header's right button and cancels the timeout runnable. On success it normalizes the four limit
 * fields, inserts or updates the stock's warning row, and closes the screen with a toast.
 */
package com.icbc.invest.view;

import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.icbc.invest.R;
import com.icbc.invest.model.Data808C;
import com.icbc.invest.storage.DatabaseManager;
import com.icbc.invest.vo.WarnObj;

class WarningSaveHandler extends Handler {

    final AddWarningScreen activity;

    WarningSaveHandler(final AddWarningScreen activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                // For message 0, msg.obj must be a WarnObj; any other type throws
                // ClassCastException.
                WarnObj warnObj = (WarnObj) msg.obj;
                // 更新UI并对最新价字体变色
                activity.hqzxjMark.setText(warnObj.getS_zxj());
                activity.hqzxjMark.setTextColor(warnObj.getNew_color());
                // 更新涨幅
                activity.zdfMark.setText(warnObj.getS_zf());
                activity.zdfMark.setTextColor(warnObj.getZf_color());
                // 更新涨跌
                activity.zdMark.setText(warnObj.getS_zd());
                activity.zdMark.setTextColor(warnObj.getZd_color());
                activity.mHeader.stopRefresh();
                break;
            case 1:
                // Clearing waitingResponse first means a WarningTimeoutRunnable that still fires
                // shows no failure toast.
                activity.waitingResponse = false;
                // 设置按钮可用
                activity.mHeader.setRightButtonEnable(true);
                // remove timeout task
                activity.warningHandler.removeCallbacks(activity.waitingRun);

                // Any isSuccess value other than 1 ends handling here: nothing is saved and no
                // message is shown.
                Data808C data808C = (Data808C) msg.obj;

                if (data808C.getIsSuccess() == 1) {
                    // 将预警数据保存到数据库
                    boolean isUpdate;
                    // Both database branches below overwrite this initial value.
                    boolean saved = true;

                    String hight = activity.ediUpClose.getText().toString();
                    String lower = activity.ediDownClose.getText().toString();
                    String rate_rise = activity.edRiseRate.getText().toString();
                    String rate_fell = activity.edDropRate.getText().toString();
                    // style is "true" when warnRB2 is checked and "false" otherwise.
                    String style = String.valueOf(activity.warnRB2.isChecked());

                    // A leading dot gets a zero, so ".5" becomes "0.5". A lone "." becomes "0."
                    // here, and the trailing-dot step below turns it into "0".
                    if (hight.startsWith(".")) {
                        hight = "0" + hight;
                    }

                    if (lower.startsWith(".")) {
                        lower = "0" + lower;
                    }

                    if (rate_rise.startsWith(".")) {
                        rate_rise = "0" + rate_rise;
                    }

                    if (rate_fell.startsWith(".")) {
                        rate_fell = "0" + rate_fell;
                    }

                    // A trailing dot is dropped, so "12." becomes "12". An empty field stays
                    // empty.
                    if (hight.endsWith(".")) {
                        hight = hight.substring(0, hight.length() - 1);
                    }

                    if (lower.endsWith(".")) {
                        lower = lower.substring(0, lower.length() - 1);
                    }

                    if (rate_rise.endsWith(".")) {
                        rate_rise = rate_rise.substring(0, rate_rise.length() - 1);
                    }

                    if (rate_fell.endsWith(".")) {
                        rate_fell = rate_fell.substring(0, rate_fell.length() - 1);
                    }

                    // 价格的小数位数最多为uiDigit位
                    if (hight.contains(".")) {
                        // Splits on a literal dot. "12.3456" with uiDigit 2 becomes "12.34", while
                        // shorter fractions are kept whole. uiDigit is parsed as an integer on
                        // each use.
                        String[] tempArr = hight.split("\\.");
                        if (tempArr[1].length() >= Integer.valueOf(activity.uiDigit)) {
                            hight = tempArr[0] + "." + tempArr[1].substring(0, Integer.valueOf(activity.uiDigit));
                        } else {
                            hight = tempArr[0] + "." + tempArr[1].substring(0, tempArr[1].length());
                        }
                    }

                    if (lower.contains(".")) {
                        String[] tempArr = lower.split("\\.");
                        if (tempArr[1].length() >= Integer.valueOf(activity.uiDigit)) {
                            lower = tempArr[0] + "." + tempArr[1].substring(0, Integer.valueOf(activity.uiDigit));
                        } else {
                            lower = tempArr[0] + "." + tempArr[1].substring(0, tempArr[1].length());
                        }
                    }

                    if (rate_rise.contains(".")) {
                        String[] tempArr = rate_rise.split("\\.");
                        // Rates keep at most two decimals, so "3.456" becomes "3.45".
                        if (tempArr[1].length() > 2) {
                            rate_rise = tempArr[0] + "." + tempArr[1].substring(0, 2);
                        } else {
                            rate_rise = tempArr[0] + "." + tempArr[1].substring(0, tempArr[1].length());
                        }
                    }

                    if (rate_fell.contains(".")) {
                        String[] tempArr = rate_fell.split("\\.");
                        if (tempArr[1].length() > 2) {
                            rate_fell = tempArr[0] + "." + tempArr[1].substring(0, 2);
                        } else {
                            rate_fell = tempArr[0] + "." + tempArr[1].substring(0, tempArr[1].length());
                        }
                    }

                    // 保存预警数据
                    DatabaseManager dbManager = DatabaseManager.getInstance();
                    // 没有数据就添加数据
                    if (!dbManager.hasWarning(activity.stockCode)) {
                        // The stock code decides between insert and update. isUpdate only
                        // chooses the toast text, while saved holds the result of either
                        // call.
                        saved = dbManager.insertWarning(activity.marketSign, activity.stockName, activity.stockCode, hight,
                                lower, rate_rise, rate_fell, style, String.valueOf(activity.decimal));
                        isUpdate = false;
                    } else {// 有数据就编辑数据，即更新数据
                        saved = dbManager.updateWarning(activity.marketSign, activity.stockName, activity.stockCode, hight,
                                lower, rate_rise, rate_fell, style, String.valueOf(activity.decimal));
                        isUpdate = true;
                    }
                    // 释放连接
                    dbManager.releaseConnections();

                    // On failure only a console line is printed, and the screen stays open.
                    if (saved) {
                        // 保存成功并退出
                        activity.finish();
                        // 弹出提示消息
                        Toast toastStart = Toast.makeText(activity.getApplicationContext(), "", Toast.LENGTH_SHORT);
                        // A custom toast layout is inflated without a parent, and its message view
                        // gets wrap-content size before being attached.
                        View toastLayout = LayoutInflater.from(activity)
                                .inflate(com.icbc.invest.R.layout.toast, null);
                        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        TextView textView = (TextView) toastLayout.findViewById(com.icbc.invest.R.id.message);
                        textView.setLayoutParams(layoutParams);
                        if (isUpdate) {
                            textView.setText("保存预警成功!");
                        } else {
                            textView.setText("添加预警成功!");
                        }

                        // Both branches attach the custom layout, replacing the default view of
                        // the toast created by makeText.
                        if (toastStart == null) {
                            toastStart = new Toast(
                                    activity);
                            toastStart.setView(toastLayout);
                        } else {
                            toastStart.setView(toastLayout);
                        }
                        toastStart.show();
                    } else {
                        System.out.println("保存预警失败，isEditSuccess为false");
                    }
                }
                break;

            default:
                break;
        }

    }

}
