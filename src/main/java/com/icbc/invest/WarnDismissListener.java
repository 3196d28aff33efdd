/*
 * Button listener that closes the WarnActivity it holds when pressed, whichever button index the
 * dialog reports.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnDismissListener implements DialogInterface.OnClickListener {

    final WarnActivity activity;
    
    WarnDismissListener(final WarnActivity main) {
        this.activity = main;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.finish();
    }
}
