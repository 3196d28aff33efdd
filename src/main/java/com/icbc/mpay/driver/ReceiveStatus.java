/*
 * Status values passed to IReceiveDataCallBack.onReceive.
 */
package com.icbc.mpay.driver;

public enum ReceiveStatus {
    Idle,
    Processing,
    NoResponse,
    Success,
    Error,
    Wait,
    CMD,
    NUMBER,
    LENGTHERROR,
    EFERROR
}
