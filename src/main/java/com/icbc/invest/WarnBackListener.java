/*
 * Dialog button listener that finishes the WarnActivity given at construction whenever the button
 * it is attached to is pressed.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnBackListener implements DialogInterface.OnClickListener {

    final WarnActivity activity;
    
    WarnBackListener(final WarnActivity main) {
        this.activity = main;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.finish();
    }
}
