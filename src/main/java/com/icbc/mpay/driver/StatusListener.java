/*
 * Callback with a single no-argument method for a status change.
 */
package com.icbc.mpay.driver;

public interface StatusListener {
    void onStatus();
}
