/*
 * Share button handler that calls popup.activity.shareHelper.share with channel 1, then dismisses
 * the share popup.
 */
package com.icbc.invest.view;

import android.view.View;

class ShareCircleClickListener implements View.OnClickListener {

    final SharePopupWindow2 popup;
    final AboutActivityOld activity;

    ShareCircleClickListener(final SharePopupWindow2 popup, final AboutActivityOld activity) {
        this.popup = popup;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        popup.activity.shareHelper.share(1);
        popup.dismiss();
    }
}
