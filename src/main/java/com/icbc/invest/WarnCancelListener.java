/*
 * Cancel listener that finishes the WarnActivity passed at construction when its dialog is
 * cancelled rather than answered by a button.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnCancelListener implements DialogInterface.OnCancelListener {

    final WarnActivity activity;
    
    WarnCancelListener(final WarnActivity main) {
        this.activity = main;
    }
    
    @Override
    public void onCancel(final DialogInterface dialog) {
        activity.finish();
    }
}
