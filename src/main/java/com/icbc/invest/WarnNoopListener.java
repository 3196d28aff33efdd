/*
 * Dialog button listener whose onClick has an empty body, so a press runs no code of its own.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnNoopListener implements DialogInterface.OnClickListener {

    final WarnActivity activity;
    
    WarnNoopListener(final WarnActivity main) {
        this.activity = main;
    }
    
    @Override
    public void onClick(DialogInterface dialog, int which) {}
}
