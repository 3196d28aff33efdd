/*
 * First share button handler: calls popup.activity.shareHelper.share with channel 0, then
 * dismisses the share popup.
 */
package com.icbc.invest.view;

import android.view.View;

class ShareWechatClickListener implements View.OnClickListener {

    final SharePopupWindow2 popup;
    final AboutActivityOld activity;

    ShareWechatClickListener(final SharePopupWindow2 popup, final AboutActivityOld activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        popup.activity.shareHelper.share(0);
        popup.dismiss();
    }
}
