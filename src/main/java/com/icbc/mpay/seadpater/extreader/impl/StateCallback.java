/*
 * Copies the transport's current state into the adapter whenever the status listener fires.
 */
package com.icbc.mpay.seadpater.extreader.impl;

import com.icbc.mpay.driver.StatusListener;

final class StateCallback implements StatusListener {
    private VeReaderAdapter adapter;

    StateCallback(VeReaderAdapter re) {
        this.adapter = re;
    }

    @Override
    public final void onStatus() {
        this.adapter.state = this.adapter.transport.getState();
    }
}
