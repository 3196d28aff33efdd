/*
 * Receives decoder progress as an index and a status.
 */
package com.icbc.mpay.driver;

public interface IReceiveDataCallBack {
    void onReceive(int index,ReceiveStatus receiveStatus);
}
