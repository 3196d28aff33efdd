/*
 * Runnable that sets the header's background view to the transparent color; since it touches a
 * view, it belongs on the UI thread.
 */
package com.icbc.invest.widget;

import com.icbc.invest.R;

class HeaderBackgroundResetTask implements Runnable {
    
    final CustomHeader header;
    
    HeaderBackgroundResetTask(CustomHeader header) {
        this.header = header;
    }
    
    public void run() {
        this.header.backgroundView.setBackgroundResource(R.color.transparent);
    }
}
