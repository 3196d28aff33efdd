/*
 * Third share button handler: calls popup.activity.shareApp, then dismisses the share popup.
 */
package com.icbc.invest.view;

import android.view.View;

class ShareSinaClickListener implements View.OnClickListener {

    final SharePopupWindow2 popup;
    final AboutActivityOld activity;

    ShareSinaClickListener(final SharePopupWindow2 popup, final AboutActivityOld activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        popup.activity.shareApp();
        popup.dismiss();
    }
}
