/*
 * Finishes the held WarnActivity on any click of its dialog button, ignoring both the dialog and
 * the button index passed in.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnExitListener implements DialogInterface.OnClickListener {

    final WarnActivity activity;
    
    WarnExitListener(final WarnActivity main) {
        this.activity = main;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.finish();
    }
}
