package com.icbc.invest.widget;

import com.icbc.invest.application.AppConfig;

/**
 * Clears CustomHeader.resetFlag after AppConfig.refreshLimitSeconds seconds; a value of zero or less
 * means no wait.
 */
class ConfigDelayResetTask implements Runnable {
    
    final CustomHeader header;
    
    ConfigDelayResetTask(CustomHeader header) {
        this.header = header;
    }
    
    public void run() {
        try {
            // Example: refreshLimitSeconds 5 gives 5 * 1000 = 5000 ms.
            Thread.sleep(Math.max(0L, (long)(AppConfig.refreshLimitSeconds * 1000)));
            CustomHeader.resetFlag = 0;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
