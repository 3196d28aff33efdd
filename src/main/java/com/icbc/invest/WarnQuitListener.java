/*
 * Click listener that ends the WarnActivity supplied to its constructor, with the same effect for
 * every button index it receives.
 */
package com.icbc.invest;

import android.content.DialogInterface;

class WarnQuitListener implements DialogInterface.OnClickListener {

    final WarnActivity activity;
    
    WarnQuitListener(final WarnActivity main) {
        this.activity = main;
    }
    
    @Override
    public void onClick(final DialogInterface dialog, int which) {
        activity.finish();
    }
}
