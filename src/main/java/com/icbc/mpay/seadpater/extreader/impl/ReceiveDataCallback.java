/*
 * Feeds decoded audio data into a VeReaderAdapter. Each callback records the new status. It
 * appends the value as hex to output for data statuses, or stores it in commandResult for CMD.
 */
package com.icbc.mpay.seadpater.extreader.impl;

import com.icbc.mpay.driver.AudioCodec;
import com.icbc.mpay.driver.IReceiveDataCallBack;
import com.icbc.mpay.driver.ReceiveStatus;

final class ReceiveDataCallback implements IReceiveDataCallBack {
    private VeReaderAdapter adapter;

    ReceiveDataCallback(VeReaderAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public final void onReceive(int data, ReceiveStatus newStatus) {
        this.adapter.status = newStatus;

        // Success and NUMBER store nothing; any other status besides CMD is treated as data.
        if ((this.adapter.status != ReceiveStatus.Success) && (this.adapter.status != ReceiveStatus.CMD) && (this.adapter.status != ReceiveStatus.NUMBER)) {
            this.adapter.output.append(AudioCodec.intToHex(data));
        } else if (this.adapter.status == ReceiveStatus.CMD) {
            this.adapter.commandResult = AudioCodec.intToHex(data);
        }
    }
}
