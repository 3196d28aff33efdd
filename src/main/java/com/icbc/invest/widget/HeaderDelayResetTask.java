/*
 * Runnable that blocks its thread for 30 seconds, then clears the static CustomHeader.resetFlag;
 * an interrupt skips the reset and only prints the stack trace.
 */
package com.icbc.invest.widget;

class HeaderDelayResetTask implements Runnable {
    
    final CustomHeader header;
    
    HeaderDelayResetTask(CustomHeader header) {
        this.header = header;
    }
    
    public void run() {
        try {
            Thread.sleep(30000);
            CustomHeader.resetFlag = 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
