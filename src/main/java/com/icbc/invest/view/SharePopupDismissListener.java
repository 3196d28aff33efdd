/*
 * Dismisses the share popup when its content view itself is clicked, that is, a click not taken by
 * a child button.
 */
package com.icbc.invest.view;

import android.view.View;

class SharePopupDismissListener implements View.OnClickListener {

    final SharePopupWindow2 popup;
    final AboutActivityOld activity;

    SharePopupDismissListener(final SharePopupWindow2 popup, final AboutActivityOld activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
