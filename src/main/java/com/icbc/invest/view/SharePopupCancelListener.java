/*
 * Dismisses the share popup. SharePopupWindow2 attaches it to the popup's cancel view.
 */
package com.icbc.invest.view;

import android.view.View;

class SharePopupCancelListener implements View.OnClickListener {

    final SharePopupWindow2 popup;
    final AboutActivityOld activity;

    SharePopupCancelListener(final SharePopupWindow2 popup, final AboutActivityOld activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
